/*
 * Request for WeChat payment parameters, carrying soId, a trade type, the order id and an integer
 * type. method supplies the endpoint path used when it is posted.
 */
package com.obvelio.post.business.course_purchase.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:获取微信支付参数
 */
public class GetPayParamRequest extends JavaRequestBean {
    private String soId;
    private String tradeType;
    private String orderId;
    /**
     * A plain int with no range checked here. It stays 0 if setType is never called.
     */
    private int type;

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String method() {
        return "/order/courseware/getPayParam";
    }
}
