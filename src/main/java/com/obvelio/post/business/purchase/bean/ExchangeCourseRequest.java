/*
 * Request bean holding a suId, a courseware id and a redemption code as plain strings. Nothing
 * here checks them, so null or empty values are kept as given.
 */
package com.obvelio.post.business.purchase.bean;

import com.obvelio.post.http.JavaRequestBean;

public class ExchangeCourseRequest extends JavaRequestBean {
    private String suId;
    private String coursewareId;
    private String redemptionCode;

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

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    @Override
    public String method() {
        return "/business/coursewareCard/redemption";
    }
}
