/*
 * One outlet row as OrganizationListActivity uses it: the name, enquiry telephone and address are
 * displayed, and soId is passed to the apply screen when a category-3 row is tapped.
 */
package com.obvelio.post.business.jtwx.apply.response;

public class Outlet{
    private String organizationName;
    private String studentApplyAdvisoryTelephone;
    private String address;
    /**
     * OrganizationListActivity never displays soId; it only forwards it as the "soId" intent
     * extra.
     */
    private String soId;

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getStudentApplyAdvisoryTelephone() {
        return studentApplyAdvisoryTelephone;
    }

    public void setStudentApplyAdvisoryTelephone(String studentApplyAdvisoryTelephone) {
        this.studentApplyAdvisoryTelephone = studentApplyAdvisoryTelephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }
}
