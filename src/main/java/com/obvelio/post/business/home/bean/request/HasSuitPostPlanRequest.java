/*
 * Request bean asking whether the user in suId has a suitable-post training plan; it overrides
 * method() with the endpoint path and system() to return 3.
 */
package com.obvelio.post.business.home.bean.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:是否含有适岗培训方案
 */
public class HasSuitPostPlanRequest extends JavaRequestBean {
    private String suId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    @Override
    public String method() {
        return "/api/trainingPlan/getIsHavePlan";
    }

    @Override
    public int system() {
        return 3;
    }
}
