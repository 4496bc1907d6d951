/*
 * Gathers a rating, its text and the ids of the course and user as settable fields, and returns
 * one fixed path from method(); no value is checked.
 */
package com.obvelio.post.business.mine.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:提交课程评价
 */
public class SubmitAppraiseRequest extends JavaRequestBean {
    private String coursewareId;
    private String suId;
    /**
     * As a float it can hold half steps such as 4.5; it defaults to 0.0 and no range is enforced
     * here.
     */
    private float level;//星级
    private String content;

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String method() {
        return "/business/courseware/evaluate/submitEvaluate";
    }
}
