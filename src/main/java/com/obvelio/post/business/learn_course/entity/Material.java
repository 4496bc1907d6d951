/*
 * A courseware material entry that holds only its url.
 */
package com.obvelio.post.business.learn_course.entity;

/**
 * @功能描述:课件资料
 */
public class Material {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
