/*
 * Carries the fields for fetching an exercise paper on the company-plan path. It has the same
 * shape as JtwxExamPaperRequest, except that it holds soId and trainingPlanId and has no applyId,
 * industry id or city id, and its method() names the non-industry path.
 */
package com.obvelio.post.business.jtwx.question.request;

import com.obvelio.post.http.JavaRequestBean;

public class CompanyPlanExamPaperRequest extends JavaRequestBean {
    private String suId;
    private String soId;
    private int trainingCategoryId;

    private String trainingPlanId;
    /**
     * Paper type is sent as a plain int; it is 0 when never set, and no value is checked here.
     */
    private int testPaperType;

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

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public int getTestPaperType() {
        return testPaperType;
    }

    public void setTestPaperType(int testPaperType) {
        this.testPaperType = testPaperType;
    }

    @Override
    public String method() {
        return "/exam/getExercise.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
