/*
 * Holds the fields for the face-recognition check on the industry exam path. Besides the user,
 * plan and category ids, it carries curriculum and chapter ids, which
 * CompanyPlanExamVerifyFaceRequest lacks, and the fullAreaStream string. Setters only store
 * values, and method() returns the industry variant of the recognition path.
 */
package com.obvelio.post.business.jtwx.question.request;

import com.obvelio.post.http.JavaRequestBean;

public class JtwxExamVerifyFaceRequest extends JavaRequestBean {
    private String applyId;
    private int trainingCategoryId;
    private String suId;
    private String planId;
    private String curriculumDataId;
    private String chapterId;

    /**
     * Stored and returned as given, with no length, format or null check here, so any check must
     * happen before the setter is called.
     */
    private String fullAreaStream;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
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

    public String getCurriculumDataId() {
        return curriculumDataId;
    }

    public void setCurriculumDataId(String curriculumDataId) {
        this.curriculumDataId = curriculumDataId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getFullAreaStream() {
        return fullAreaStream;
    }

    public void setFullAreaStream(String fullAreaStream) {
        this.fullAreaStream = fullAreaStream;
    }

    @Override
    public String method() {
        return "/api/faceRecognition/industry/fomalExcercise/recognition.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
