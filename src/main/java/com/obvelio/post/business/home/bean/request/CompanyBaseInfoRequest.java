/*
 * Request bean for company base info keyed by suId; it overrides method() with its endpoint path
 * and system() to return 1, where HasSuitPostPlanRequest and UploadFaceTemplateRequest return 3.
 */
package com.obvelio.post.business.home.bean.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:获取企业信息
 */
public class CompanyBaseInfoRequest extends JavaRequestBean {

    private String suId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    @Override
    public String method() {
        return "/api/user/company/getBaseInfo";
    }

    @Override
    public int system() {
        return 1;
    }
}
