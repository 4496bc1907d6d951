/*
 * Request for one goods item's details by soId and goodsId. It is posted to the path from method,
 * with system overridden to 1 like the address request.
 */
package com.obvelio.post.business.jtwx.apply.requst;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:报名商品详情
 */
public class ApplyGoodDetailsRequest extends JavaRequestBean {
    private String soId;
    private String goodsId;

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String method() {
        return "/api/goods/getIndustryGoodsDetailsById";
    }

    @Override
    public int system() {
        return 1;
    }
}
