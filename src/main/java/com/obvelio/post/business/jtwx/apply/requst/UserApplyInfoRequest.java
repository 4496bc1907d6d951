/*
 * Request that reads a registered user's information by ID card number from the staffIndustry
 * register path, using the same fixed system and type values as the other requests here.
 */
package com.obvelio.post.business.jtwx.apply.requst;

import com.obvelio.post.http.JavaRequestBean;

public class UserApplyInfoRequest extends JavaRequestBean {
    private String idCardNumber;

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    @Override
    public int system() {
        return 1;
    }

    @Override
    public String method() {
        return "/staffIndustry/register/readUserInfo.do";
    }

    @Override
    public int type() {
        return 3;
    }
}
