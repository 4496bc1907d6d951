/*
 * Maps ExerciseRecordBean to EXERCISE_RECORD_BEAN, keyed by the text id the caller supplies.
 * Properties fixes each column's ordinal, and that ordinal ties together the CREATE TABLE order,
 * the 1-based bind index in bindValues (ordinal plus one) and the cursor offset in readEntity, so
 * all three must change together. The package-private bindString here is also used by the other
 * two DAOs.
 */
package com.obvelio.post.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvelio.post.db.ExerciseRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXERCISE_RECORD_BEAN", in greenDAO's generated form.
 */
public class ExerciseRecordBeanDao extends AbstractDao<ExerciseRecordBean, String> {

    public static final String TABLENAME = "EXERCISE_RECORD_BEAN";

    public static class Properties {
        /**
         * Only Id has the primary-key flag, matching the String key type of this DAO.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property SuId = new Property(1, String.class, "suId", false, "SU_ID");
        public final static Property SoId = new Property(2, String.class, "soId", false, "SO_ID");
        public final static Property CoursewareId = new Property(3, String.class, "coursewareId", false, "COURSEWARE_ID");
        public final static Property TrainingAgencySoId = new Property(4, String.class, "trainingAgencySoId", false, "TRAINING_AGENCY_SO_ID");
        /**
         * Primitive fields use int.class or long.class and get NOT NULL columns, while String
         * fields stay nullable.
         */
        public final static Property TrainingCategoryId = new Property(5, int.class, "trainingCategoryId", false, "TRAINING_CATEGORY_ID");
        public final static Property TrainingLaborTypeId = new Property(6, String.class, "trainingLaborTypeId", false, "TRAINING_LABOR_TYPE_ID");
        public final static Property TrainingPlanId = new Property(7, String.class, "trainingPlanId", false, "TRAINING_PLAN_ID");
        public final static Property RightNum = new Property(8, int.class, "rightNum", false, "RIGHT_NUM");
        public final static Property WrongNum = new Property(9, int.class, "wrongNum", false, "WRONG_NUM");
        public final static Property SavedMillionSecond = new Property(10, long.class, "savedMillionSecond", false, "SAVED_MILLION_SECOND");
    }

    public ExerciseRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL and nothing generates it, so inserting a bean whose id
        // is null fails the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_RECORD_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SU_ID\" TEXT," + // 1: suId
                "\"SO_ID\" TEXT," + // 2: soId
                "\"COURSEWARE_ID\" TEXT," + // 3: coursewareId
                "\"TRAINING_AGENCY_SO_ID\" TEXT," + // 4: trainingAgencySoId
                "\"TRAINING_CATEGORY_ID\" INTEGER NOT NULL ," + // 5: trainingCategoryId
                "\"TRAINING_LABOR_TYPE_ID\" TEXT," + // 6: trainingLaborTypeId
                "\"TRAINING_PLAN_ID\" TEXT," + // 7: trainingPlanId
                "\"RIGHT_NUM\" INTEGER NOT NULL ," + // 8: rightNum
                "\"WRONG_NUM\" INTEGER NOT NULL ," + // 9: wrongNum
                "\"SAVED_MILLION_SECOND\" INTEGER NOT NULL );"); // 10: savedMillionSecond
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExerciseRecordBean entity) {
        // Clearing is needed because bindString leaves null values unbound; without it a slot from
        // the previous entity would carry over.
        stmt.clearBindings();
        bindString(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getSuId());
        bindString(stmt, 3, entity.getSoId());
        bindString(stmt, 4, entity.getCoursewareId());
        bindString(stmt, 5, entity.getTrainingAgencySoId());
        // int and long fields are always bound, since their columns cannot hold NULL; an int
        // widens to long here.
        stmt.bindLong(6, entity.getTrainingCategoryId());
        bindString(stmt, 7, entity.getTrainingLaborTypeId());
        bindString(stmt, 8, entity.getTrainingPlanId());
        stmt.bindLong(9, entity.getRightNum());
        stmt.bindLong(10, entity.getWrongNum());
        stmt.bindLong(11, entity.getSavedMillionSecond());
    }

    /**
     * Leaves the slot untouched when value is null, which after clearBindings means SQL NULL.
     * Shared with the Aqjy and purchase DAOs in this package.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseRecordBean entity) {
        // Wraps the platform statement so the same binding code serves both statement types.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, the ID text.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ExerciseRecordBean readEntity(Cursor cursor, int offset) {
        ExerciseRecordBean entity = new ExerciseRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Nullable text columns are checked with isNull first; the NOT NULL numeric columns are read
     * directly. Example: with offset 0 the columns are read as 0 ID through 10
     * SAVED_MILLION_SECOND, in Properties order.
     */
    @Override
    public void readEntity(Cursor cursor, ExerciseRecordBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoursewareId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTrainingAgencySoId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTrainingCategoryId(cursor.getInt(offset + 5));
        entity.setTrainingLaborTypeId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTrainingPlanId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRightNum(cursor.getInt(offset + 8));
        entity.setWrongNum(cursor.getInt(offset + 9));
        entity.setSavedMillionSecond(cursor.getLong(offset + 10));
    }

    /**
     * The row id is ignored: the key is the caller's text id, which insert leaves as it was.
     */
    @Override
    protected final String updateKeyAfterInsert(ExerciseRecordBean entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(ExerciseRecordBean entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ExerciseRecordBean entity) {
        // An entity counts as keyed once its text id is set; the DAO has no way to fill it in.
        return entity.getId() != null;
    }

    /**
     * Rows can be updated because they have a primary key to match on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
