/*
 * Holds the ids of exercise questions a user has finished, for the upload path returned by
 * method(). Each id is wrapped in the nested Question type, and the list is set as a whole through
 * setQuestionIdRecords.
 */
package com.obvelio.post.business.jtwx.question.request;

import com.obvelio.post.http.JavaRequestBean;

import java.util.List;

public class UploadAqjyExerciseRequest extends JavaRequestBean {
    private String suId;
    private String planId;

    private int trainingCategoryId;

    /**
     * The setter keeps the given list reference rather than copying it; the field is null until
     * set, and nothing here checks for empty or duplicate ids.
     */
    private List<Question> questionIdRecords;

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

    public List<Question> getQuestionIdRecords() {
        return questionIdRecords;
    }

    public void setQuestionIdRecords(List<Question> questionIdRecords) {
        this.questionIdRecords = questionIdRecords;
    }

    @Override
    public String method() {
        return "/apiPhone/uploadFinishedExercise.do";
    }

    @Override
    public int system() {
        return 1;
    }

    public static class Question {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
