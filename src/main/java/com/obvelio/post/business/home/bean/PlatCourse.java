/*
 * Serializable platform course listing with id, name, cover, price, discounted price, buyer count
 * and school name. Being Serializable, it can be put into an Intent or Bundle as an extra.
 */
package com.obvelio.post.business.home.bean;

import java.io.Serializable;

/**
 * @功能描述:平台课程
 */
public class PlatCourse implements Serializable {
    private String id;//课程id
    private String name;//课程名称
    private String coverUrl;//封面
    /**
     * price and discountPrice are strings, so comparing them or doing arithmetic needs parsing
     * first. This class does none.
     */
    private String price;//价格
    private String discountPrice;//优惠价
    /**
     * The buyer count is an int and is 0 unless set.
     */
    private int salesNumber;//购买人数
    private String onlineSchoolName;//网校名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getSalesNumber() {
        return salesNumber;
    }

    public void setSalesNumber(int salesNumber) {
        this.salesNumber = salesNumber;
    }

    public String getOnlineSchoolName() {
        return onlineSchoolName;
    }

    public void setOnlineSchoolName(String onlineSchoolName) {
        this.onlineSchoolName = onlineSchoolName;
    }
}
