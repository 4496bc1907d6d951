/*
 * Asks for one page of training plans for a suId and returns one fixed path from method(); pageNo
 * and pageSize read 0 until set, and suId reads null.
 */
package com.obvelio.post.business.qypx.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:企业培训方案列表
 */
public class QypxPlanListRequest extends JavaRequestBean {
    private String suId;
    private int pageNo;
    private int pageSize;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String method() {
        return "/business/enterprise/plan/getPlanList";
    }
}
