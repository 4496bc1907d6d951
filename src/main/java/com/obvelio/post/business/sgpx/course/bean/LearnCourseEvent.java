/*
 * Carries a code and message for the learning page, fixed at construction, plus a
 * remaining-seconds count that can be set later.
 */
package com.obvelio.post.business.sgpx.course.bean;

/**
 * @功能描述:学习页面事件
 */
public class LearnCourseEvent {
    private int code;
    private String msg;
    /**
     * Reads 0 until the setter runs, since the constructor does not take it.
     */
    private int curriculumLeftLearnedSeconds;//pdf 课件剩余学习秒数

    public LearnCourseEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCurriculumLeftLearnedSeconds() {
        return curriculumLeftLearnedSeconds;
    }

    public void setCurriculumLeftLearnedSeconds(int curriculumLeftLearnedSeconds) {
        this.curriculumLeftLearnedSeconds = curriculumLeftLearnedSeconds;
    }
}
