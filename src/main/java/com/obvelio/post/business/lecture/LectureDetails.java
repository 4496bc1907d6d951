/*
 * Lecturer details reply: portrait, name, short resume, course and sales counts, and the
 * lecturer's platform courses as PlatCourse entries.
 */
package com.obvelio.post.business.lecture;

import com.obvelio.post.business.home.bean.PlatCourse;

import java.util.List;

/**
 * @功能描述:讲师详情
 */
public class LectureDetails {
    private String headPortrait;
    private String userName;
    /**
     * coursewareCount arrives separately from coursewareList, so it need not equal the list size;
     * no code here checks one against the other.
     */
    private int coursewareCount;//课程数
    private int purchasesCount;//销量
    private String individualResume;//个人简介
    /**
     * Null when the reply omits the list, since the field has no initial value.
     */
    private List<PlatCourse> coursewareList;

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCoursewareCount() {
        return coursewareCount;
    }

    public void setCoursewareCount(int coursewareCount) {
        this.coursewareCount = coursewareCount;
    }

    public int getPurchasesCount() {
        return purchasesCount;
    }

    public void setPurchasesCount(int purchasesCount) {
        this.purchasesCount = purchasesCount;
    }

    public String getIndividualResume() {
        return individualResume;
    }

    public void setIndividualResume(String individualResume) {
        this.individualResume = individualResume;
    }

    public List<PlatCourse> getCoursewareList() {
        return coursewareList;
    }

    public void setCoursewareList(List<PlatCourse> coursewareList) {
        this.coursewareList = coursewareList;
    }
}
