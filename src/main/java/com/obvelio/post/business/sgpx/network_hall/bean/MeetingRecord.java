/*
 * One row of a meeting history list as plain fields with getters and setters. The date and
 * speaking time are kept as unparsed strings, so any formatting or sorting is left to whoever
 * reads them. personNum stays 0 when it is never set.
 */
package com.obvelio.post.business.sgpx.network_hall.bean;

/**
 * @功能描述:会议记录
 */
public class MeetingRecord {
    private String id;
    private String meetingDate;//日期
    private String meetingName;//名字
    private int personNum;//人数
    private String speaker;//发言人
    private String speakTime;//发言时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeetingDate() {
        return meetingDate;
    }

    public void setMeetingDate(String meetingDate) {
        this.meetingDate = meetingDate;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(String speakTime) {
        this.speakTime = speakTime;
    }
}
