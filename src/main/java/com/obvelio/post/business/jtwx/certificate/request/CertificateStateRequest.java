/*
 * Request body for fetching which certificates the user has uploaded; it carries only suId and
 * targets /staffIndustry/getCertificateState.do with system() 1.
 */
package com.obvelio.post.business.jtwx.certificate.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:证件上传状态
 */
public class CertificateStateRequest extends JavaRequestBean {
    private String suId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    @Override
    public String method() {
        return "/staffIndustry/getCertificateState.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
