/*
 * Parameter holder for listing exercise questions on the industry path; callers set the user,
 * application, plan-industry and category fields, and method() and system() give the fixed path
 * and the constant 1.
 */
package com.obvelio.post.business.jtwx.question.request;

import com.obvelio.post.http.JavaRequestBean;

public class IndustryExerciseQuestionRequest extends JavaRequestBean {
    private String suId;
    private String applyId;
    private String trainingPlanIndustryId;
    /**
     * The category id is kept as an int, so an unset value reads as 0 rather than null, unlike the
     * String ids above.
     */
    private int trainingCategoryId;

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

    @Override
    public String method() {
        return "/apiPhone/industry/listQuestionExercise.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
