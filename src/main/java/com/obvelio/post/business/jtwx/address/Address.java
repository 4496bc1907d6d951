/*
 * Serializable shipping address whose fields match those AddOrUpdateAddressRequest sends, minus
 * suId. Being Serializable, it can be put into an Intent or Bundle as an extra.
 */
package com.obvelio.post.business.jtwx.address;

import java.io.Serializable;

/**
 * @功能描述:收货地址
 */
public class Address implements Serializable {
    private String addressId;
    private String consignee;//收件人
    private String mobilePhone;
    /**
     * telephone is kept apart from mobilePhone. Both are plain strings with no format check.
     */
    private String telephone;
    /**
     * province, city and area are free strings. Nothing here checks them against each other or
     * against codes.
     */
    private String province;
    private String city;
    private String area;
    private String detailedAddress;
    private String postcode;
    /**
     * The field is 0 unless set. By its comment, only 1 marks the default address.
     */
    private int isDefault;//1 默认地址

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
