/*
 * Request for the course category list that adds no fields and only supplies the endpoint path.
 */
package com.obvelio.post.business.home.bean.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:获取课程类别树（全部三级类别）
 */
public class CourseDimensionRequest extends JavaRequestBean {

    @Override
    public String method() {
        return "/business/platform/course/getCoursewareCategoryList";
    }
}
