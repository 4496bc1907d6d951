/*
 * Carries suId and addressId and posts to the configDefault path with system() returning 1 and
 * type() returning 4; setDefaultAddress in JtwxAddressListActivity sends it and, on success, marks
 * that entry as the only default locally.
 */
package com.obvelio.post.business.jtwx.address;

import com.obvelio.post.http.JavaRequestBean;

public class SetDefaultAddressRequest extends JavaRequestBean {


    /**
     * 用户编码
     */
    private String suId;

    /**
     * 地址序号
     */
    private String addressId;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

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
        return 4;
    }

    @Override
    public String method() {
        return "/user/address/configDefault.do";
    }
}
