/*
 * Carries a suId and a planId for the binding path returned by method(), with system() returning
 * the same constant 1 as the other request beans here.
 */
package com.obvelio.post.business.jtwx.bean.request;

import com.obvelio.post.http.JavaRequestBean;

public class BindLicenceRequest extends JavaRequestBean
{
    private String suId ;
    private String planId ;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    @Override
    public String method() {
        return "/api/license/binding/bound.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
