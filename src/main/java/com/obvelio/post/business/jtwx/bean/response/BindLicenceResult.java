/*
 * Carries one integer business code through a plain getter and setter; the field is 0 until it is
 * set.
 */
package com.obvelio.post.business.jtwx.bean.response;

public class BindLicenceResult {
    private int businessCode;

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }
}
