/*
 * Holds the details of one course or training plan as plain fields with getters and setters, plus
 * one derived getter that picks a display name. Callers fill it through the setters and read it
 * back. Nothing here checks values or links fields to each other, so an unset reference stays null
 * and an unset int stays 0, except creditHoursUnit, which starts at 60.
 */
package com.obvelio.post.business.learn_course.response;

import com.obvelio.post.business.home.bean.PlatSchool;
import com.obvelio.post.business.learn_course.entity.Curriculum;
import com.obvelio.post.business.learn_course.entity.TrainStrategy;

import java.util.List;

public class CourseDetails {

    /**
     * applyId, planId and planName are stored as given; planName also serves as the fallback title
     * in getCourseName.
     */
    private String applyId;
    private String planId;
    private String planName;

    /**
     * 当前章节id
     */
    private String currentChapterId;

    /**
     * 当前最新学习课件id
     */
    private String currentCurriculumDataId;

    /**
     * Starts at 60 rather than 0, so a caller that never sets it reads 60; setCreditHoursUnit
     * replaces it with no range check, so zero or negative values pass through.
     */
    private int creditHoursUnit = 60;
    /**
     * Defaults to 0 when never set; this class gives its values no meaning.
     */
    private int trainingState;
    /**
     * Kept separately from currentCurriculumDataId; nothing here keeps the two in step.
     */
    private String curriculumDataId;
    private String id;
    private String name;                    // 课程名称
    private String coverUrl;                // 课程封面Url
    private String description;             // 课程描述
    private String soId;
    private String organizationName;
    private PlatSchool onlineSchoolObject;  // 所属学校
    private int collectState;               // 收藏状态
    /**
     * Held as text, so any number formatting or parsing is left to the caller.
     */
    private String praiseRate;              // 好评率
    private int purchasesCount;             // 购买用户
    /**
     * totalSecond and learnedSecond are independent; nothing checks that learnedSecond stays
     * within 0..totalSecond.
     */
    private int totalSecond;                // 课程总时长（单位：秒）
    private int learnedSecond;              // 学习总时长（单位：秒）
    private TrainStrategy userStrategy;     // 训练策略
    /**
     * The setter stores the list reference it is given, and it stays null if never set, so readers
     * must handle null.
     */
    private List<Curriculum> curriculumDataList;

    /**
     * Returns name when it is non-null, otherwise planName, otherwise null; for example name null
     * and planName "A" gives "A". An empty name still counts as non-null and wins over planName.
     */
    public String getCourseName() {
        if (getName() != null) return getName();
        if (getPlanName() != null) return getPlanName();
        return null;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getCurrentChapterId() {
        return currentChapterId;
    }

    public void setCurrentChapterId(String currentChapterId) {
        this.currentChapterId = currentChapterId;
    }

    public String getCurrentCurriculumDataId() {
        return currentCurriculumDataId;
    }

    public void setCurrentCurriculumDataId(String currentCurriculumDataId) {
        this.currentCurriculumDataId = currentCurriculumDataId;
    }

    public int getCreditHoursUnit() {
        return creditHoursUnit;
    }

    public void setCreditHoursUnit(int creditHoursUnit) {
        this.creditHoursUnit = creditHoursUnit;
    }

    public int getTrainingState() {
        return trainingState;
    }

    public void setTrainingState(int trainingState) {
        this.trainingState = trainingState;
    }

    public String getCurriculumDataId() {
        return curriculumDataId;
    }

    public void setCurriculumDataId(String curriculumDataId) {
        this.curriculumDataId = curriculumDataId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public PlatSchool getOnlineSchoolObject() {
        return onlineSchoolObject;
    }

    public void setOnlineSchoolObject(PlatSchool onlineSchoolObject) {
        this.onlineSchoolObject = onlineSchoolObject;
    }

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public void setPraiseRate(String praiseRate) {
        this.praiseRate = praiseRate;
    }

    public int getPurchasesCount() {
        return purchasesCount;
    }

    public void setPurchasesCount(int purchasesCount) {
        this.purchasesCount = purchasesCount;
    }

    public int getTotalSecond() {
        return totalSecond;
    }

    public void setTotalSecond(int totalSecond) {
        this.totalSecond = totalSecond;
    }

    public int getLearnedSecond() {
        return learnedSecond;
    }

    public void setLearnedSecond(int learnedSecond) {
        this.learnedSecond = learnedSecond;
    }

    public TrainStrategy getUserStrategy() {
        return userStrategy;
    }

    public void setUserStrategy(TrainStrategy userStrategy) {
        this.userStrategy = userStrategy;
    }

    public List<Curriculum> getCurriculumDataList() {
        return curriculumDataList;
    }

    public void setCurriculumDataList(List<Curriculum> curriculumDataList) {
        this.curriculumDataList = curriculumDataList;
    }

}
