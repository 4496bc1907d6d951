/*
 * Bundles the ids of one learning session (user, plan, application, chapter, courseware,
 * curriculum data and training category) into one Serializable holder with plain getters and
 * setters and no logic. Its field names match those of the face-recognition and upload request
 * classes in this package, so values can be copied across by name. No method checks the fields or
 * ties them together.
 */
package com.obvelio.post.business.learn_course.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance go through Java serialization. Every field is a
 * String or an int, and both serialize without any extra handling.
 */
public class CheckFaceParams implements Serializable {
    /**
     * The String ids stay null until set. None of the setters reject null or empty values.
     */
    private String soId;
    private String suId;

    private String applyId;
    private String planId;
    private String trainingLaborTypeId;
    private String creditHoursId;
    /**
     * Unlike the other ids this is an int, so an unset value reads as 0 rather than null. The
     * industry request classes also take it as an int.
     */
    private int trainingCategoryId;
    private String curriculumDataId;
    private String chapterId;
    private String trainingPlanId;
    private String trainingAgencySoId;
    private String coursewareId;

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

    public String getCreditHoursId() {
        return creditHoursId;
    }

    public void setCreditHoursId(String creditHoursId) {
        this.creditHoursId = creditHoursId;
    }
}
