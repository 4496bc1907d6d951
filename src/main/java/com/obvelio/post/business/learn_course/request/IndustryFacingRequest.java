/*
 * Industry counterpart of AqjyFacingRequest that posts to the industry face-recognition path. It
 * keeps suId, planId, chapterId, curriculumDataId and fullAreaStream, but swaps soId and
 * trainingPlanId for applyId and an int trainingCategoryId.
 */
package com.obvelio.post.business.learn_course.request;

import com.obvelio.post.http.JavaRequestBean;

public class IndustryFacingRequest extends JavaRequestBean {
    private String suId;
    private String applyId;
    private String planId;
    /**
     * This is a String, as in the Aqjy request. Nothing here checks that it is non-empty.
     */
    private String fullAreaStream;
    /**
     * An unset category reads as 0, and nothing here rejects it.
     */
    private int trainingCategoryId;
    private String curriculumDataId;
    private String chapterId;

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

    public String getFullAreaStream() {
        return fullAreaStream;
    }

    public void setFullAreaStream(String fullAreaStream) {
        this.fullAreaStream = fullAreaStream;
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


    @Override
    public int system() {
        return 1;
    }

    @Override
    public String method() {
        return "/api/faceRecognition/industry/recognition.do";
    }
}
