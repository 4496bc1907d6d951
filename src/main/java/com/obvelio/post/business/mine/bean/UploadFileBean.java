/*
 * Builds a multipart form upload that carries suId and an image file. Callers set both fields and
 * then call buildRequestBody before reading getRequestBody, which returns null until then. type()
 * reports 2 and method() names the head-image endpoint.
 */
package com.obvelio.post.business.mine.bean;

import com.obvelio.post.http.JavaRequestBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFileBean extends JavaRequestBean {

    private String suId;
    File fileImage;

    private RequestBody requestBody;

    /**
     * Reads fileImage.getName(), so setFileImage must be called first, and a null file fails here.
     * It returns this so the call can be chained after the setters.
     */
    public UploadFileBean buildRequestBody() {
        /*---------文件参数---------*/
        RequestBody img = RequestBody.create(MediaType.parse("multipart/form-data"), fileImage);
        requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("suId", suId)
                .addFormDataPart("fileImage", fileImage.getName(), img)
                .build();
        return this;
    }

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public File getFileImage() {
        return fileImage;
    }

    public void setFileImage(File fileImage) {
        this.fileImage = fileImage;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    @Override
    public int type() {
        return 2;
    }

    @Override
    public String method() {
        return "/headimage/editHeadImage";
    }
}
