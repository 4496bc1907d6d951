/*
 * Industry credit-hour save request. It carries the user, plan, courseware and chapter ids, class
 * hours and face-collect period type that AqjyUploadProcessRequest also has. It adds applyId, an
 * int trainingCategoryId and a faceReportId string.
 */
package com.obvelio.post.business.learn_course.request;

import com.obvelio.post.http.JavaRequestBean;

public class IndustryUploadProcessRequest extends JavaRequestBean {
    private String applyId;
    private String suId;
    private String planId;
    private int trainingCategoryId;
    /**
     * Left null if never set; no setter here checks it.
     */
    private String faceReportId;
    private String coursewareId;
    private String chapterId;
    /**
     * classHour and faceCollectPeriodType are ints defaulting to 0. faceCollectPeriodType follows
     * TrainStrategy's convention, where 1 means throughout and 2 means by selected period.
     */
    private int classHour;
    private int faceCollectPeriodType;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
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

    public String getFaceReportId() {
        return faceReportId;
    }

    public void setFaceReportId(String faceReportId) {
        this.faceReportId = faceReportId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getClassHour() {
        return classHour;
    }

    public void setClassHour(int classHour) {
        this.classHour = classHour;
    }

    public int getFaceCollectPeriodType() {
        return faceCollectPeriodType;
    }

    public void setFaceCollectPeriodType(int faceCollectPeriodType) {
        this.faceCollectPeriodType = faceCollectPeriodType;
    }

    @Override
    public String method() {
        // The path ends in Save.do with a capital S, unlike the Aqjy save path. URL paths are
        // case-sensitive, so keep the spelling exactly.
        return "/api/trainingPlan/industry/creditHours/Save.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
