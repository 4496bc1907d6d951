/*
 * Holds the order id returned when an order is created, as a bean with one string field.
 */
package com.obvelio.post.business.course_purchase.bean;

/**
 * @功能描述:生成订单结果
 */
public class CreateOrderResult {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
