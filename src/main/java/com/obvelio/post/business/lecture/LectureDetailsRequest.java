/*
 * Request body for one lecturer's details, keyed by id and sent to
 * /business/platform/lecturer/getLecturerDetails; system() is inherited, not overridden.
 */
package com.obvelio.post.business.lecture;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:讲师详情
 */
public class LectureDetailsRequest extends JavaRequestBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String method() {
        return "/business/platform/lecturer/getLecturerDetails";
    }
}
