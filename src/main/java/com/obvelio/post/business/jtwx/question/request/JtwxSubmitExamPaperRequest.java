/*
 * Holds the result of a finished exam for submission on the industry path: ids, attempt count,
 * begin and end times, score, limits and face report ids. CompanyPlanSubmitExamPaperRequest
 * extends it and overrides only method(), so any field added or renamed here also changes what
 * that subclass carries.
 */
package com.obvelio.post.business.jtwx.question.request;

import com.obvelio.post.http.JavaRequestBean;

public class JtwxSubmitExamPaperRequest extends JavaRequestBean {
    private String suId;
    private String applyId;
    private String trainingPlanId;
    private String testPaperId;
    /**
     * int counters and scores default to 0 if a setter is skipped, and nothing here ties score to
     * passScore or checks that either is in range.
     */
    private int testCount;
    /**
     * Times are kept as plain Strings, so this class imposes no format and does not check that
     * beginTime comes before endTime.
     */
    private String beginTime;
    private String endTime;
    private int score;
    private int limitTime;
    private int testPaperType;
    private int passScore;
    /**
     * Kept as one String; this class does no splitting or joining.
     */
    private String faceReportIds;

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(String testPaperId) {
        this.testPaperId = testPaperId;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public int getTestPaperType() {
        return testPaperType;
    }

    public void setTestPaperType(int testPaperType) {
        this.testPaperType = testPaperType;
    }

    public int getPassScore() {
        return passScore;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getFaceReportIds() {
        return faceReportIds;
    }

    public void setFaceReportIds(String faceReportIds) {
        this.faceReportIds = faceReportIds;
    }

    @Override
    public String method() {
        return "/exam/industry/submitGrade.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
