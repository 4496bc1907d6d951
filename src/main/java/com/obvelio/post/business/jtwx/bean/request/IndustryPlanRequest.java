/*
 * Holds filter values for the industry training-plan list path returned by method(), with system()
 * returning the constant 1. It has the same fields as CompanyPlanRequest except soId.
 */
package com.obvelio.post.business.jtwx.bean.request;

import com.obvelio.post.http.JavaRequestBean;

public class IndustryPlanRequest extends JavaRequestBean
{
    private String suId ;
    /**
     * Unlike CompanyPlanRequest, category and state are Strings, so they can be left null instead
     * of defaulting to 0.
     */
    private String trainingCategoryId ;
    private String trainingState ;
    private String planBeginTimeSpanBegin ;
    private String planBeginTimeSpanEnd ;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(String trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public String getTrainingState() {
        return trainingState;
    }

    public void setTrainingState(String trainingState) {
        this.trainingState = trainingState;
    }

    public String getPlanBeginTimeSpanBegin() {
        return planBeginTimeSpanBegin;
    }

    public void setPlanBeginTimeSpanBegin(String planBeginTimeSpanBegin) {
        this.planBeginTimeSpanBegin = planBeginTimeSpanBegin;
    }

    public String getPlanBeginTimeSpanEnd() {
        return planBeginTimeSpanEnd;
    }

    public void setPlanBeginTimeSpanEnd(String planBeginTimeSpanEnd) {
        this.planBeginTimeSpanEnd = planBeginTimeSpanEnd;
    }

    @Override
    public String method() {
        return "/api/trainingPlan/industry/listUserTrainingPlan.do";
    }

    @Override
    public int system() {
        return 1;
    }


}
