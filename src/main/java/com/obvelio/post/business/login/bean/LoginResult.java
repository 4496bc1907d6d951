/*
 * Holds a user profile as plain fields with getters and setters and no logic; unlike the request
 * classes it has no method() path, so it only carries data.
 */
package com.obvelio.post.business.login.bean;

/**
 * @功能描述:登录结果（用户信息）
 */
public class LoginResult {
    private String suId;
    private String userName;
    private String headPortrait;
    private String mobilePhone;
    /**
     * Being an int, sex reads 0 when never set, and 0 matches neither of the two listed codes.
     */
    private int sex;//1 男 2 女
    /**
     * Only 1 carries the documented meaning; an unset field reads 0.
     */
    private int hasFaceImageTemplate;//1 已上传人脸模板

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHasFaceImageTemplate() {
        return hasFaceImageTemplate;
    }

    public void setHasFaceImageTemplate(int hasFaceImageTemplate) {
        this.hasFaceImageTemplate = hasFaceImageTemplate;
    }
}
