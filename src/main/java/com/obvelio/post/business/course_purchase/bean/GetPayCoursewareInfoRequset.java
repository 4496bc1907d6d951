/*
 * Requests a paid courseware's information, identified only by courseware ID, with the server path
 * given by the method() override.
 */
package com.obvelio.post.business.course_purchase.bean;

import com.obvelio.post.http.JavaRequestBean;

public class GetPayCoursewareInfoRequset extends JavaRequestBean {
    /**
     *    课件ID
     */
    private String coursewareId;

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }


    @Override
    public String method() {
        return "/record/paid/course/getPayCoursewareInfo";
    }
}
