/*
 * Request bean holding a suId and a goodsId, with method() returning the license stock details
 * path and system() returning 1. Both setters store their argument without checks, so either field
 * stays null until set.
 */
package com.obvelio.post.business.jtwx.order.request;

import com.obvelio.post.http.JavaRequestBean;

public class LicenseStockDetailsRequest extends JavaRequestBean {

    private String suId;
    private String goodsId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String method() {

        return "/api/userStockStatistics/getLicenseStockDetails.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
