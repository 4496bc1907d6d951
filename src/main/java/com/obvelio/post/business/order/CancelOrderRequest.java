/*
 * Wraps the single order number to cancel and returns one fixed path from method(); the number is
 * null until setOrderNumber is called.
 */
package com.obvelio.post.business.order;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:取消订单
 */
public class CancelOrderRequest extends JavaRequestBean {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    @Override
    public String method() {
        return "/business/course/order/cancelOrder";
    }
}
