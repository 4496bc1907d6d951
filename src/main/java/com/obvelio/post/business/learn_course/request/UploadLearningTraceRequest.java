/*
 * Request that sends one learning trace to the openapi insertTrainingLearnDetails path. The trace
 * holds user, training plan, curriculum and chapter ids with a start and end time, and system()
 * returns 1.
 */
package com.obvelio.post.business.learn_course.request;

import com.obvelio.post.http.JavaRequestBean;

public class UploadLearningTraceRequest extends JavaRequestBean {
    private String suId;
    private String trainingPlanId;
    private String curriculumId;
    private String chapterId;
    /**
     * Both times are plain Strings, so their format is whatever the caller sets. Nothing here
     * parses them or checks that endTime follows startTime.
     */
    private String startTime;
    private String endTime;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int system() {
        return 1;
    }

    @Override
    public String method() {
        return "/openapi/lhzjxl/training/insertTrainingLearnDetails.do";
    }
}
