/*
 * Carries a single school id fixed at construction, with no setter, and returns one fixed path
 * from method().
 */
package com.obvelio.post.business.school;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:网校详情
 */
public class SchoolDetailsRequest extends JavaRequestBean {
    private String soId;

    public SchoolDetailsRequest(String soId) {
        this.soId = soId;
    }

    public String getSoId() {
        return soId;
    }

    @Override
    public String method() {
        return "/business/organization/onlineSchool/getOnlineSchoolDetails";
    }
}
