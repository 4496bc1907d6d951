/*
 * Holds the businessCode of a credit-hours save reply; it is 0 until setBusinessCode is called.
 */
package com.obvelio.post.business.sgpx.course.bean;

public class CreditHoursResult {

    private int businessCode;

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }
}
