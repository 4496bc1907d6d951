/*
 * Plain data holder for one order: nine private fields, each read and written only through its own
 * getter and setter with no checks, so every String field stays null and the status stays 0 until
 * set.
 */
package com.obvelio.post.business.sgpx.order.bean;

/**
 * 类描述：订单bean
 */
public class Order {

    private String coursewareId;
    private String coursewareName;
    private String typeDimension;
    private String ofId;
    /**
     * The only primitive field, so it defaults to 0, and an unset status cannot be told apart from
     * a status that was set to 0.
     */
    private int ordeStatus;
    /**
     * The amount is kept as text, and nothing here parses or rounds it, so callers must convert it
     * themselves before doing any arithmetic.
     */
    private String aggregateAmount;
    /**
     * The date is stored as a raw String with no format check.
     */
    private String arriveAccountDate;
    private String coverUrl;
    private String orderNumber;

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

    public int getOrdeStatus() {
        return ordeStatus;
    }

    public void setOrdeStatus(int ordeStatus) {
        this.ordeStatus = ordeStatus;
    }

    public String getAggregateAmount() {
        return aggregateAmount;
    }

    public void setAggregateAmount(String aggregateAmount) {
        this.aggregateAmount = aggregateAmount;
    }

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

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
