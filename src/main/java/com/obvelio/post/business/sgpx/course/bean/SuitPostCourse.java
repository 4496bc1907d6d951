/*
 * Holds one course entry as a plain serializable bean: the course's identity and name, its content
 * and skill categories, its timing in seconds, the ids of its plan and agency, the chapter and
 * curriculum item currently being played, and three flags for exam requirements. Every field is
 * private and is reached only through its get/set pair, and no setter validates its input. Two
 * getters differ from plain access. getTrainingHoursSecond substitutes a default for zero, and
 * getDescription substitutes an empty string for null, so callers can use those two values without
 * checking them first.
 */
package com.obvelio.post.business.sgpx.course.bean;

import java.io.Serializable;

public class SuitPostCourse implements Serializable {
    private String coursewareId;//课程id
    private String coursewareName;//课程名称
    /**
     * Stored as a bare int. This class gives no meaning to particular values and checks no range.
     */
    private int trainingType;//培训类型
    private String coursewareContentCategoryId;//课程培训内容
    private String coursewareContentCategoryName;
    private String coursewareContentCategorySkillTypeId;//技能类别
    private String coursewareContentCategorySkillTypeName;
    private String coverUrl;//封面
    /**
     * Seconds. The getter treats zero as unset, not as a course with no content.
     */
    private int trainingHoursSecond;//课程时长
    private String description;//课程简介
    /**
     * Kept as a String here, while SuitPostCourseDetails stores a field of the same name as an int
     * preset to 45. A value must be converted when it moves between the two beans.
     */
    private String creditHoursUnit;//培训学时
    private String lecturerName;//讲师
    /**
     * Seconds studied so far, in the same unit as trainingHoursSecond. No check stops this value
     * from exceeding that total or from being negative.
     */
    private int learnedTrainingHoursSecond;//已学学时
    /**
     * An int flag, not a boolean. A freshly built instance holds 0.
     */
    private int hasGraduation;//是否已通过考试
    /**
     * Both times are opaque strings. Nothing here parses them or checks that begin comes before
     * end.
     */
    private String beginTime;
    private String endTime;

    /**
     * These context ids have the same names as fields of VerifyFaceRequest and
     * VerifyLiveFaceRequest in this package. Like those fields, they stay null until they are set.
     */
    private String soId;
    private String trainingPlanId;
    private String trainingLaborTypeId;
    private String trainingAgencySoId;
    private String trainingAgencyName;
    /**
     * An int, unlike the string ids above, matching the int trainingCategoryId of both
     * verification requests.
     */
    private int trainingCategoryId;
    //播放状态
    private String currentChapterName;//播放的章节名
    private String currentCurriculumName;//播放的课程名
    /**
     * Each id and its name are set separately, so nothing keeps a name in step with its id after
     * one of them changes.
     */
    private String currentChapterId;//当前播放的章节id
    private String currentCurriculumId;//当前播放的课程id

    //考试
    private int wetherNeedMockExam;//是否需要模拟考试
    /**
     * Like the mock exam and exercise flags next to it, this is an int that stays 0 until set.
     */
    private int wetherNeedFormalExam;//是否需要考核
    private int wetherNeedExercise;//是否需要练习

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public int getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(int trainingType) {
        this.trainingType = trainingType;
    }

    public String getCoursewareContentCategoryId() {
        return coursewareContentCategoryId;
    }

    public void setCoursewareContentCategoryId(String coursewareContentCategoryId) {
        this.coursewareContentCategoryId = coursewareContentCategoryId;
    }

    public String getCoursewareContentCategoryName() {
        return coursewareContentCategoryName;
    }

    public void setCoursewareContentCategoryName(String coursewareContentCategoryName) {
        this.coursewareContentCategoryName = coursewareContentCategoryName;
    }

    public String getCoursewareContentCategorySkillTypeId() {
        return coursewareContentCategorySkillTypeId;
    }

    public void setCoursewareContentCategorySkillTypeId(String coursewareContentCategorySkillTypeId) {
        this.coursewareContentCategorySkillTypeId = coursewareContentCategorySkillTypeId;
    }

    public String getCoursewareContentCategorySkillTypeName() {
        return coursewareContentCategorySkillTypeName;
    }

    public void setCoursewareContentCategorySkillTypeName(String coursewareContentCategorySkillTypeName) {
        this.coursewareContentCategorySkillTypeName = coursewareContentCategorySkillTypeName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Writes 3600 back into the field when it finds 0, so reading has a side effect. After
     * setTrainingHoursSecond(0), this returns 3600 and the field holds 3600 from then on. Negative
     * values are returned unchanged.
     */
    public int getTrainingHoursSecond() {
        // 未设置时默认每课1h
        if (trainingHoursSecond == 0) trainingHoursSecond = 3600;
        return trainingHoursSecond;
    }

    public void setTrainingHoursSecond(int trainingHoursSecond) {
        this.trainingHoursSecond = trainingHoursSecond;
    }

    /**
     * Returns "" for null without storing it, so the field itself can stay null. Java
     * serialization, which writes fields, still sees null.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreditHoursUnit() {
        return creditHoursUnit;
    }

    public void setCreditHoursUnit(String creditHoursUnit) {
        this.creditHoursUnit = creditHoursUnit;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public int getLearnedTrainingHoursSecond() {
        return learnedTrainingHoursSecond;
    }

    public void setLearnedTrainingHoursSecond(int learnedTrainingHoursSecond) {
        this.learnedTrainingHoursSecond = learnedTrainingHoursSecond;
    }

    /**
     * Returns the raw int. A fresh instance gives 0, and any other value comes only from
     * setHasGraduation.
     */
    public int getHasGraduation() {
        return hasGraduation;
    }

    public void setHasGraduation(int hasGraduation) {
        this.hasGraduation = hasGraduation;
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

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }

    public String getCurrentChapterName() {
        return currentChapterName;
    }

    public void setCurrentChapterName(String currentChapterName) {
        this.currentChapterName = currentChapterName;
    }

    public String getCurrentCurriculumName() {
        return currentCurriculumName;
    }

    public void setCurrentCurriculumName(String currentCurriculumName) {
        this.currentCurriculumName = currentCurriculumName;
    }

    public String getCurrentChapterId() {
        return currentChapterId;
    }

    public void setCurrentChapterId(String currentChapterId) {
        this.currentChapterId = currentChapterId;
    }

    public String getCurrentCurriculumId() {
        return currentCurriculumId;
    }

    public void setCurrentCurriculumId(String currentCurriculumId) {
        this.currentCurriculumId = currentCurriculumId;
    }

    public String getTrainingAgencyName() {
        return trainingAgencyName;
    }

    public void setTrainingAgencyName(String trainingAgencyName) {
        this.trainingAgencyName = trainingAgencyName;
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

    public int getWetherNeedMockExam() {
        return wetherNeedMockExam;
    }

    public void setWetherNeedMockExam(int wetherNeedMockExam) {
        this.wetherNeedMockExam = wetherNeedMockExam;
    }

    public int getWetherNeedFormalExam() {
        return wetherNeedFormalExam;
    }

    public void setWetherNeedFormalExam(int wetherNeedFormalExam) {
        this.wetherNeedFormalExam = wetherNeedFormalExam;
    }

    public int getWetherNeedExercise() {
        return wetherNeedExercise;
    }

    public void setWetherNeedExercise(int wetherNeedExercise) {
        this.wetherNeedExercise = wetherNeedExercise;
    }
}
