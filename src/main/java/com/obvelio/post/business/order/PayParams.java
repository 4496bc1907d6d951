/*
 * Bundles the values a payment step needs, namely amount, course id, cover, name, order id and a
 * school id, into one Serializable object with no logic, so it can be passed along as a whole.
 */
package com.obvelio.post.business.order;

import java.io.Serializable;

/**
 * @功能描述:支付参数
 */
public class PayParams implements Serializable {
    /**
     * A string rather than a number, so the amount keeps its exact text: "19.90" stays "19.90"
     * with no float rounding or lost trailing zero.
     */
    private String amount;
    private String courseId;
    private String courseCover;
    private String courseName;
    private String orderId;
    /**
     * Null until set, like every field here.
     */
    private String onlineSchoolSoId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOnlineSchoolSoId() {
        return onlineSchoolSoId;
    }

    public void setOnlineSchoolSoId(String onlineSchoolSoId) {
        this.onlineSchoolSoId = onlineSchoolSoId;
    }
}
