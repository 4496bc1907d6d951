/*
 * Describes one paid course: its identity, cover, description, lecturer, training agency, price
 * data and sales count, plus the learner's progress and current position for bought courses. It
 * implements Serializable so an instance can be passed through Java serialization, which needs
 * every field type to be serializable; all fields here are String or int.
 */
package com.obvelio.post.business.course_purchase.bean;

import java.io.Serializable;

public class SellCourse implements Serializable {
    /**
     * Every field starts at its Java default, so an instance that is never filled returns null
     * for text fields (0 for numbers), and a null check reveals an unfilled text field.
     */
    private String coursewareId;
    private String coursewareName;

    private String coverUrl;
    private String description;
    private String lecturerName;
    private String trainingAgencySoId;
    private String trainingAgencyName;
    private String typeDimension;
    /**
     * Hours are held as a whole number, so fractional hours cannot be stored.
     */
    private int selectedHours;

    /**
     * The price is held as text rather than a number, so any arithmetic or comparison needs
     * parsing first, and the format is whatever the setter was given.
     */
    private String price;
    private int salesNumber;
    /**
     * A separate price string for iOS, stored independently of price; nothing here keeps the two
     * in step.
     */
    private String IOSPrice;
    //训练进度（用户学习进度）百分比 0-100（未购买不返回此字段）
    private int progress;

    /**
     * Names and IDs of the current chapter and curriculum item mark where the learner is in the
     * course. Each name and ID is set on its own, so a name may be null while its ID is set.
     */
    private String currentChapterName;

    private String currentCurriculumName;

    private String currentChapterId;
    private String currentCurriculumId;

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

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getTrainingAgencySoId() {
        return trainingAgencySoId;
    }

    public void setTrainingAgencySoId(String trainingAgencySoId) {
        this.trainingAgencySoId = trainingAgencySoId;
    }

    public String getTypeDimension() {
        return typeDimension;
    }

    public void setTypeDimension(String typeDimension) {
        this.typeDimension = typeDimension;
    }

    public int getSelectedHours() {
        return selectedHours;
    }

    public void setSelectedHours(int selectedHours) {
        this.selectedHours = selectedHours;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSalesNumber() {
        return salesNumber;
    }

    public void setSalesNumber(int salesNumber) {
        this.salesNumber = salesNumber;
    }

    /**
     * These accessor names follow the field's upper-case IOS spelling, so renaming either the
     * field or these methods can change the property name a serializer matches.
     */
    public String getIOSPrice() {
        return IOSPrice;
    }

    public void setIOSPrice(String IOSPrice) {
        this.IOSPrice = IOSPrice;
    }

    /**
     * Percentage from 0 to 100. The server omits it for courses not yet bought, so unless
     * something sets it the value stays 0.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * No clamp to 0-100 is applied here; any value given is stored as it is.
     */
    public void setProgress(int progress) {
        this.progress = progress;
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

    /**
     * These accessors pair with trainingAgencySoId even though they sit apart from it.
     */
    public String getTrainingAgencyName() {
        return trainingAgencyName;
    }

    public void setTrainingAgencyName(String trainingAgencyName) {
        this.trainingAgencyName = trainingAgencyName;
    }
}
