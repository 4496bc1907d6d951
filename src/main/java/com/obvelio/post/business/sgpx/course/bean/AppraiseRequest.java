/*
 * Parameters for fetching one page of evaluations for a courseware, identified by the so, training
 * plan, labor type, agency and courseware ids. method() gives a fixed endpoint path and system() a
 * fixed value of 3 for the JavaRequestBean base.
 */
package com.obvelio.post.business.sgpx.course.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * 获取评论列表
 */
public class AppraiseRequest extends JavaRequestBean {
    private String soId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String trainingAgencySoId;
    /**
     * 培训课件ID
     */
    private String coursewareId;
    /**
     * 页码
     */
    private int pageNo;
    /**
     * 页容量
     */
    private int pageSize = 20;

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

    /**
     * pageNo is a plain int, so it stays 0 until setPageNo is called, and pageSize stays 20 unless
     * setPageSize changes it.
     */
    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The path does not depend on any field value.
     */
    @Override
    public String method() {
        return "/public/evaluate/getCoursewareEvaluate";
    }

    /**
     * Same constant 3 as the other request beans in this package.
     */
    @Override
    public int system() {
        return 3;
    }
}
