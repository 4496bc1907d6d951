/*
 * Data holder that PurchaseExerciseRecordBeanDao maps to PURCHASE_EXERCISE_RECORD_BEAN, one field
 * per column in Properties order.
 */
package com.obvelio.post.db;

/** Local tally of one purchased-course exercise (greenDAO entity, table PURCHASE_EXERCISE_RECORD_BEAN). */
public class PurchaseExerciseRecordBean {
    /**
     * Boxed so it can be null before insert; the DAO then leaves the _id slot unbound, SQLite
     * assigns the row id and updateKeyAfterInsert writes it back here.
     */
    private Long id;
    private String suId;
    private String coursewareId;
    /**
     * The primitive counts and the time value map to NOT NULL columns and default to 0.
     */
    private int rightNum;
    private int wrongNum;
    private long savedMillionSecond;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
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
