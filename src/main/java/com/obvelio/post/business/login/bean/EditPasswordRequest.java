/*
 * Holds the inputs for changing a password as mutable string fields that callers fill through
 * setters, and answers method() with one fixed path for every instance. No field has a default, so
 * each stays null until its setter runs.
 */
package com.obvelio.post.business.login.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:修改密码
 */
public class EditPasswordRequest extends JavaRequestBean {
    private String suId;
    private String mobilePhone;
    private String messageCode;
    /**
     * Both password and confirmPassword are stored exactly as given; nothing in this class
     * compares them or checks their length.
     */
    private String password;
    private String confirmPassword;
    /**
     * No default is assigned here, so the value is null until setCipherAlgorithm is called.
     */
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

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getCipherAlgorithm() {
        return cipherAlgorithm;
    }

    public void setCipherAlgorithm(String cipherAlgorithm) {
        this.cipherAlgorithm = cipherAlgorithm;
    }

    @Override
    public String method() {
        return "/common/member/editPassword";
    }
}
