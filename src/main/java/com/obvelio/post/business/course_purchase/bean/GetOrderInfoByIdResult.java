/*
 * Holds the order details returned when an order is looked up by ID: the courseware it covers, the
 * order ID and status, and, for status queries, an encrypted aggregate string and an expected
 * arrival date. It is a plain data holder with getters and setters and no logic.
 */
package com.obvelio.post.business.course_purchase.bean;

public class GetOrderInfoByIdResult {
    /**
     *    课件概要ID
     */
    private String coursewareId;
    /**
     *    课件名称
     */
    private String coursewareName;
    /**
     *    课件类型维度'(-1不限，0自定义，1管理，2销售，3服务，4融资，5通用，6职业)',
     */
    private String typeDimension;
    /**
     *    线上培训订单ID
     */
    private String ofId;
    /**
     *    订单状态标记（1待付款 2线下支付成功，待到账 3交易成功）',
     */
    private int orderStatus;
    /**
     *    聚合数据加密串（订单状态查询时返回）',
     */
    private String aggregateAmount;
    /**
     *    预计到账日期yyyy-MM-dd（订单状态查询时返回）',
     */
    private String arriveAccountDate;

    /**
     * Cover image address of the courseware. It stays null unless something sets it.
     */
    private String coverUrl;

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public String getTypeDimension() {
        return typeDimension;
    }

    public void setTypeDimension(String typeDimension) {
        this.typeDimension = typeDimension;
    }

    public String getOfId() {
        return ofId;
    }

    public void setOfId(String ofId) {
        this.ofId = ofId;
    }

    /**
     * Returns the raw status code. The listed values run from 1 to 3, so a 0 here means no status
     * was set or received.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The value is kept as an opaque encrypted string, so nothing here parses it into a number.
     */
    public String getAggregateAmount() {
        return aggregateAmount;
    }

    public void setAggregateAmount(String aggregateAmount) {
        this.aggregateAmount = aggregateAmount;
    }

    /**
     * The date stays a yyyy-MM-dd string, so callers that compare or order dates must parse it
     * themselves.
     */
    public String getArriveAccountDate() {
        return arriveAccountDate;
    }

    public void setArriveAccountDate(String arriveAccountDate) {
        this.arriveAccountDate = arriveAccountDate;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
