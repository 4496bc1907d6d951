/*
 * Carries one playback progress report: who is watching, which courseware, chapter and curriculum
 * item, the absolute played seconds and the client platform. The server path comes from the
 * method() override.
 */
package com.obvelio.post.business.course_purchase.bean;

import com.obvelio.post.http.JavaRequestBean;

public class UploadSellCourseProcessRequest extends JavaRequestBean {
    /**
     *    当前用户员工表ID
     */
    private String suId;
    /**
     *    训练课件概要ID
     */
    private String coursewareId;
    /**
     *    所属节ID
     */
    private String chapterId;
    /**
     *    课件目录ID(视频文件)
     */
    private String curriculumId;
    /**
     *   绝对进度（当前播放时长，单位妙）
     */
    private int absolutelyProgress;
    /**
     *   操作端(1android 2ios)',
     */
    private int platform;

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

    public int getAbsolutelyProgress() {
        return absolutelyProgress;
    }

    /**
     * Takes the absolute play position, not the time added since the last report.
     */
    public void setAbsolutelyProgress(int absolutelyProgress) {
        this.absolutelyProgress = absolutelyProgress;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * The platform code is not checked here; the field comment lists only 1 and 2.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    @Override
    public String method() {
        // Returns the same fixed path for every report, whatever the fields hold.
        return "/training/paidCourse/record/save";
    }


}
