/*
 * Plain holder for a registration response with suId and mobilePhone. It has getters and setters
 * only and does no checks.
 */
package com.obvelio.post.business.login.bean;

public class RegisterResult {
    private String suId;
    private String mobilePhone;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
