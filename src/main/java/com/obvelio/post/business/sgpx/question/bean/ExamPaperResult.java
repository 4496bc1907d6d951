/*
 * Response data for an exam paper request, held in three parts: the list of Question items, an
 * ExamConfig with the paper's settings, and a FaceStrategy with face-collection settings. Each
 * part is a plain field with a getter and setter and no checks, so any of them is null until set.
 * ExamConfig and FaceStrategy are non-static inner classes, so creating one directly needs an
 * enclosing ExamPaperResult instance. ExamConfig's testPaperId, limitTime, testPaperType,
 * passScore, testCount and suId have same-named fields in SubmitExamPaperRequest.
 */
package com.obvelio.post.business.sgpx.question.bean;

import java.util.List;

/**
 * 获取考试试题（故试题列表）
 */
public class ExamPaperResult {
    /**
     * Returns the stored list reference itself, so a caller that changes the list also changes
     * what this result holds.
     */
    public List<Question> getList() {
        return list;
    }

    public void setList(List<Question> list) {
        this.list = list;
    }

    private List<Question> list;

    private ExamConfig config;

    public ExamConfig getConfig() {
        return config;
    }

    public void setConfig(ExamConfig config) {
        this.config = config;
    }

    public FaceStrategy getFaceStrategy() {
        return faceStrategy;
    }

    public void setFaceStrategy(FaceStrategy faceStrategy) {
        this.faceStrategy = faceStrategy;
    }

    private FaceStrategy faceStrategy;

    /**
     * Paper settings for one exam. applyId is its only field with no same-named field in
     * SubmitExamPaperRequest. The other six can be copied across by name.
     */
    public class ExamConfig {

        private String applyId;
        /**
         * limitTime, passScore, testPaperType and testCount are primitive ints, so a value the
         * source leaves out reads as 0 here, not as null.
         */
        private int limitTime;
        private String testPaperId;
        private int testPaperType;
        private int passScore;
        private String suId;
        private int testCount;

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public int getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(int limitTime) {
            this.limitTime = limitTime;
        }

        public String getTestPaperId() {
            return testPaperId;
        }

        public void setTestPaperId(String testPaperId) {
            this.testPaperId = testPaperId;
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
    }

    /**
     * Face-collection settings: three int values named for the beginning, process and end of a
     * formal exam, plus a collection interval. All of them stay 0 unless set.
     */
    public class FaceStrategy {
        public int getFormalExamFaceCollectPeriodInterval() {
            return formalExamFaceCollectPeriodInterval;
        }

        public void setFormalExamFaceCollectPeriodInterval(int formalExamFaceCollectPeriodInterval) {
            this.formalExamFaceCollectPeriodInterval = formalExamFaceCollectPeriodInterval;
        }

        /**
         * The getter and setter for the interval field sit above these declarations. Each of the
         * four fields has a matching getter and setter.
         */
        private int formalExamBeginFaceIsCollect;
        private int formalExamProcessFaceIsCollect;
        private int formalExamEndFaceIsCollect;
        private int formalExamFaceCollectPeriodInterval;

        public int getFormalExamBeginFaceIsCollect() {
            return formalExamBeginFaceIsCollect;
        }

        public void setFormalExamBeginFaceIsCollect(int formalExamBeginFaceIsCollect) {
            this.formalExamBeginFaceIsCollect = formalExamBeginFaceIsCollect;
        }

        public int getFormalExamProcessFaceIsCollect() {
            return formalExamProcessFaceIsCollect;
        }

        public void setFormalExamProcessFaceIsCollect(int formalExamProcessFaceIsCollect) {
            this.formalExamProcessFaceIsCollect = formalExamProcessFaceIsCollect;
        }

        public int getFormalExamEndFaceIsCollect() {
            return formalExamEndFaceIsCollect;
        }

        public void setFormalExamEndFaceIsCollect(int formalExamEndFaceIsCollect) {
            this.formalExamEndFaceIsCollect = formalExamEndFaceIsCollect;
        }


    }
}
