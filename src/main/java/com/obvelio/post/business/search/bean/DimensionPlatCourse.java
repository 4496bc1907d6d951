/*
 * Search-result course bean that adds three plain fields to PlatCourse: an int item type, and a
 * courseware category id and name. Each field has a getter and setter with no checks or defaults
 * beyond Java's, so an unset type reads 0 and unset strings read null.
 */
package com.obvelio.post.business.search.bean;

import com.obvelio.post.business.home.bean.PlatCourse;

/**
 * 多维度课件信息
 */

public class DimensionPlatCourse extends PlatCourse {
    private int recycleItemType;
    private String coursewareCategoryId;
    private String coursewareCategoryName;

    public int getRecycleItemType() {
        return recycleItemType;
    }

    public void setRecycleItemType(int recycleItemType) {
        this.recycleItemType = recycleItemType;
    }

    public String getCoursewareCategoryId() {
        return coursewareCategoryId;
    }

    public void setCoursewareCategoryId(String coursewareCategoryId) {
        this.coursewareCategoryId = coursewareCategoryId;
    }

    public String getCoursewareCategoryName() {
        return coursewareCategoryName;
    }

    public void setCoursewareCategoryName(String coursewareCategoryName) {
        this.coursewareCategoryName = coursewareCategoryName;
    }
}
