/*
 * Extends PlatCourse with per-user training data: an int learning progress, an int training state,
 * and the names of the first and the latest courseware studied.
 */
package com.obvelio.post.business.home.bean;

/**
 * @功能描述:我参训的课程
 */
public class MyCourse extends PlatCourse {
    /**
     * Defaults to 0 when never set, like trainingState; no range is enforced, so any int value is
     * stored and returned unchanged.
     */
    private int learnedProgress;//我的学习进度

    private int trainingState;//参训状态


    private String lastCoursewareName;//最新学习的课件名称


    private String firstCoursewareName;//首个学习课件的名字

    public int getLearnedProgress() {
        return learnedProgress;
    }

    public void setLearnedProgress(int learnedProgress) {
        this.learnedProgress = learnedProgress;
    }

    public int getTrainingState() {
        return trainingState;
    }

    public void setTrainingState(int trainingState) {
        this.trainingState = trainingState;
    }

    public String getFirstCoursewareName() {
        return firstCoursewareName;
    }

    public void setFirstCoursewareName(String firstCoursewareName) {
        this.firstCoursewareName = firstCoursewareName;
    }

    public String getLastCoursewareName() {
        return lastCoursewareName;
    }

    public void setLastCoursewareName(String lastCoursewareName) {
        this.lastCoursewareName = lastCoursewareName;
    }
}
