/*
 * Request that saves credit hours to the training creditHours path. It carries user, plan,
 * courseware and chapter ids with a class-hour count and the face-collect period type.
 */
package com.obvelio.post.business.learn_course.request;

import com.obvelio.post.http.JavaRequestBean;

public class AqjyUploadProcessRequest extends JavaRequestBean {
    private String suId;
    private String planId;
    private String coursewareId;
    private String chapterId;
    /**
     * Int fields default to 0 if never set, and no setter checks the range, so a 0 classHour is
     * not rejected here.
     */
    private int classHour;
    /**
     * Mirrors TrainStrategy's faceCollectPeriodType, where 1 and 2 are the values its check tests
     * for.
     */
    private int faceCollectPeriodType;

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
        return "/api/training/creditHours/save";
    }

    @Override
    public int system() {
        return 1;
    }
}
