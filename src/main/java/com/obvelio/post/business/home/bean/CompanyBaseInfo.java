/*
 * Bean pairing a soId with its organization name, two strings with no logic.
 */
package com.obvelio.post.business.home.bean;

/**
 * @功能描述:企业基本信息
 */
public class CompanyBaseInfo {
    private String soId;//企业id
    private String organizationName;//企业名称

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
