/*
 * Carries only suId and posts to the address getList path, with system() and type() both returning
 * 1; JtwxAddressListActivity sends it and receives a List of Address.
 */
package com.obvelio.post.business.jtwx.address;

import com.obvelio.post.http.JavaRequestBean;

public class AddressRequest extends JavaRequestBean {

    /**
     * suId
     */
    private String suId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    @Override
    public int system() {
        return 1;
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public String method() {
        return "/user/address/getList.do";
    }
}
