/*
 * Request bean for a version lookup that carries a training category, a region code and a client
 * type. method() supplies the endpoint path.
 */
package com.obvelio.post.business.mine.bean;

import com.obvelio.post.http.JavaRequestBean;

public class GetVersion extends JavaRequestBean {
    /**
     * Defaults to 10 and clientType defaults to "1", so both hold values even if a caller only
     * sets regionCode. regionCode stays null until it is set.
     */
    private int trainingCategoryId = 10;
    private String regionCode;
    private String clientType="1";

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    @Override
    public String method() {
        return "/api/version/getVersion";
    }
}
