/*
 * Request that sends a training category id and an outlet soId to the industry goods list
 * endpoint.
 */
package com.obvelio.post.business.jtwx.apply.requst;

import com.obvelio.post.http.JavaRequestBean;

public class ApplyGoodRequest extends JavaRequestBean {
    private int trainingCategoryId;
    private String soId;

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    /**
     * system(), method() and type() supply this request's fixed settings to JavaRequestBean;
     * UploadApplyPicRequest and UserApplyInfoRequest also return 1 and 3 and differ only in the
     * path.
     */
    @Override
    public int system() {
        return 1;
    }

    @Override
    public String method() {
        return "/api/goods/getIndustryGoodsListBySoId";
    }

    @Override
    public int type() {
        return 3;
    }
}
