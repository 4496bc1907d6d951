/*
 * Request bean for a user's certificate list. suId is fixed in the constructor and has no setter,
 * method() names the endpoint path, and system() returns 3.
 */
package com.obvelio.post.business.sgpx.mine;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:我的证书（图片地址列表）
 */
public class GetCertificateRequest extends JavaRequestBean {
    private String suId;

    public GetCertificateRequest(String suId) {
        this.suId = suId;
    }

    public String getSuId() {
        return suId;
    }

    @Override
    public String method() {
        return "/certificate/getCertificateList";
    }

    @Override
    public int system() {
        return 3;
    }
}
