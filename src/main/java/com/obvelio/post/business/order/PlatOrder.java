/*
 * Holds one platform course order as plain fields with getters and setters: its state code,
 * identifiers, the course it buys, prices and creation date. It does no parsing, so prices and the
 * date stay as their received text.
 */
package com.obvelio.post.business.order;

/**
 * @功能描述:平台课程订单
 */
public class PlatOrder {
    /**
     * An int, so an unset state reads 0, which matches none of the three listed codes.
     */
    private int state;//1 待支付 2 已支付 3 已取消
    /**
     * orderId and orderNumber are separate values; CancelOrderRequest takes the order number, not
     * this id.
     */
    private String orderId;
    private String orderNumber;//订单号
    private String coursewareId;
    private String coursewareName;
    private String coverUrl;
    private String price;
    /**
     * Both price and paidAmount are strings, so comparing them needs parsing first; compared as
     * text, "9.00" sorts after "10.00".
     */
    private String paidAmount;//实付金额
    private String createDate;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
