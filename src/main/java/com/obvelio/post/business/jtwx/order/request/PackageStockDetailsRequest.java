/*
 * Request bean for the goods package stock details path, carrying suId, orderFormGoodsPackageId
 * and goodsId, with system() fixed at 1. Every setter stores its argument unchanged.
 */
package com.obvelio.post.business.jtwx.order.request;

import com.obvelio.post.http.JavaRequestBean;

public class PackageStockDetailsRequest extends JavaRequestBean {
    private String suId;
    /**
     * Shares its name with orderFormGoodsPackageId in StockResponse.PackageGoodStockBean. Null
     * stays null, since the setter does no checking.
     */
    private String orderFormGoodsPackageId;
    private String goodsId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getOrderFormGoodsPackageId() {
        return orderFormGoodsPackageId;
    }

    public void setOrderFormGoodsPackageId(String orderFormGoodsPackageId) {
        this.orderFormGoodsPackageId = orderFormGoodsPackageId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String method() {
        return "/api/userStockStatistics/getGoodsPackageStockDetails.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
