/*
 * Lecturer profile with id, name, avatar, short bio and one representative course. The course is
 * held both by name, for display, and by id, for lookup, and nothing here keeps the two in step.
 */
package com.obvelio.post.business.home.bean;

/**
 * @功能描述:讲师
 */
public class PlatLecture {
    private String id;
    private String userName;//姓名
    /**
     * The avatar reference is a plain string. This class does not load or check it.
     */
    private String headPortrait;//头像
    private String coursewareName;//代表课程名称
    private String coursewareId;//代表课程id
    private String individualResume;//个人简介

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getIndividualResume() {
        return individualResume;
    }

    public void setIndividualResume(String individualResume) {
        this.individualResume = individualResume;
    }
}
