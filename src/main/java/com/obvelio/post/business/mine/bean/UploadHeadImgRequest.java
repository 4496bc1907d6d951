/*
 * Pairs a user id with an image encoded as one string and returns a fixed path from method().
 */
package com.obvelio.post.business.mine.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:上传头像，返回头像地址
 */
public class UploadHeadImgRequest extends JavaRequestBean {
    private String suId;
    /**
     * Stored as given; this class neither strips the prefix nor checks the encoding.
     */
    private String fileImage;//data:image/jpg;base64,...

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getFileImage() {
        return fileImage;
    }

    public void setFileImage(String fileImage) {
        this.fileImage = fileImage;
    }

    @Override
    public String method() {
        return "/headimage/uploadHeadImage";
    }
}
