/*
 * Serializable company training plan holding identity, category, a planned time window kept as
 * formatted strings, hours required against hours learned, and int flags for completion, payment
 * and available exercises and exams. IndustryPlan extends it, so code taking a CompanyPlan also
 * accepts industry plans. No values are computed here; progress ratios and date parsing are left
 * to callers.
 */
package com.obvelio.post.business.jtwx.bean.response;

import java.io.Serializable;

/**
 * @功能描述:企业培训方案
 */
public class CompanyPlan implements Serializable {
    private String trainingPlanId;
    private String trainingPlanName;
    private int trainingCategoryId;
    /**
     * The begin and end times are strings in the commented pattern. Comparing them with a moment
     * in time needs parsing with that same pattern. Plain string comparison orders them correctly
     * only because the pattern is fixed-width with the most significant field first.
     */
    private String planBeginTime;//yyyy-MM-dd HH:mm:ss
    private String planEndTime;//yyyy-MM-dd HH:mm:ss
    /**
     * This field pairs with currentProgress. For example, 12 learned of 40 gives 12 * 100 / 40 =
     * 30 percent in integer math, and a zero here must be guarded before dividing.
     */
    private int trainingHours;//学时
    private int currentProgress;//已学
    /**
     * The field is 0 unless set. Values other than 1 are not told apart in this class.
     */
    private int trainingState;//1 已完成
    /**
     * isLearnTag and settleType are plain ints whose values this class neither defines nor checks.
     */
    private int isLearnTag;
    private int payState;//1 已支付
    private int settleType;
    private String goodsId;
    /**
     * hadExercise, hadSimulateExam and hadFormalExam are ints rather than booleans, so callers
     * compare them against numbers. All three default to 0.
     */
    private int hadExercise;
    private int hadSimulateExam;
    private int hadFormalExam;
    /**
     * Nothing in this class ties the question count to hadExercise; the two are set independently.
     */
    private int exerciseNumbers;//练习题数

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public String getTrainingPlanName() {
        return trainingPlanName;
    }

    public void setTrainingPlanName(String trainingPlanName) {
        this.trainingPlanName = trainingPlanName;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public String getPlanBeginTime() {
        return planBeginTime;
    }

    public void setPlanBeginTime(String planBeginTime) {
        this.planBeginTime = planBeginTime;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public int getTrainingHours() {
        return trainingHours;
    }

    public void setTrainingHours(int trainingHours) {
        this.trainingHours = trainingHours;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getTrainingState() {
        return trainingState;
    }

    public void setTrainingState(int trainingState) {
        this.trainingState = trainingState;
    }

    public int getIsLearnTag() {
        return isLearnTag;
    }

    public void setIsLearnTag(int isLearnTag) {
        this.isLearnTag = isLearnTag;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getSettleType() {
        return settleType;
    }

    public void setSettleType(int settleType) {
        this.settleType = settleType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getHadExercise() {
        return hadExercise;
    }

    public void setHadExercise(int hadExercise) {
        this.hadExercise = hadExercise;
    }

    public int getHadSimulateExam() {
        return hadSimulateExam;
    }

    public void setHadSimulateExam(int hadSimulateExam) {
        this.hadSimulateExam = hadSimulateExam;
    }

    public int getHadFormalExam() {
        return hadFormalExam;
    }

    public void setHadFormalExam(int hadFormalExam) {
        this.hadFormalExam = hadFormalExam;
    }

    public int getExerciseNumbers() {
        return exerciseNumbers;
    }

    public void setExerciseNumbers(int exerciseNumbers) {
        this.exerciseNumbers = exerciseNumbers;
    }
}
