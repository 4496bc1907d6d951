/*
 * Request bean for an order placed with a redemption code. It holds string ids, three int fields
 * and the code itself, and its method() override names a fixed order-by-card path. Every accessor
 * is a plain get or set with no validation.
 */
package com.obvelio.post.business.purchase.bean;

import com.obvelio.post.http.JavaRequestBean;

public class SubmitExchangeOrderRequest extends JavaRequestBean {
    private String suId;
    private String orderId;//	订单id
    private String coursewareId;//	课程ID
    /**
     * buyType, buyNumber and origin are primitives, so any that are never set stay 0 rather than
     * null.
     */
    private int buyType;//	购买类型
    private int buyNumber;//	购买数量
    private int origin;//	来源
    private String onlineSchoolSoId;//	线上学校机构SoId
    /**
     * Has the same name and type as the redemptionCode field of ExchangeCourseRequest.
     */
    private String redemptionCode;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getOnlineSchoolSoId() {
        return onlineSchoolSoId;
    }

    public void setOnlineSchoolSoId(String onlineSchoolSoId) {
        this.onlineSchoolSoId = onlineSchoolSoId;
    }

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }
    @Override
    public String method() {
        return "/order/courseware/addCourseOrderByCard";
    }
}
