/*
 * Holds one course card record: its redemption code, course name, order number, owning online
 * school and redemption time, each as a String with a plain getter and setter. Every field starts
 * null, and nothing is checked or converted on set, so redemptionTime keeps whatever text was
 * stored rather than a parsed time.
 */
package com.obvelio.post.business.home.bean;

/**
    功能描述:课程卡
 */
public class CourseCard {
    private String redemptionCode;//课程卡密
    private String curriculumName;//课程名称
    private String orderNumber;//订单号
    private String onlineSchoolName;//所属网校
    /**
     * Kept as raw text; no date format is required by this class.
     */
    private String redemptionTime;

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOnlineSchoolName() {
        return onlineSchoolName;
    }

    public void setOnlineSchoolName(String onlineSchoolName) {
        this.onlineSchoolName = onlineSchoolName;
    }

    public String getRedemptionTime() {
        return redemptionTime;
    }

    public void setRedemptionTime(String redemptionTime) {
        this.redemptionTime = redemptionTime;
    }
}
