/*
 * Plain data holder that greenDAO fills and reads through ExerciseRecordBeanDao, one field per
 * column of EXERCISE_RECORD_BEAN in the order of that DAO's Properties. Renaming, retyping or
 * reordering a field means changing the DAO's property list, CREATE TABLE text, bindValues and
 * readEntity together.
 */
package com.obvelio.post.db;

/** Local tally of one suitable-post exercise (greenDAO entity, table EXERCISE_RECORD_BEAN). */
public class ExerciseRecordBean {
    /**
     * Primary key as text; the DAO never generates it, so it must be set before insert, and two
     * objects with the same id map to the same row.
     */
    private String id;
    private String suId;
    private String soId;
    private String coursewareId;
    private String trainingAgencySoId;
    /**
     * Stored as INTEGER NOT NULL; an unset value is written as 0.
     */
    private int trainingCategoryId;
    private String trainingLaborTypeId;
    private String trainingPlanId;
    /**
     * Correct and wrong answer counts, both INTEGER NOT NULL columns that hold 0 when never set.
     */
    private int rightNum;
    private int wrongNum;
    /**
     * Written with bindLong and read with getLong, so the full 64-bit value round-trips.
     */
    private long savedMillionSecond;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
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

    public String getTrainingLaborTypeId() {
        return trainingLaborTypeId;
    }

    public void setTrainingLaborTypeId(String trainingLaborTypeId) {
        this.trainingLaborTypeId = trainingLaborTypeId;
    }

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public long getSavedMillionSecond() {
        return savedMillionSecond;
    }

    public void setSavedMillionSecond(long savedMillionSecond) {
        this.savedMillionSecond = savedMillionSecond;
    }
}
