/*
 * Holds one training plan's face-capture and reporting settings as int flags, periods and
 * intervals, and derives a few decisions from them. whetherProcessCheckFace uses the period type
 * and the in-process flag to decide whether faces are checked during study. whetherUploadProcess
 * and getUploadProcessPeriod both pass the platform to ConstantsUtil.isPlatCourse. They pick the
 * progress-report pair when it is true and the credit-hour pair otherwise, so the flag and period
 * for one platform always come from the same pair.
 */
package com.obvelio.post.business.learn_course.entity;

import com.obvelio.post.utils.ConstantsUtil;

/**
 * 人脸采集策略
 */
public class TrainStrategy {

    /**
     * Every setting is an int that defaults to 0 when never set. whetherProcessCheckFace tests
     * only for 1 and 2, so a 0 there leads to false.
     */
    private int whetherFaceCheck;
    /**
     * Read by whetherProcessCheckFace: 1 means check throughout, 2 means defer to
     * curriculumProcessFaceIsCollect, and any other value means no in-process check.
     */
    private int faceCollectPeriodType;
    private int faceCollectPeriodInterval;
    private int curriculumBeginFaceIsCollect;
    private int curriculumProcessFaceIsCollect;
    private int curriculumEndFaceIsCollect;
    /**
     * The credit-hour flag and period are the pair returned when
     * ConstantsUtil.isPlatCourse(platform) is false.
     */
    private int whetherCreditHourReport;
    private int creditReportPeriod;
    private int learningTrajectoryIsCollect;
    private int learningTrajectoryInterval;
    /**
     * The progress-report flag and period are returned instead when
     * ConstantsUtil.isPlatCourse(platform) is true.
     */
    private int whetherProgressReport;
    private int progressReportPeriod;

    public int getWhetherFaceCheck() {
        return whetherFaceCheck;
    }

    public void setWhetherFaceCheck(int whetherFaceCheck) {
        this.whetherFaceCheck = whetherFaceCheck;
    }

    public int getFaceCollectPeriodType() {
        return faceCollectPeriodType;
    }

    public void setFaceCollectPeriodType(int faceCollectPeriodType) {
        this.faceCollectPeriodType = faceCollectPeriodType;
    }

    public int getFaceCollectPeriodInterval() {
        return faceCollectPeriodInterval;
    }

    public void setFaceCollectPeriodInterval(int faceCollectPeriodInterval) {
        this.faceCollectPeriodInterval = faceCollectPeriodInterval;
    }

    public int getCurriculumBeginFaceIsCollect() {
        return curriculumBeginFaceIsCollect;
    }

    public void setCurriculumBeginFaceIsCollect(int curriculumBeginFaceIsCollect) {
        this.curriculumBeginFaceIsCollect = curriculumBeginFaceIsCollect;
    }

    public int getCurriculumProcessFaceIsCollect() {
        return curriculumProcessFaceIsCollect;
    }

    public void setCurriculumProcessFaceIsCollect(int curriculumProcessFaceIsCollect) {
        this.curriculumProcessFaceIsCollect = curriculumProcessFaceIsCollect;
    }

    public int getCurriculumEndFaceIsCollect() {
        return curriculumEndFaceIsCollect;
    }

    public void setCurriculumEndFaceIsCollect(int curriculumEndFaceIsCollect) {
        this.curriculumEndFaceIsCollect = curriculumEndFaceIsCollect;
    }

    public int getWhetherCreditHourReport() {
        return whetherCreditHourReport;
    }

    public void setWhetherCreditHourReport(int whetherCreditHourReport) {
        this.whetherCreditHourReport = whetherCreditHourReport;
    }

    public int getCreditReportPeriod() {
        return creditReportPeriod;
    }

    public void setCreditReportPeriod(int creditReportPeriod) {
        this.creditReportPeriod = creditReportPeriod;
    }

    public int getLearningTrajectoryIsCollect() {
        return learningTrajectoryIsCollect;
    }

    public void setLearningTrajectoryIsCollect(int learningTrajectoryIsCollect) {
        this.learningTrajectoryIsCollect = learningTrajectoryIsCollect;
    }

    public int getLearningTrajectoryInterval() {
        return learningTrajectoryInterval;
    }

    public void setLearningTrajectoryInterval(int learningTrajectoryInterval) {
        this.learningTrajectoryInterval = learningTrajectoryInterval;
    }

    public int getWhetherProgressReport() {
        return whetherProgressReport;
    }

    public void setWhetherProgressReport(int whetherProgressReport) {
        this.whetherProgressReport = whetherProgressReport;
    }

    public int getProgressReportPeriod() {
        return progressReportPeriod;
    }

    public void setProgressReportPeriod(int progressReportPeriod) {
        this.progressReportPeriod = progressReportPeriod;
    }

    public void whetherBeginCheckFace(){

    }

    /**
     * 过程中是否需要人脸识别
     * @return 类型 1 全程都需要；类型 2 取决于是否勾选过程时段
     */
    public boolean whetherProcessCheckFace(){
        // Example: type 2 with curriculumProcessFaceIsCollect 0 skips both returns and yields
        // false. Type 1 returns true whatever that flag holds.
        if (faceCollectPeriodType == 1){
            return true;
        }else if (faceCollectPeriodType == 2){
            // 需要判断勾选中的时段
            if (curriculumProcessFaceIsCollect == 1){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否上传进度，课程学时记录
     */
    public int whetherUploadProcess(int platform){
        // This uses the same predicate as getUploadProcessPeriod. Change both together, or a
        // caller could get one pair's flag with the other pair's period.
        if (ConstantsUtil.isPlatCourse(platform)){
            return getWhetherProgressReport();
        }
        // Any platform for which isPlatCourse is false gets the credit-hour flag, with no separate
        // case for unknown values.
        return getWhetherCreditHourReport();
    }

    /**
     * 上传进度的周期
     */
    public int getUploadProcessPeriod(int platform){
        if (ConstantsUtil.isPlatCourse(platform)){
            return getProgressReportPeriod();
        }
        return getCreditReportPeriod();
    }
}
