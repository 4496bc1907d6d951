/*
 * Wraps one page of orders as a records list of Order, which stays null until set.
 */
package com.obvelio.post.business.sgpx.order.bean;

import java.util.List;

/**
 * @功能描述:我的订单分页
 */
public class GetOrdersResult {
    private List<Order> records;

    public List<Order> getRecords() {
        return records;
    }

    public void setRecords(List<Order> records) {
        this.records = records;
    }
}
