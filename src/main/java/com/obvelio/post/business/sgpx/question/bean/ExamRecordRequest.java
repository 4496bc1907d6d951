/*
 * Request parameters for fetching exam records. It carries the same eight fields as
 * ExamPaperRequest, declared in a different order, and differs from it only in the path string
 * that method() returns. Until set, ints read as 0 and Strings as null.
 */
package com.obvelio.post.business.sgpx.question.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * 获取考试记录请求参数
 */
public class ExamRecordRequest extends JavaRequestBean {

    private String soId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String suId;
    private String coursewareId;
    /**
     * testPaperType, trainingCategoryId and businessType are ints, so an unset one still has the
     * value 0 rather than being absent.
     */
    private int testPaperType;
    private int trainingCategoryId;
    private int businessType;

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

    public int getTestPaperType() {
        return testPaperType;
    }

    public void setTestPaperType(int testPaperType) {
        this.testPaperType = testPaperType;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    @Override
    public String method() {
        return "/exam/getExamRecord";
    }

    @Override
    public int system() {
        return 3;
    }
}
