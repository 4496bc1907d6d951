/*
 * Request bean for the order creation path, holding suId, soId, goodsPackageId, a package count,
 * payBank, tradeType and an int studyType. Every setter stores its value as given with no checks,
 * and system() returns 1 like the other request beans here.
 */
package com.obvelio.post.business.jtwx.order.request;

import com.obvelio.post.http.JavaRequestBean;

public class SubmitOrderRequest extends JavaRequestBean {
    private String suId;
    private String soId;
    private String goodsPackageId;
     /**
      * Primitive int, so it reads 0 if setGoodsPackageNumber is never called. No range check is
      * made, so zero or negative counts are kept as given.
      */
     private int goodsPackageNumber;
    private String payBank;
    private String tradeType;
    /**
     * Also a primitive int that reads 0 until set, unlike the String fields, which read null.
     */
    private int studyType;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getGoodsPackageId() {
        return goodsPackageId;
    }

    public void setGoodsPackageId(String goodsPackageId) {
        this.goodsPackageId = goodsPackageId;
    }

    public int getGoodsPackageNumber() {
        return goodsPackageNumber;
    }

    public void setGoodsPackageNumber(int goodsPackageNumber) {
        this.goodsPackageNumber = goodsPackageNumber;
    }

    public String getPayBank() {
        return payBank;
    }

    public void setPayBank(String payBank) {
        this.payBank = payBank;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public int getStudyType() {
        return studyType;
    }

    public void setStudyType(int studyType) {
        this.studyType = studyType;
    }

    @Override
    public String method() {
        return "/api/order/generateCreteOrderForPostAlliance";
    }

    @Override
    public int system() {
        return 1;
    }
}
