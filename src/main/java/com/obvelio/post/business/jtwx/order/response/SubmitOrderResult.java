/*
 * Order submission reply holding payment parameters, plus display fields that the client fills in.
 * It is Serializable, so GoodPackageListActivity can pass it whole as an intent extra to
 * PaymentActivity.
 */
package com.obvelio.post.business.jtwx.order.response;

import java.io.Serializable;

/**
 * @功能描述:提交订单结果（微信支付参数）
 */
public class SubmitOrderResult implements Serializable {
    /**
     * appId through sign come from the server reply; the client code in this document sets none of
     * them.
     */
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timestamp;
    private String sign;
    /**
     * amount, goodsName and num are set locally after the reply, from the chosen package, before
     * the payment screen is launched. The amount comes from numScaleTwo, and num is always 1
     * there.
     */
    private float amount;//金额
    private String goodsName;
    private int num;//数量

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
