/*
 * Request for the flat face-recognition path, carrying soId, suId, plan, training plan, chapter
 * and curriculum data ids plus a fullAreaStream string. It overrides method() to return that path
 * and system() to return 1.
 */
package com.obvelio.post.business.learn_course.request;

import com.obvelio.post.http.JavaRequestBean;

public class AqjyFacingRequest extends JavaRequestBean {
    private String soId;
    private String suId;
    private String planId;
    private String trainingPlanId;
    private String chapterId;
    /**
     * Whatever fullAreaStream carries must already be text, since the field is a String. Nothing
     * here encodes or checks it.
     */
    private String fullAreaStream;
    private String curriculumDataId;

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

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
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

    public String getCurriculumDataId() {
        return curriculumDataId;
    }

    public void setCurriculumDataId(String curriculumDataId) {
        this.curriculumDataId = curriculumDataId;
    }


    @Override
    public int system() {
        // This is the same value as in the other request classes here that override system().
        // PlatUploadRecordRequest does not override it.
        return 1;
    }

    @Override
    public String method() {
        return "/api/faceRecognition/flat/recognition.do";
    }
}
