/*
 * Request parameters for uploading a finished exercise session: the same context ids as
 * ExerciseQuestionsRequest, together with counts of right and wrong answers, a platform number, a
 * report type and a UTC time difference. It is a separate class, not a subclass of
 * ExerciseQuestionsRequest, so changes to one do not reach the other. Every int starts at 0 and
 * every String at null, and nothing checks the values set.
 */
package com.obvelio.post.business.sgpx.question.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * 上传练习结果请求参数
 */
public class UpExerciseResultRequest extends JavaRequestBean {

    /**
     * soId : 组织ID
     * suId : 学员ID
     * trainingPlanId : 培训计划ID
     * trainingLaborTypeId : 培训计划工种ID
     * coursewareId : 课件ID
     * trainingAgencySoId : 培训机构组织ID
     * trainingCategoryId : 练习类型
     */

    private int trainingCategoryId;
    /**
     * rightNum and wrongNum are stored independently, and nothing here ties them to a question
     * total. For example, 8 and 2 describe a 10-question session only if the caller counted that
     * way.
     */
    private int rightNum;
    private int wrongNum;
    /**
     * Unlike SubmitExamPaperRequest, platform has no initial value here, so it stays 0 unless
     * setPlatform is called.
     */
    private int platform;
    private int reportType;
    /**
     * A plain int filled by the caller. Nothing here computes it from a clock or time zone.
     */
    private int differenceUTCTime;
    private String soId;
    private String suId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String coursewareId;
    private String trainingAgencySoId;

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

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getDifferenceUTCTime() {
        return differenceUTCTime;
    }

    public void setDifferenceUTCTime(int differenceUTCTime) {
        this.differenceUTCTime = differenceUTCTime;
    }

    @Override
    public String method() {
        return "/question/uploadFinishedExercise";
    }

    @Override
    public int system() {
        return 3;
    }
}
