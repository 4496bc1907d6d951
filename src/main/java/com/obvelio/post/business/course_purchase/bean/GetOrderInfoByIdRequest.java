/*
 * Request for one order's details, keyed by order number. method returns the endpoint path that
 * the HTTP layer posts this request to.
 */
package com.obvelio.post.business.course_purchase.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:查询订单信息
 */
public class GetOrderInfoByIdRequest extends JavaRequestBean {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    @Override
    public String method() {
        return "/order/courseware/getOrderInfoById";
    }
}
