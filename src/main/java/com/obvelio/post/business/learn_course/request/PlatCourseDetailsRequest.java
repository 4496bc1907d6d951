/*
 * Request body for the learning details of a purchased platform course, keyed by user suId and
 * coursewareId. It overrides only method(), so system() keeps the value inherited from
 * JavaRequestBean rather than the 1 that the other requests set.
 */
package com.obvelio.post.business.learn_course.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:已购平台课程的学习详情
 */
public class PlatCourseDetailsRequest extends JavaRequestBean {
    private String suId;
    private String coursewareId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    @Override
    public String method() {
        return "/business/platform/course/getLearnCoursewareDetails";
    }
}
