/*
 * Holds filter values for the user training-plan list path returned by method(). system() returns
 * the constant 1, as the sibling beans do. Fields are simply stored and returned, with no
 * validation.
 */
package com.obvelio.post.business.jtwx.bean.request;

import com.obvelio.post.http.JavaRequestBean;

public class CompanyPlanRequest extends JavaRequestBean
{
    private String suId ;
    private String soId ;
    /**
     * Both are int, so unset values read as 0 rather than null, unlike the String-typed
     * counterparts in IndustryPlanRequest.
     */
    private int trainingCategoryId ;
    private int trainingState ;
    /**
     * These two Strings bound a range of plan begin times. They are stored as given, without
     * parsing and without checking that begin comes before end.
     */
    private String planBeginTimeSpanBegin ;
    private String planBeginTimeSpanEnd ;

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

    public int getTrainingState() {
        return trainingState;
    }

    public void setTrainingState(int trainingState) {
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
        return "/api/trainingPlan/listUserTrainingPlan.do";
    }

    @Override
    public int system() {
        return 1;
    }


}
