/*
 * Request parameters for fetching an exam paper: a mutable bean whose eight fields are filled
 * through setters, plus two overrides that fix its path string and system number. Setters store
 * values as given with no checks. A String field the caller never sets stays null, and an int
 * field stays 0.
 */
package com.obvelio.post.business.sgpx.question.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * 获取考试试题（故试题列表请求参数）
 */
public class ExamPaperRequest extends JavaRequestBean {

    private String suId;
    private String soId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String coursewareId;
    private int trainingCategoryId;
    private int testPaperType;
    private int businessType;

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

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public int getTestPaperType() {
        return testPaperType;
    }

    public void setTestPaperType(int testPaperType) {
        this.testPaperType = testPaperType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    @Override
    public String method() {
        return "/exam/getExercise";
    }

    @Override
    public int system() {
        return 3;
    }
}
