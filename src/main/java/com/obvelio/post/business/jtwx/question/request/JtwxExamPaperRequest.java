/*
 * Holds the fields for fetching an exam paper on the industry path. It is the counterpart of
 * CompanyPlanExamPaperRequest, which uses soId and trainingPlanId where this class uses applyId,
 * trainingPlanIndustryId and cityManagementId. The object is filled through setters and has no
 * logic beyond returning the fixed path and the constant 1.
 */
package com.obvelio.post.business.jtwx.question.request;

import com.obvelio.post.http.JavaRequestBean;

public class JtwxExamPaperRequest extends JavaRequestBean {
    private String suId;
    private String applyId;
    private String trainingPlanIndustryId;
    /**
     * int fields start at 0 and String fields at null, so a request built without calling every
     * setter still carries those defaults.
     */
    private int trainingCategoryId;
    private int testPaperType;
    private String cityManagementId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getTrainingPlanIndustryId() {
        return trainingPlanIndustryId;
    }

    public void setTrainingPlanIndustryId(String trainingPlanIndustryId) {
        this.trainingPlanIndustryId = trainingPlanIndustryId;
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

    public String getCityManagementId() {
        return cityManagementId;
    }

    public void setCityManagementId(String cityManagementId) {
        this.cityManagementId = cityManagementId;
    }

    @Override
    public String method() {
        return "/exam/industry/getExercise.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
