/*
 * Immutable request built from a suId and a soId, asking for training info and whether an
 * enterprise plan exists. method supplies the endpoint path.
 */
package com.obvelio.post.business.home.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:获取适岗培训信息和是否含有企业培训方案
 */
public class GetCourseTransInfo extends JavaRequestBean {
    private String suId;
    private String soId;

    public GetCourseTransInfo(String suId, String soId) {
        this.suId = suId;
        this.soId = soId;
    }

    public String getSuId() {
        return suId;
    }

    public String getSoId() {
        return soId;
    }

    @Override
    public String method() {
        return "/business/organization/getCourseTrainsInfo";
    }
}
