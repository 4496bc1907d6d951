/*
 * Request bean for the stock path, carrying suId, goodsId and trainingCategoryId, with system()
 * returning 1.
 */
package com.obvelio.post.business.jtwx.order.request;

import com.obvelio.post.http.JavaRequestBean;

public class StockRequest extends JavaRequestBean {

    private String suId;
    private String goodsId;
    /**
     * This and goodsId are stored exactly as given: unlike GoodPackageRequest, "0" is not turned
     * into null here. StockResponse also holds trainingCategoryId as an int, not a String.
     */
    private String trainingCategoryId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(String trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String method() {
        return "/api/userStockStatistics/getStock.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
