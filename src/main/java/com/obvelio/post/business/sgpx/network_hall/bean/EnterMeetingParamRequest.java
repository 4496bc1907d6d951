/*
 * Request bean that asks for the parameters to enter a meeting room, built from the user's suId,
 * name, avatar and role plus the meeting id. All values are plain setter-assigned fields with no
 * checks, so any field never set stays null. method() names the path and system() returns 3.
 */
package com.obvelio.post.business.sgpx.network_hall.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:获取进入会议房间的参数
 */
public class EnterMeetingParamRequest extends JavaRequestBean {
    private String suId;
    private String name;
    private String userAvatar;
    /**
     * Stays 0 when setUserRole is never called; nothing here gives meaning to its values.
     */
    private int userRole;
    private String meetingId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public String method() {
        return "/live/meeting/getEnterRoomParam";
    }

    @Override
    public int system() {
        return 3;
    }
}
