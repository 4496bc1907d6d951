/*
 * Request body for uploading a driving licence. It carries the licence details as strings plus the
 * licence image as a base64 data URI, and posts them to /staffIndustry/uploadDrivingLicense.do.
 * Every field is a plain getter and setter pair; nothing in this class checks formats or required
 * values.
 */
package com.obvelio.post.business.jtwx.certificate.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:上传驾驶证
 */
public class UploadDrivingCardRequest extends JavaRequestBean {
    private String suId;
    private String drivingPermitType;//准驾车型
    private String drivingLicenseNumber;
    private String archivesNumber;//档案编号
    private String newLicenseDate;//初次领证日期
    /**
     * effectiveDate and expirationDate are carried as strings; the class does no parsing, so their
     * format is whatever the caller sets.
     */
    private String effectiveDate;
    private String expirationDate;
    /**
     * Holds the full data URI including its prefix, as the inline example shows, not just the raw
     * base64 payload.
     */
    private String drivingLicenseMaterialsFileStream;//data:image/jpg;base64,...

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getDrivingPermitType() {
        return drivingPermitType;
    }

    public void setDrivingPermitType(String drivingPermitType) {
        this.drivingPermitType = drivingPermitType;
    }

    public String getDrivingLicenseNumber() {
        return drivingLicenseNumber;
    }

    public void setDrivingLicenseNumber(String drivingLicenseNumber) {
        this.drivingLicenseNumber = drivingLicenseNumber;
    }

    public String getArchivesNumber() {
        return archivesNumber;
    }

    public void setArchivesNumber(String archivesNumber) {
        this.archivesNumber = archivesNumber;
    }

    public String getNewLicenseDate() {
        return newLicenseDate;
    }

    public void setNewLicenseDate(String newLicenseDate) {
        this.newLicenseDate = newLicenseDate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getDrivingLicenseMaterialsFileStream() {
        return drivingLicenseMaterialsFileStream;
    }

    public void setDrivingLicenseMaterialsFileStream(String drivingLicenseMaterialsFileStream) {
        this.drivingLicenseMaterialsFileStream = drivingLicenseMaterialsFileStream;
    }

    /**
     * Endpoint path for this request; system() below returns 1, as CertificateStateRequest does.
     */
    @Override
    public String method() {
        return "/staffIndustry/uploadDrivingLicense.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
