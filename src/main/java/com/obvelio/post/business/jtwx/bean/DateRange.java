/*
 * Immutable time-range filter option. The int id and display name are set once in the constructor
 * and have no setters.
 */
package com.obvelio.post.business.jtwx.bean;

/**
 * @功能描述:时间范围筛选项
 */
public class DateRange {
    private int rangeId;
    private String rangeName;

    public DateRange(int rangeId, String rangeName) {
        this.rangeId = rangeId;
        this.rangeName = rangeName;
    }

    public int getRangeId() {
        return rangeId;
    }

    public String getRangeName() {
        return rangeName;
    }
}
