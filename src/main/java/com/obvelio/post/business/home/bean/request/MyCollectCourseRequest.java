/*
 * Request bean for the collected courses of the user given by suId; only method() is overridden,
 * so system() keeps what JavaRequestBean defines.
 */
package com.obvelio.post.business.home.bean.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:已收藏的课程
 */
public class MyCollectCourseRequest extends JavaRequestBean {
    private String suId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    @Override
    public String method() {
        return "/business/platform/course/collection";
    }
}
