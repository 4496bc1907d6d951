/*
 * Wraps one page of course ratings as a list of AppriseData records, which stays null until set.
 */
package com.obvelio.post.business.sgpx.course.bean;

import java.util.List;

/**
 * @功能描述:课程评价分页
 */
public class AppraiseResult {
    private List<AppriseData> records;

    public List<AppriseData> getRecords() {
        return records;
    }

    public void setRecords(List<AppriseData> records) {
        this.records = records;
    }
}
