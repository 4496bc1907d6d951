/*
 * Goods package with an id, a name and a unit price, all plain fields.
 */
package com.obvelio.post.business.jtwx.apply.response;

/**
 * @功能描述:商品套餐
 */
public class GoodPackage {
    private String goodsPackageId;
    private String goodsPackageName;
    /**
     * Unlike PlatCourse's string prices, this is a float. A value such as 19.9 is stored as the
     * nearest float, so exact decimal output needs formatting.
     */
    private float unitPrice;//单价

    public String getGoodsPackageId() {
        return goodsPackageId;
    }

    public void setGoodsPackageId(String goodsPackageId) {
        this.goodsPackageId = goodsPackageId;
    }

    public String getGoodsPackageName() {
        return goodsPackageName;
    }

    public void setGoodsPackageName(String goodsPackageName) {
        this.goodsPackageName = goodsPackageName;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }
}
