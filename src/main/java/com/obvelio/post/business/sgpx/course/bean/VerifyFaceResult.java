/*
 * Holds the reply of a face comparison as three plain fields with getters and setters and no
 * logic. Both integer codes default to 0 until set, so an object whose codes were never set reads
 * as 0.
 */
package com.obvelio.post.business.sgpx.course.bean;

/**
 * @功能描述:人脸比对结果
 */
public class VerifyFaceResult {
    private String faceReportId;
    private int returnCode;//0 通过
    private int businessCode;//0 通过

    public String getFaceReportId() {
        return faceReportId;
    }

    public void setFaceReportId(String faceReportId) {
        this.faceReportId = faceReportId;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }
}
