/*
 * Wraps one page of meeting history as a list of records, which stays null until setRecords is
 * called.
 */
package com.obvelio.post.business.sgpx.network_hall.bean;

import java.util.List;

/**
 * @功能描述:历史会议记录分页
 */
public class MeetingRecordsResult {
    private List<MeetingRecord> records;

    public List<MeetingRecord> getRecords() {
        return records;
    }

    public void setRecords(List<MeetingRecord> records) {
        this.records = records;
    }
}
