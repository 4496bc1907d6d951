/*
 * Holds a course search response as three lists: lecturers, courseware and online schools. Each
 * list is stored and returned by reference, with no copying or null checks. A list missing from
 * the response stays null, so callers must check it before iterating.
 */
package com.obvelio.post.business.search.bean;

import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.home.bean.PlatLecture;
import com.obvelio.post.business.home.bean.PlatSchool;

import java.util.List;

/**
 * 搜索课件响应信息
 */

public class SearchCourseResult {
    /**
     * coursewareList : []
     * onlineSchoolList : []
     * lecturerList : []
     */
    private List<PlatLecture> lecturerList;
    /**
     * Typed as PlatCourse, so subclass items such as DimensionPlatCourse can be stored here but
     * must be cast back to read their extra fields.
     */
    private List<PlatCourse> coursewareList;
    private List<PlatSchool> onlineSchoolList;          //网校

    public List<PlatLecture> getLecturerList() {
        return lecturerList;
    }

    public void setLecturerList(List<PlatLecture> lecturerList) {
        this.lecturerList = lecturerList;
    }

    public List<PlatCourse> getCoursewareList() {
        return coursewareList;
    }

    public void setCoursewareList(List<PlatCourse> coursewareList) {
        this.coursewareList = coursewareList;
    }

    public List<PlatSchool> getOnlineSchoolList() {
        return onlineSchoolList;
    }

    public void setOnlineSchoolList(List<PlatSchool> onlineSchoolList) {
        this.onlineSchoolList = onlineSchoolList;
    }

}
