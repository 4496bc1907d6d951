/*
 * Request parameters for submitting an exam result. It combines the training context ids, the
 * paper settings that ExamPaperResult.ExamConfig provides (testPaperId, limitTime, testPaperType,
 * passScore, testCount), the attempt's begin time, end time and score, the face report ids, and
 * the per-question answers as a list of Dtj. Setters store values as given with no checks, so the
 * caller must fill every field it needs before the request is used. platform starts at 3. Every
 * other int starts at 0, and every String and the answer list start at null.
 */
package com.obvelio.post.business.sgpx.question.bean;

import com.obvelio.post.http.JavaRequestBean;

import java.io.Serializable;
import java.util.List;

/**
 * 提交考试成绩请求参数
 */
public class SubmitExamPaperRequest extends JavaRequestBean {

    private String soId;
    private String suId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String coursewareId;
    private String testPaperId;
    private int limitTime;
    private int testPaperType;
    private int passScore;
    private int testCount;
    /**
     * beginTime and endTime are plain Strings, so their format is whatever the caller supplies.
     * Nothing here parses or compares them.
     */
    private String beginTime;
    private String endTime;
    private int score;
    /**
     * A single String, not a list, so several ids, if any, must already be combined into this one
     * value by the caller.
     */
    private String faceReportIds;
    /**
     * Starts at 3 rather than 0, so a request whose caller never calls setPlatform still carries
     * 3. UpExerciseResultRequest has a platform field with no such initial value.
     */
    private int platform = 3;
    private int businessType;
    /**
     * Each Dtj pairs one answer with its exerciseId. The setter keeps the caller's list itself, so
     * later changes to that list show up here.
     */
    private List<Dtj> examAnswerList;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getTrainingLaborTypeId() {
        return trainingLaborTypeId;
    }

    public void setTrainingLaborTypeId(String trainingLaborTypeId) {
        this.trainingLaborTypeId = trainingLaborTypeId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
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

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public List<Dtj> getExamAnswerList() {
        return examAnswerList;
    }

    public void setExamAnswerList(List<Dtj> examAnswerList) {
        this.examAnswerList = examAnswerList;
    }

    @Override
    public String method() {
        // Returns "/exam/submitGrade", the third path under "/exam/" next to those of
        // ExamPaperRequest and ExamRecordRequest.
        return "/exam/submitGrade";
    }

    @Override
    public int system() {
        return 3;
    }

    /**
     * 单题作答
     */
    public static class Dtj implements Serializable {

        /**
         * Dtj is static and Serializable, so it can be created without a SubmitExamPaperRequest
         * instance. Its only constructor takes both answer and exerciseId, so there is no
         * no-argument constructor.
         */
        private String answer;
        private String exerciseId;

        public Dtj(String answer, String exerciseId) {
            this.answer = answer;
            this.exerciseId = exerciseId;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getExerciseId() {
            return exerciseId;
        }

        public void setExerciseId(String exerciseId) {
            this.exerciseId = exerciseId;
        }
    }
}
