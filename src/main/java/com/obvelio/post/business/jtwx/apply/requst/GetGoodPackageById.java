/*
 * Request for the goods that can be purchased for an industry, keyed by category, goods id, settle
 * type, outlet soId and suId. These five fields match the same-named fields of ApplyResponse by
 * name and type, so that response's values can be copied across one for one.
 */
package com.obvelio.post.business.jtwx.apply.requst;

import com.obvelio.post.http.JavaRequestBean;

public class GetGoodPackageById extends JavaRequestBean {
    private int trainingCategoryId;
    private String goodsId;
    /**
     * A plain int, so it is 0 when never set.
     */
    private int settleType;
    private String soId;
    private String suId;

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

    public int getSettleType() {
        return settleType;
    }

    public void setSettleType(int settleType) {
        this.settleType = settleType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    /**
     * Unlike ApplyGoodRequest, this class does not override type(), so it inherits
     * JavaRequestBean's value.
     */
    @Override
    public int system() {
        return 1;
    }

    @Override
    public String method() {
        return "/api/goods/getPurchaseGoodsListForIndustry";
    }
}
