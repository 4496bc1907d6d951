/*
 * Response for the first-page course request, extending JavaHttpResponse with five lists:
 * lecturers as PlatLecture, hot, recommended and more courses as PlatCourse, and host online
 * schools as PlatSchool. Each list pairs by name with a count field in GetFirstPageCourseRequest,
 * but nothing here checks a list's size against that count. Any list left unset stays null rather
 * than empty, so callers must check before iterating.
 */
package com.obvelio.post.business.home.bean.response;

import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.home.bean.PlatLecture;
import com.obvelio.post.business.home.bean.PlatSchool;
import com.obvelio.post.http.JavaHttpResponse;

import java.util.List;

public class GetFirstPageCourseResult extends JavaHttpResponse {
    // 精品名师课程
    private List<PlatLecture> lecturerList;
    // 热门课程
    private List<PlatCourse> hotCoursewareInfoList;
    // 推荐课程
    private List<PlatCourse> recommendCoursewareInfoList;
    // 更多课程
    private List<PlatCourse> moreCoursewareList;
    // 建议主营网校
    private List<PlatSchool> hotOnlineSchoolList;

    public List<PlatCourse> getHotCoursewareInfoList() {
        return hotCoursewareInfoList;
    }

    public void setHotCoursewareInfoList(List<PlatCourse> hotCoursewareInfoList) {
        this.hotCoursewareInfoList = hotCoursewareInfoList;
    }

    public List<PlatCourse> getRecommendCoursewareInfoList() {
        return recommendCoursewareInfoList;
    }

    public void setRecommendCoursewareInfoList(List<PlatCourse> recommendCoursewareInfoList) {
        this.recommendCoursewareInfoList = recommendCoursewareInfoList;
    }

    /**
     * Pairs with lecturerCoursewareNumber in the request, yet returns PlatLecture entries rather
     * than courses.
     */
    public List<PlatLecture> getLecturerList() {
        return lecturerList;
    }

    public void setLecturerList(List<PlatLecture> lecturerList) {
        this.lecturerList = lecturerList;
    }

    public List<PlatCourse> getMoreCoursewareList() {
        return moreCoursewareList;
    }

    public void setMoreCoursewareList(List<PlatCourse> moreCoursewareList) {
        this.moreCoursewareList = moreCoursewareList;
    }

    /**
     * Pairs with hostOnlineSchoolNumber in the request even though the names differ.
     */
    public List<PlatSchool> getHotOnlineSchoolList() {
        return hotOnlineSchoolList;
    }

    public void setHotOnlineSchoolList(List<PlatSchool> hotOnlineSchoolList) {
        this.hotOnlineSchoolList = hotOnlineSchoolList;
    }
}
