/*
 * Holds one exam record for display as plain fields with no logic. The end time stays an unparsed
 * string.
 */
package com.obvelio.post.business.sgpx.question.bean;

/**
 * @功能描述:考试记录
 */
public class ExamRecordResult {
    private int testPaperType;//1 模拟考试 2 正式考试
    private String coursewareName;
    /**
     * For example, a value of 125 means 2 minutes 5 seconds.
     */
    private int spendTime;//用时秒数
    /**
     * score and passScore sit side by side with no comparison here, so whether a score equal to
     * passScore passes is left to the reader.
     */
    private int score;
    private int passScore;
    private String endTime;

    public int getTestPaperType() {
        return testPaperType;
    }

    public void setTestPaperType(int testPaperType) {
        this.testPaperType = testPaperType;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPassScore() {
        return passScore;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
