/*
 * Holds one company training order with its ids, names, paid amount, a state code and the courses
 * it covers. It is Serializable, and Java serialization walks into coursewareList, so the list and
 * each PlatCourse in it must be serializable too for the whole order to be written.
 */
package com.obvelio.post.business.qypx.bean;

import com.obvelio.post.business.home.bean.PlatCourse;

import java.io.Serializable;
import java.util.List;

/**
 * @功能描述:企业培训订单
 */
public class QypxOrder implements Serializable {
    private String orderId;
    private String orderNumber;
    private String name;
    private String companySoId;
    private String companyName;
    /**
     * Kept as text, so "1200.00" stays as written with no rounding.
     */
    private String paidAmount;
    /**
     * An int, so an unset state reads 0; only 2 has a listed meaning.
     */
    private int state;//2 已支付
    private List<PlatCourse> coursewareList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanySoId() {
        return companySoId;
    }

    public void setCompanySoId(String companySoId) {
        this.companySoId = companySoId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<PlatCourse> getCoursewareList() {
        return coursewareList;
    }

    public void setCoursewareList(List<PlatCourse> coursewareList) {
        this.coursewareList = coursewareList;
    }
}
