/*
 * Goods item open for enrollment, reduced to a string id and a name with no logic.
 */
package com.obvelio.post.business.jtwx.apply.response;

/**
 * @功能描述:可报名的商品
 */
public class ApplyGood {
    private String goodsId;
    private String goodsName;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
