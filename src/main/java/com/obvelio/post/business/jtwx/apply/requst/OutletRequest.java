/*
 * Request for the list of outlets, filtered by province code, city code and training category id.
 * method gives the path, and system returns 1.
 */
package com.obvelio.post.business.jtwx.apply.requst;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:报名网点列表
 */
public class OutletRequest extends JavaRequestBean {
    private String provinceCode;
    private String cityCode;
    /**
     * An int like SystemCategory's id and CompanyPlan's trainingCategoryId. It stays 0 when not
     * set.
     */
    private int trainingCategoryId;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    @Override
    public String method() {
        return "/staffIndustry/listOutlet.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
