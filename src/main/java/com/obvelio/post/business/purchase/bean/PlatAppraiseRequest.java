/*
 * Asks for one page of ratings for a course and returns one fixed path from method().
 */
package com.obvelio.post.business.purchase.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:平台课程评价列表
 */
public class PlatAppraiseRequest extends JavaRequestBean {
    private String coursewareId;
    /**
     * pageNo and pageSize are ints with no lower bound checked here, so both read 0 unless set.
     */
    private int pageNo;
    private int pageSize;

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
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
        return "/business/courseware/evaluate/getEvaluateList";
    }
}
