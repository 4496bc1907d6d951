/*
 * Parameter holder for the exercise-question listing call: a caller fills the user, plan and
 * category fields through the setters, and the JavaRequestBean hooks method() and system() report
 * the fixed path and the constant 1.
 */
package com.obvelio.post.business.jtwx.question.request;

import com.obvelio.post.http.JavaRequestBean;

public class AqjyExerciseQuestionRequest extends JavaRequestBean {

    private String suId;
    private String planId;

    private int trainingCategoryId;

    /**
     * Count of exercise questions; as an int it stays 0 until set, and nothing here checks its
     * range.
     */
    private int exerciseQuestionSelectedCount;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public int getExerciseQuestionSelectedCount() {
        return exerciseQuestionSelectedCount;
    }

    public void setExerciseQuestionSelectedCount(int exerciseQuestionSelectedCount) {
        this.exerciseQuestionSelectedCount = exerciseQuestionSelectedCount;
    }

    @Override
    public String method() {
        return "/apiPhone/listQuestionExercise.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
