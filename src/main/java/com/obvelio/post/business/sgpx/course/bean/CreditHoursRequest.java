/*
 * Carries one learning-time record to save: the student and training ids, the courseware, chapter
 * and curriculum ids, a face report id, the class-hour count, the seconds learned in the chapter,
 * a platform value and two further strings. Each field is plain get/set state with no checks, and
 * method() always returns the same save path.
 */
package com.obvelio.post.business.sgpx.course.bean;

import com.obvelio.post.http.JavaRequestBean;

public class CreditHoursRequest extends JavaRequestBean {
    /**
     * 学员ID
     */
    private String suId;
    private String soId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String trainingAgencySoId;
    /**
     * 课件ID
     */
    private String coursewareId;
    /**
     * 章节ID
     */
    private String chapterId;
    /**
     * No default value, so it stays null unless setCurriculumId is called.
     */
    private String curriculumId;
    /**
     * Stays null unless setFaceReportId is called.
     */
    private String faceReportId;
    /**
     * 学时
     */
    private int classHour;
    /**
     * 当前平台一直上报3
     */
    private int platform = 3;
    /**
     * 章节学习时长
     */
    private int learnedSecond;
    /**
     * Plain strings kept with the request; nothing in this class reads or transforms them.
     */
    private String encryptionSalt;
    private String cipherAlgorithm;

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

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getFaceReportId() {
        return faceReportId;
    }

    public void setFaceReportId(String faceReportId) {
        this.faceReportId = faceReportId;
    }

    /**
     * classHour and learnedSecond are ints with no range checks, so they are 0 until set and
     * accept any value, including negative ones.
     */
    public int getClassHour() {
        return classHour;
    }

    public void setClassHour(int classHour) {
        this.classHour = classHour;
    }

    public int getLearnedSecond() {
        return learnedSecond;
    }

    public void setLearnedSecond(int learnedSecond) {
        this.learnedSecond = learnedSecond;
    }

    public String getEncryptionSalt() {
        return encryptionSalt;
    }

    public void setEncryptionSalt(String encryptionSalt) {
        this.encryptionSalt = encryptionSalt;
    }

    public String getCipherAlgorithm() {
        return cipherAlgorithm;
    }

    public void setCipherAlgorithm(String cipherAlgorithm) {
        this.cipherAlgorithm = cipherAlgorithm;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * Overrides the default of 3 set at the field.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    @Override
    public String method() {
        return "/trainingPlanLabor/creditHours/record/save";
    }

    @Override
    public int system() {
        return 3;
    }
}
