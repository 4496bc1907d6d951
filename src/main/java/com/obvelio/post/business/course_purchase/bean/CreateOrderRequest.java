/*
 * Carries the parameters for creating a course order, and its method() override supplies the
 * server path. Callers fill the fields with setters before the request is used.
 */
package com.obvelio.post.business.course_purchase.bean;

import com.obvelio.post.http.JavaRequestBean;

public class CreateOrderRequest extends JavaRequestBean {

    /**
     * 当前用户员工表ID
     */
    private String suId;
    /**
     *    课件ID
     */
    private String coursewareId;
    /**
     *    购买类型(0训练营中购买，1第三方课中心购买)
     */
    private int buyType;
    /**
     *    购买课件数量(训练营中购买时固定为1)
     */
    private int buyNumber;
    /**
     *    课件来源类型: '课件来源(1精品课·仿真模拟2精品课·其他职业集训班3精品课·极速集训4线上发展学校课件)',
     */
    private int origin;
    /**
     *    线上发展学校课件ID
     */
    private String onlineSchoolSoId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    /**
     * No range check is made here. The field comment fixes the count at 1 when buyType is 0, so
     * the caller must set the two fields consistently.
     */
    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getOnlineSchoolSoId() {
        return onlineSchoolSoId;
    }

    /**
     * Per the field comment this ID belongs to origin 4 courseware, but nothing here clears or
     * checks it for other origin values.
     */
    public void setOnlineSchoolSoId(String onlineSchoolSoId) {
        this.onlineSchoolSoId = onlineSchoolSoId;
    }

    @Override
    public String method() {
        // Returns the same fixed path for every instance, whatever the field values are.
        return "/order/courseware/addCourseOrder";
    }
}
