/*
 * Request bean for redeeming a course with a redemption code. The caller fills suId, origin, the
 * online school id and the code through the setters, and method() returns the endpoint path this
 * request targets.
 */
package com.obvelio.post.business.mine.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * 使用兑换码兑换课程
 */

public class ExCourseCardRequest extends JavaRequestBean {
    private String suId;
    private int origin;
    private String onlineSchoolSoId;
    private String redemptionCode;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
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

    public void setOnlineSchoolSoId(String onlineSchoolSoId) {
        this.onlineSchoolSoId = onlineSchoolSoId;
    }

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    /**
     * Overrides the inherited path hook, so every instance targets the same exchange endpoint
     * whatever its field values.
     */
    @Override
    public String method() {
        return "/order/courseware/exchangeCourse";
    }
}
