/*
 * Carries a phone number and a message code, plus a cipherAlgorithm string, for checking the code,
 * and returns one fixed path from method(). All three are null until set.
 */
package com.obvelio.post.business.mine.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:校验短信验证码
 */
public class ValidateMsgCodeRequest extends JavaRequestBean {
    private String mobilePhone;
    /**
     * Kept as a string, so leading zeros stay: "012345" remains six characters.
     */
    private String smsCode;
    private String cipherAlgorithm;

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
        return "/common/sms/validate";
    }
}
