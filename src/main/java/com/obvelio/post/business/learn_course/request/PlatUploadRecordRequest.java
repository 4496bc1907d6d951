/*
 * Progress-record request for the business credit save path. It carries user, courseware, chapter,
 * curriculum and courseware package ids, two organisation ids, the current progress and a platform
 * code.
 */
package com.obvelio.post.business.learn_course.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * Unlike every other request in this package, it overrides only method(). system() therefore keeps
 * whatever JavaRequestBean returns.
 */
public class PlatUploadRecordRequest extends JavaRequestBean {

    private String coursewareId;
    private String chapterId;
    /**
     * currentProgress and platform are ints defaulting to 0, and no setter bounds currentProgress.
     */
    private int currentProgress;
    private int platform;
    private String curriculumId;
    private String coursewarePackageId;
    private String trainingCompanySoId;
    private String onlineSchoolSoId;
    private String suId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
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

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCoursewarePackageId() {
        return coursewarePackageId;
    }

    public void setCoursewarePackageId(String coursewarePackageId) {
        this.coursewarePackageId = coursewarePackageId;
    }

    public String getTrainingCompanySoId() {
        return trainingCompanySoId;
    }

    public void setTrainingCompanySoId(String trainingCompanySoId) {
        this.trainingCompanySoId = trainingCompanySoId;
    }

    public String getOnlineSchoolSoId() {
        return onlineSchoolSoId;
    }

    public void setOnlineSchoolSoId(String onlineSchoolSoId) {
        this.onlineSchoolSoId = onlineSchoolSoId;
    }

    @Override
    public String method() {
        return "/business/credit/save";
    }
}
