/*
 * One order row from the order list reply: the order id, the names of category, goods and package,
 * the quantity, the amount and the creation time.
 */
package com.obvelio.post.business.jtwx.order.response;

/**
 * @功能描述:订单
 */
public class JtwxOrder {
    private String ofId;//订单号
    private String trainingCategoryName;
    private String goodsName;
    private String goodsPackageName;
    private int goodsPackageNumber;//数量
    /**
     * The amount is a string here, unlike the float amount in SubmitOrderResult, so any arithmetic
     * on it needs parsing first; as text it keeps exactly what the server sent.
     */
    private String aggregateAmount;//金额
    /**
     * createDate is also kept as text; this class does no date parsing or time zone handling.
     */
    private String createDate;

    public String getOfId() {
        return ofId;
    }

    public void setOfId(String ofId) {
        this.ofId = ofId;
    }

    public String getTrainingCategoryName() {
        return trainingCategoryName;
    }

    public void setTrainingCategoryName(String trainingCategoryName) {
        this.trainingCategoryName = trainingCategoryName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPackageName() {
        return goodsPackageName;
    }

    public void setGoodsPackageName(String goodsPackageName) {
        this.goodsPackageName = goodsPackageName;
    }

    public int getGoodsPackageNumber() {
        return goodsPackageNumber;
    }

    public void setGoodsPackageNumber(int goodsPackageNumber) {
        this.goodsPackageNumber = goodsPackageNumber;
    }

    public String getAggregateAmount() {
        return aggregateAmount;
    }

    public void setAggregateAmount(String aggregateAmount) {
        this.aggregateAmount = aggregateAmount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
