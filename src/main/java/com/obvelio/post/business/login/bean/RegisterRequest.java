/*
 * Collects the registration inputs as mutable strings set one by one, and returns a single fixed
 * path from method() whatever the field values are. Nothing is validated or defaulted, so unset
 * fields stay null.
 */
package com.obvelio.post.business.login.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:注册
 */
public class RegisterRequest extends JavaRequestBean {
    /**
     * A free string here; this class places no format on it.
     */
    private String userUnique;
    private String password;
    private String smsCode;
    private String userName;
    /**
     * As in the other requests here, it has no default and stays null until set.
     */
    private String cipherAlgorithm;

    public String getUserUnique() {
        return userUnique;
    }

    public void setUserUnique(String userUnique) {
        this.userUnique = userUnique;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCipherAlgorithm() {
        return cipherAlgorithm;
    }

    public void setCipherAlgorithm(String cipherAlgorithm) {
        this.cipherAlgorithm = cipherAlgorithm;
    }

    @Override
    public String method() {
        return "/common/member/register";
    }
}
