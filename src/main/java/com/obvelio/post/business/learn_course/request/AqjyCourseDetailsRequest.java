/*
 * Request body for the course details of a safety-education training plan, sent to
 * /api/trainingPlan/listUserTrainingPlanDetail with system() 1. It identifies the user by suId,
 * along with soId, the plan and the training category.
 */
package com.obvelio.post.business.learn_course.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:安全教育培训方案的课程详情
 */
public class AqjyCourseDetailsRequest extends JavaRequestBean {
    private String suId;
    private String soId;
    private String planId;
    /**
     * The category id is an int here, while GoodPackageRequest takes it as a string.
     */
    private int trainingCategoryId;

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

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    @Override
    public String method() {
        return "/api/trainingPlan/listUserTrainingPlanDetail";
    }

    @Override
    public int system() {
        return 1;
    }
}
