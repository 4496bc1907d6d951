/*
 * Request for the full recorded-courseware list of one student, with a fixed endpoint path and
 * system value 3.
 */
package com.obvelio.post.business.sgpx.course.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * 获取所有课件列表
 */
public class CourseListRequest extends JavaRequestBean {

    /**
     * 学员ID
     */
    private String suId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    /**
     * Uses the "/record" prefix, the same one CourseDetailsRequest picks for any courseType other
     * than 2.
     */
    @Override
    public String method() {
        return "/record/course/getCoursewareAllInfoList";
    }

    @Override
    public int system() {
        return 3;
    }
}
