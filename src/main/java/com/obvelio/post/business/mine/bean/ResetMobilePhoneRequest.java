/*
 * Carries the inputs for replacing an account's mobile number as strings set through setters, and
 * returns one fixed path from method(). None of the fields has a default, so each is null until
 * its setter is called.
 */
package com.obvelio.post.business.mine.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:更换手机号
 */
public class ResetMobilePhoneRequest extends JavaRequestBean {
    private String suId;
    /**
     * Stored as given with no format check, so leading zeros or a country prefix survive
     * unchanged.
     */
    private String mobilePhone;
    private String smsCode;
    private String cipherAlgorithm;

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

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getCipherAlgorithm() {
        return cipherAlgorithm;
    }

    public void setCipherAlgorithm(String cipherAlgorithm) {
        this.cipherAlgorithm = cipherAlgorithm;
    }

    @Override
    public String method() {
        return "/common/member/resetMobilePhone";
    }
}
