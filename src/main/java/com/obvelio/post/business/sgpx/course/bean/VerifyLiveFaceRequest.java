/*
 * Has the same shape as VerifyFaceRequest but targets the live path. It sends the plan and course
 * ids, the image payload and its type, and a creditHoursId in place of the curriculum item and
 * chapter ids. Its overrides give JavaRequestBean the live recognition path and a system value of
 * 3.
 */
package com.obvelio.post.business.sgpx.course.bean;

import com.obvelio.post.http.JavaRequestBean;

public class VerifyLiveFaceRequest extends JavaRequestBean {
    private String suId;
    private String soId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String trainingAgencySoId;
    private String coursewareId;
    private int trainingCategoryId;
    /**
     * A single String with no encoding or length check in this class, as in the record request.
     */
    private String fullAreaStream;
    private int fullAreaType;
    /**
     * The one field the record variant lacks. It has no default and stays null unless set.
     */
    private String creditHoursId;
    /**
     * Preset to 3, as in VerifyFaceRequest, and changeable through setPlatform.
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

    public String getCreditHoursId() {
        return creditHoursId;
    }

    public void setCreditHoursId(String creditHoursId) {
        this.creditHoursId = creditHoursId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Shares its prefix with the record request; only the final live segment differs.
     */
    @Override
    public String method() {
        return "/faceRecognition/suitablePost/live/recognition";
    }

    @Override
    public int system() {
        return 3;
    }
}
