/*
 * Request bean that carries a courseware id, a suId and an int state through getters and setters.
 * Its method() override supplies a fixed courseware-collection path.
 */
package com.obvelio.post.business.purchase.bean;

import com.obvelio.post.http.JavaRequestBean;

public class CollectCourseRequest extends JavaRequestBean{
    private String coursewareId;
    private String suId;
    /**
     * If setState is never called, state stays at the int default of 0.
     */
    private int state;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String method() {
        return "/business/courseware/collection/collection";
    }
}
