/*
 * Response body with one int flag per certificate type: ID card, driving licence and qualification
 * certificate.
 */
package com.obvelio.post.business.jtwx.certificate.response;

/**
 * @功能描述:证件上传状态
 */
public class CertificateStateResult {
    /**
     * Per the inline notes, 1 means uploaded. No other value is named, and a flag the reply leaves
     * unset stays at the int default of 0.
     */
    private int existIDCard;//1 已上传
    private int existDrivingLicense;//1 已上传
    private int existQualificationCertificate;//1 已上传

    public int getExistIDCard() {
        return existIDCard;
    }

    public void setExistIDCard(int existIDCard) {
        this.existIDCard = existIDCard;
    }

    public int getExistDrivingLicense() {
        return existDrivingLicense;
    }

    public void setExistDrivingLicense(int existDrivingLicense) {
        this.existDrivingLicense = existDrivingLicense;
    }

    public int getExistQualificationCertificate() {
        return existQualificationCertificate;
    }

    public void setExistQualificationCertificate(int existQualificationCertificate) {
        this.existQualificationCertificate = existQualificationCertificate;
    }
}
