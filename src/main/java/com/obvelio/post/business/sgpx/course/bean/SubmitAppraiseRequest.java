/*
 * Gathers a rating and text for a course together with the ids of the user, school, agency, labor
 * type and plan, and returns one fixed path from method(). It is the only request in this document
 * that also overrides system(). All fields are null, or 0.0 for level, until set.
 */
package com.obvelio.post.business.sgpx.course.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:提交课程评价
 */
public class SubmitAppraiseRequest extends JavaRequestBean {
    private String suId;
    private String soId;
    private String trainingAgencySoId;
    private String trainingLaborTypeId;
    private String trainingPlanId;
    private String coursewareId;
    /**
     * A float, so half stars such as 4.5 fit; no range is checked here.
     */
    private float level;//星级
    private String content;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getTrainingAgencySoId() {
        return trainingAgencySoId;
    }

    public void setTrainingAgencySoId(String trainingAgencySoId) {
        this.trainingAgencySoId = trainingAgencySoId;
    }

    public String getTrainingLaborTypeId() {
        return trainingLaborTypeId;
    }

    public void setTrainingLaborTypeId(String trainingLaborTypeId) {
        this.trainingLaborTypeId = trainingLaborTypeId;
    }

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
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
        return "/public/evaluate/submitCoursewareEvaluate";
    }

    @Override
    public int system() {
        // Returns the constant 3 for every instance; the other requests here do not override
        // system() and keep whatever the base class returns.
        return 3;
    }
}
