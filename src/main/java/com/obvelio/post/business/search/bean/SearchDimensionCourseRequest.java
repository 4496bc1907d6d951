/*
 * Holds a search narrowed by two category levels, with keyword, sort choice and paging, and
 * returns one fixed path from method(). Unlike SearchCourseRequest it keeps category ids as
 * strings and adds a second-level id.
 */
package com.obvelio.post.business.search.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:按类别搜索课程
 */
public class SearchDimensionCourseRequest extends JavaRequestBean {
    private String condition;//关键字
    /**
     * Strings here, so an unset category reads null, not 0 as in SearchCourseRequest; a value such
     * as "12" is kept as text.
     */
    private String coursewareCategoryIdOne;
    private String coursewareCategoryIdTwo;
    /**
     * order is an int code with no mapping in this class; it reads 0 if unset.
     */
    private int order;
    private String orderSort;//desc asc
    /**
     * Paging ints read 0 until set; no bound is checked here.
     */
    private int pageNo;
    private int pageSize;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCoursewareCategoryIdOne() {
        return coursewareCategoryIdOne;
    }

    public void setCoursewareCategoryIdOne(String coursewareCategoryIdOne) {
        this.coursewareCategoryIdOne = coursewareCategoryIdOne;
    }

    public String getCoursewareCategoryIdTwo() {
        return coursewareCategoryIdTwo;
    }

    public void setCoursewareCategoryIdTwo(String coursewareCategoryIdTwo) {
        this.coursewareCategoryIdTwo = coursewareCategoryIdTwo;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getOrderSort() {
        return orderSort;
    }

    public void setOrderSort(String orderSort) {
        this.orderSort = orderSort;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String method() {
        return "/business/platform/course/searchDimensionCourse";
    }
}
