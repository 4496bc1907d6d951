/*
 * Request bean for sending an SMS code. It carries userUnique and cipherAlgorithm, returns the
 * send path from method() and a fixed 1 from type(), both overriding JavaRequestBean.
 */
package com.obvelio.post.business.login.bean;

import com.obvelio.post.http.JavaRequestBean;

public class MessageCodeRequest extends JavaRequestBean {

    private String userUnique;
    private String cipherAlgorithm;


    public String getUserUnique() {
        return userUnique;
    }

    public void setUserUnique(String userUnique) {
        this.userUnique = userUnique;
    }

    public String getCipherAlgorithm() {
        return cipherAlgorithm;
    }

    public void setCipherAlgorithm(String cipherAlgorithm) {
        this.cipherAlgorithm = cipherAlgorithm;
    }

    @Override
    public String method() {
        return "/common/sms/send";
    }

    @Override
    public int type() {
        return 1;
    }
}
