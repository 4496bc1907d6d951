/*
 * Request bean for a face-recognition check in a formal exam. It holds the user, course,
 * labor-type and plan identifiers plus face data as strings. method() returns the recognition
 * path, and system() overrides the base class with a fixed 3.
 */
package com.obvelio.post.business.login.bean;

import com.obvelio.post.http.JavaRequestBean;

public class VerifyExamFaceRequest extends JavaRequestBean {
    private String suId;
    private String soId;
    private String coursewareId;
    private String trainingLaborTypeId;
    private String trainingPlanId;
    /**
     * Face data is carried as a String; fullAreaStream is read and written through the accessors
     * below.
     */
    private String fullAreaStream;
    private String fullAreaFileStream;
    /**
     * Defaults to 1 unless setFullAreaType changes it before the request is sent.
     */
    private int fullAreaType = 1;
    /**
     * Defaults to 3 unless setPlatform changes it before the request is sent.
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

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getTrainingLaborTypeId() {
        return trainingLaborTypeId;
    }

    public void setTrainingLaborTypeId(String trainingLaborTypeId) {
        this.trainingLaborTypeId = trainingLaborTypeId;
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

    public int getFullAreaType() {
        return fullAreaType;
    }

    public void setFullAreaType(int fullAreaType) {
        this.fullAreaType = fullAreaType;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    @Override
    public String method() {
        return "/faceRecognition/suitablePost/formalExam/recognition";
    }

    /**
     * Overrides system() rather than type(), unlike MessageCodeRequest, which overrides type().
     */
    @Override
    public int system() {
        return 3;
    }
}
