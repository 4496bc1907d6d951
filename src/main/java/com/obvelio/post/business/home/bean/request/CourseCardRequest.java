/*
 * Paged request for a user's course cards, posted to the endpoint path returned by method.
 */
package com.obvelio.post.business.home.bean.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:我的课程卡
 */
public class CourseCardRequest extends JavaRequestBean {
    private String suId;
    /**
     * pageNo and pageSize are not checked here. Both stay 0 unless they are set before sending.
     */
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
        return "/business/coursewareCard/getCourseCardList";
    }
}
