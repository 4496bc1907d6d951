/*
 * Request bean for the first-page course endpoint: the constructor takes the category id, and five
 * int fields set how many lecturer, hot, recommended, more and host-school entries to ask for,
 * each starting at 4. Setters can change any count after construction; none is checked, so 0 or a
 * negative value is stored as given. The lists in GetFirstPageCourseResult line up by name with
 * these five counts.
 */
package com.obvelio.post.business.home.bean.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:获取首页的课程列表
 */
public class GetFirstPageCourseRequest extends JavaRequestBean {
    /**
     * 精品名师课程显示数量，默认4个
     */
    private int lecturerCoursewareNumber = 4;
    /**
     * 热门课程显示数量，默认4个
     */
    private int hotCoursewareNumber = 4;
    /**
     * 推荐课程显示数量，默认4个
     */
    private int recommendCoursewareNumber = 4;
    /**
     * 更多课程显示数量，默认4个
     */
    private int moreCoursewareNumber = 4;

    /**
     * 首页建议主营网校数量，默认4个
     */
    private int hostOnlineSchoolNumber = 4;
    /**
     * 类别id
     */
    private String coursewareCategoryIdOne;
    
    /**
     * The only constructor, so every instance is given a category id; a null is accepted and kept
     * without checks, and setCoursewareCategoryIdOne can still replace it later.
     */
    public GetFirstPageCourseRequest(String coursewareCategoryIdOne) {
    	this.coursewareCategoryIdOne = coursewareCategoryIdOne;
    }

    public int getHotCoursewareNumber() {
        return hotCoursewareNumber;
    }

    public void setHotCoursewareNumber(int hotCoursewareNumber) {
        this.hotCoursewareNumber = hotCoursewareNumber;
    }

    public int getRecommendCoursewareNumber() {
        return recommendCoursewareNumber;
    }

    public void setRecommendCoursewareNumber(int recommendCoursewareNumber) {
        this.recommendCoursewareNumber = recommendCoursewareNumber;
    }

    public int getLecturerCoursewareNumber() {
        return lecturerCoursewareNumber;
    }

    public void setLecturerCoursewareNumber(int lecturerCoursewareNumber) {
        this.lecturerCoursewareNumber = lecturerCoursewareNumber;
    }

    public int getMoreCoursewareNumber() {
        return moreCoursewareNumber;
    }

    public void setMoreCoursewareNumber(int moreCoursewareNumber) {
        this.moreCoursewareNumber = moreCoursewareNumber;
    }

    public int getHostOnlineSchoolNumber() {
        return hostOnlineSchoolNumber;
    }

    public void setHostOnlineSchoolNumber(int hostOnlineSchoolNumber) {
        this.hostOnlineSchoolNumber = hostOnlineSchoolNumber;
    }

    public String getCoursewareCategoryIdOne() {
        return coursewareCategoryIdOne;
    }

    public void setCoursewareCategoryIdOne(String coursewareCategoryIdOne) {
        this.coursewareCategoryIdOne = coursewareCategoryIdOne;
    }

    /**
     * Returns a fixed path; system() is not overridden here, unlike in CompanyBaseInfoRequest.
     */
    @Override
    public String method() {
        return "/business/platform/course/getFirstPageCourse";
    }
}
