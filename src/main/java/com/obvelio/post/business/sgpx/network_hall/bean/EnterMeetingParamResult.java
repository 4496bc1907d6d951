/*
 * Holds the two strings returned for entering a meeting room, a room id and signing data, as plain
 * fields with getters and setters.
 */
package com.obvelio.post.business.sgpx.network_hall.bean;

/**
 * @功能描述:进入会议房间的参数
 */
public class EnterMeetingParamResult {
    private String roomId;
    private String signData;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }
}
