/*
 * Request for the full live-courseware list of one student, with a fixed endpoint path and system
 * value 3.
 */
package com.obvelio.post.business.sgpx.course.bean;

import com.obvelio.post.http.JavaRequestBean;

public class LiveCourseListRequest extends JavaRequestBean {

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

    @Override
    public String method() {
        // Same path as CourseListRequest's, but with the "/live" prefix in place of "/record".
        return "/live/course/getCoursewareAllInfoList";
    }

    @Override
    public int system() {
        return 3;
    }
}
