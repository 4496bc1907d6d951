/*
 * Request for the industry path that lists a user's training-plan details. It is keyed by suId,
 * soId, applyId, a city management id and an int training category, and system() returns 1.
 */
package com.obvelio.post.business.learn_course.request;

import com.obvelio.post.http.JavaRequestBean;

public class IndustryCourseDetailsRequest extends JavaRequestBean {

    private String suId;
    private String soId;
    /**
     * Defaults to 0 when unset, unlike the String ids, which default to null.
     */
    private int trainingCategoryId;
    private String applyId;
    private String cityManagementId;


    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getCityManagementId() {
        return cityManagementId;
    }

    public void setCityManagementId(String cityManagementId) {
        this.cityManagementId = cityManagementId;
    }

    @Override
    public String method() {
        return "/api/trainingPlan/industry/listUserTrainingPlanDetail";
    }

    @Override
    public int system() {
        return 1;
    }
}
