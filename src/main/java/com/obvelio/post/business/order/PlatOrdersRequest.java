/*
 * Request bean for a user's order list. The caller sets suId, and method() returns the order-info
 * endpoint path.
 */
package com.obvelio.post.business.order;

import com.obvelio.post.http.JavaRequestBean;

/**
 * 查询平台所有订单
 */

public class PlatOrdersRequest extends JavaRequestBean {
    private String suId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    @Override
    public String method() {
        return "/business/course/order/getMyOrderInfo";
    }
}
