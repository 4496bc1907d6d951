/*
 * Request parameters for listing exercise questions. It uses the same context ids as the exam
 * requests plus trainingAgencySoId. GetOneQuestionExerciseRequest extends this class, inheriting
 * every field and accessor and replacing only the path. A field added here therefore also appears
 * in that subclass.
 */
package com.obvelio.post.business.sgpx.question.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * 获取练习题库（故试题列表请求参数）
 */
public class ExerciseQuestionsRequest extends JavaRequestBean {

    /**
     * soId : 组织ID
     * suId : 学员ID
     * trainingPlanId : 培训计划ID
     * trainingLaborTypeId : 培训计划工种ID
     * coursewareId : 课件ID
     * trainingAgencySoId : 培训机构组织ID
     * trainingCategoryId : 练习类型
     */

    private String soId;
    private String suId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String coursewareId;
    private String trainingAgencySoId;
    private int trainingCategoryId;
    /**
     * businessType is not in the field list above. Like trainingCategoryId it is an int and reads
     * as 0 when unset.
     */
    private int businessType;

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

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public String getTrainingLaborTypeId() {
        return trainingLaborTypeId;
    }

    public void setTrainingLaborTypeId(String trainingLaborTypeId) {
        this.trainingLaborTypeId = trainingLaborTypeId;
    }

    public String getTrainingAgencySoId() {
        return trainingAgencySoId;
    }

    public void setTrainingAgencySoId(String trainingAgencySoId) {
        this.trainingAgencySoId = trainingAgencySoId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    @Override
    public String method() {
        return "/question/listQuestionExercise";
    }

    @Override
    public int system() {
        return 3;
    }
}
