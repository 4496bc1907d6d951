/*
 * Holds a keyword search over courses and schools with a category, sort choice and paging, all set
 * through setters, and returns one fixed path from method().
 */
package com.obvelio.post.business.search.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:搜索课程和网校
 */
public class SearchCourseRequest extends JavaRequestBean {
    private String condition;//关键字
    /**
     * An int here, unlike the String in SearchDimensionCourseRequest, so an unset category reads 0
     * rather than null.
     */
    private int coursewareCategoryIdOne;
    /**
     * order is an int code and orderSort a separate string; left unset they read 0 and null.
     */
    private int order;
    private String orderSort;//desc asc
    private int pageNo;
    private int pageSize;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getCoursewareCategoryIdOne() {
        return coursewareCategoryIdOne;
    }

    public void setCoursewareCategoryIdOne(int coursewareCategoryIdOne) {
        this.coursewareCategoryIdOne = coursewareCategoryIdOne;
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
        return "/business/platform/course/searchCourse";
    }
}
