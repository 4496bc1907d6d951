/*
 * Carries the fields sent for a face check during recorded course study: the ids of the plan
 * context, the image payload with its type, and the curriculum item and chapter being played. It
 * extends JavaRequestBean and overrides both hooks: method() gives the endpoint path, and system()
 * gives a fixed 3.
 */
package com.obvelio.post.business.sgpx.course.bean;

import com.obvelio.post.http.JavaRequestBean;

public class VerifyFaceRequest extends JavaRequestBean {
    private String suId;
    private String soId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String trainingAgencySoId;
    private String coursewareId;
    private int trainingCategoryId;
    /**
     * Held as one String. This class does no encoding, trimming or size check on it.
     */
    private String fullAreaStream;
    private int fullAreaType;
    /**
     * These two ids appear only in this record variant. The live request carries creditHoursId in
     * their place.
     */
    private String curriculumDataId;
    private String chapterId;
    /**
     * Set to 3 when the object is built. setPlatform can change it for a single request.
     */
    private int platform = 3;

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

    public String getTrainingAgencySoId() {
        return trainingAgencySoId;
    }

    public void setTrainingAgencySoId(String trainingAgencySoId) {
        this.trainingAgencySoId = trainingAgencySoId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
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

    public int getFullAreaType() {
        return fullAreaType;
    }

    public void setFullAreaType(int fullAreaType) {
        this.fullAreaType = fullAreaType;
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

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Differs from the live request's path only in its record segment, so the two requests reach
     * separate endpoints.
     */
    @Override
    public String method() {
        return "/faceRecognition/suitablePost/record/recognition";
    }

    /**
     * A constant, equal to the value VerifyLiveFaceRequest returns.
     */
    @Override
    public int system() {
        return 3;
    }
}
