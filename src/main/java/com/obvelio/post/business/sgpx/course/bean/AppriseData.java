/*
 * Holds one rating: the rater's names and avatar, its creation date, a star value and the text.
 * All values arrive through setters and are kept as given.
 */
package com.obvelio.post.business.sgpx.course.bean;

/**
 * @功能描述:课程评价
 */
public class AppriseData {
    private String userName;
    /**
     * userName and nickName are both stored; this class does not choose between them.
     */
    private String nickName;
    private String headPortrait;
    private String createDate;
    /**
     * A float, so half stars such as 3.5 fit; it reads 0.0 when unset.
     */
    private float level;//星级
    private String content;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
