/*
 * Carries suId and addressId and posts to the admin delete path, overriding system() with 1 and
 * leaving type() to the base class; deleteAddress in JtwxAddressListActivity fills both fields
 * from the logged-in user and the tapped row.
 */
package com.obvelio.post.business.jtwx.address;

import com.obvelio.post.http.JavaRequestBean;

public class DeleteAddressRequest extends JavaRequestBean {


    /**
     * 用户编码
     */
    private String suId;

    /**
     * 地址id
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
    public String method() {
        return "/admin/user/address/del.do";
    }
}
