/*
 * Parameters for fetching one courseware's details, identified by the student id, the so, training
 * plan, labor type and agency ids, and the courseware id. The courseType given to the constructor
 * chooses between a live path and a record path in method().
 */
package com.obvelio.post.business.sgpx.course.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * 获取指定课件的详细信息
 */
public class CourseDetailsRequest extends JavaRequestBean {
    /**
     * 学员ID
     */
    private String suId;
    private String soId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String trainingAgencySoId;
    private String coursewareId;

    /**
     * Set only by the constructor and has no getter or setter, so the endpoint choice is fixed
     * once the request is built.
     */
    private int courseType;

    public CourseDetailsRequest(int courseType) {
        this.courseType = courseType;
    }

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

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public String getTrainingLaborTypeId() {
        return trainingLaborTypeId;
    }

    public void setTrainingLaborTypeId(String trainingLaborTypeId) {
        this.trainingLaborTypeId = trainingLaborTypeId;
    }

    public String getTrainingAgencySoId() {
        return trainingAgencySoId;
    }

    public void setTrainingAgencySoId(String trainingAgencySoId) {
        this.trainingAgencySoId = trainingAgencySoId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    @Override
    public String method() {
        // Only 2 selects the live path; any other value, for example 1, falls to
        // "/record/course/getCoursewareDetails".
        if (courseType == 2) {
            return "/live/course/getCoursewareDetails";
        } else {
            return "/record/course/getCoursewareDetails";
        }
    }

    @Override
    public int system() {
        return 3;
    }
}
