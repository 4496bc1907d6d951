/*
 * Request pairing a user's suId with a coursewareId to ask how that course may be trained. method
 * gives the endpoint path.
 */
package com.obvelio.post.business.home.bean.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:获取课程的训练方式（是否已购买）
 */
public class GetCourseTrainRequest extends JavaRequestBean {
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
        return "/business/platform/course/getCourseTrain";
    }
}
