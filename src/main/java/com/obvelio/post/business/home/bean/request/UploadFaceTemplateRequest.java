/*
 * Request bean that uploads a face template for the user in suId, with system() returning 3 and
 * method() giving the upload path. The image can be held either as a String in
 * faceImageMaterialsStream or as a File in faceImageMaterialsFileStream, together with an int type
 * code.
 */
package com.obvelio.post.business.home.bean.request;

import com.obvelio.post.http.JavaRequestBean;

import java.io.File;

/**
 * @功能描述:上传人脸模板
 */
public class UploadFaceTemplateRequest extends JavaRequestBean {
    private String suId;
    // 照片材料
    private String faceImageMaterialsStream;
    /**
     * Nothing in this class requires one image field over the other or stops both being set;
     * callers decide which to fill.
     */
    private File faceImageMaterialsFileStream;
    // 照片材料类型
    private int faceImageMaterialsType;

    @Override
    public int system() {
        return 3;
    }

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getFaceImageMaterialsStream() {
        return faceImageMaterialsStream;
    }

    public void setFaceImageMaterialsStream(String faceImageMaterialsStream) {
        this.faceImageMaterialsStream = faceImageMaterialsStream;
    }

    public File getFaceImageMaterialsFileStream() {
        return faceImageMaterialsFileStream;
    }

    public void setFaceImageMaterialsFileStream(File faceImageMaterialsFileStream) {
        this.faceImageMaterialsFileStream = faceImageMaterialsFileStream;
    }

    public int getFaceImageMaterialsType() {
        return faceImageMaterialsType;
    }

    public void setFaceImageMaterialsType(int faceImageMaterialsType) {
        this.faceImageMaterialsType = faceImageMaterialsType;
    }

    @Override
    public String method() {
        return "/api/apply/uploadPassportViaAPP";
    }
}
