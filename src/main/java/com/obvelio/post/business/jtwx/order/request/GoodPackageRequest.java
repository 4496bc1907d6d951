/*
 * Request bean for the purchase goods list path, carrying suId, soId, an int settleType, goodsId
 * and trainingCategoryId, with system() fixed at 1.
 */
package com.obvelio.post.business.jtwx.order.request;

import com.obvelio.post.http.JavaRequestBean;

public class GoodPackageRequest extends JavaRequestBean {
    private  String suId;
    private String soId;
    private int settleType;
    private String goodsId;
    private String trainingCategoryId;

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

    /**
     * Stores null for the exact string "0" and any other value as given, so setGoodsId("0") makes
     * getGoodsId() return null while "12" stays "12". The null test runs first, so a null argument
     * is stored without calling equals on it.
     */
    public void setGoodsId(String goodsId) {
        if(goodsId!=null&&goodsId.equals("0")){
            this.goodsId=null;
        }else{
            this.goodsId = goodsId;
        }
    }

    /**
     * Same rule as setGoodsId: "0" becomes null, and null or any other string is kept unchanged.
     */
    public void setTrainingCategoryId(String trainingCategoryId) {
        if(trainingCategoryId!=null&&trainingCategoryId.equals("0")){
            this.trainingCategoryId=null;
        }else{
            this.trainingCategoryId = trainingCategoryId;
        }
    }

    public String getTrainingCategoryId() {
        return trainingCategoryId;
    }

    @Override
    public String method() {
        return "/api/goods/getPurchaseGoodsList.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
