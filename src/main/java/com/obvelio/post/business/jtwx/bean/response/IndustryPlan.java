/*
 * Industry training plan holding every CompanyPlan field plus creditHoursUnit, organization name,
 * applyId, cityManagementId and soId. As a subclass it is also Serializable and can be handed
 * anywhere a CompanyPlan is expected.
 */
package com.obvelio.post.business.jtwx.bean.response;

/**
 * @功能描述:行业培训方案
 */
public class IndustryPlan extends CompanyPlan {
    /**
     * An int code whose mapping is not defined here. It is 0 unless set.
     */
    private int creditHoursUnit;//学时单位
    private String organizationName;
    private String applyId;
    private String cityManagementId;
    private String soId;

    public int getCreditHoursUnit() {
        return creditHoursUnit;
    }

    public void setCreditHoursUnit(int creditHoursUnit) {
        this.creditHoursUnit = creditHoursUnit;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getCityManagementId() {
        return cityManagementId;
    }

    public void setCityManagementId(String cityManagementId) {
        this.cityManagementId = cityManagementId;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }
}
