package com.obvelio.post.business.sgpx.network_hall.bean;

/**
 * @功能描述:会议记录
 */
public class MeetingRecord {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
