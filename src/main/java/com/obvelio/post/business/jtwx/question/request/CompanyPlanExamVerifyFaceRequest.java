/*
 * Holds the fields for the face-recognition check on the company-plan exam path; the caller sets
 * the ids and fullAreaStream, and method() gives the path without the industry segment used by
 * JtwxExamVerifyFaceRequest. The class keeps planId and trainingPlanId as separate fields, so each
 * must be set on its own.
 */
package com.obvelio.post.business.jtwx.question.request;

import com.obvelio.post.http.JavaRequestBean;

public class CompanyPlanExamVerifyFaceRequest extends JavaRequestBean {
    private String soId;
    private String suId;
    private String planId;
    private int trainingCategoryId;
    private String trainingPlanId;
    /**
     * Passed through as an opaque String; this class neither reads nor checks its content, and it
     * stays null until set.
     */
    private String fullAreaStream;

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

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

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public String getFullAreaStream() {
        return fullAreaStream;
    }

    public void setFullAreaStream(String fullAreaStream) {
        this.fullAreaStream = fullAreaStream;
    }

    @Override
    public String method() {
        return "/api/faceRecognition/fomalExcercise/recognition.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
