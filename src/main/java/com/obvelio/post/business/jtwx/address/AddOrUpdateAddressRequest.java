/*
 * Abstract request for saving a shipping address, holding suId, the address id and every address
 * field. A subclass's addOrUpdate decides between editing and adding, and method turns that choice
 * into one of two endpoint paths. system is overridden to return 1.
 */
package com.obvelio.post.business.jtwx.address;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:修改或新增地址
 */
public abstract class AddOrUpdateAddressRequest extends JavaRequestBean {
    private String suId;
    /**
     * method never reads addressId, so the choice between add and update rests only on
     * addOrUpdate.
     */
    private String addressId;
    private String consignee;
    private String mobilePhone;
    private String telephone;
    private String province;
    private String city;
    private String area;
    private String detailedAddress;
    private String postcode;
    /**
     * An int flag, 0 unless set, matching the isDefault field of Address.
     */
    private int isDefault;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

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

    /**
     * @return 1 修改，2 新增
     */
    public abstract int addOrUpdate();

    @Override
    public String method() {
        // Only exactly 1 selects the update path. Any other value falls through to the add path;
        // for example, a subclass returning 0 would add.
        return addOrUpdate() == 1 ? "/user/address/update.do" : "/user/address/add.do";
    }

    @Override
    public int system() {
        // The constant 1 is also returned by ApplyGoodDetailsRequest and OutletRequest. Requests
        // that do not override system use whatever the base returns.
        return 1;
    }
}
