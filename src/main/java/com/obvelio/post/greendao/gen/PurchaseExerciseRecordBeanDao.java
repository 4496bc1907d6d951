/*
 * Maps PurchaseExerciseRecordBean to PURCHASE_EXERCISE_RECORD_BEAN, whose _id column is an INTEGER
 * PRIMARY KEY that SQLite fills in when the entity's id is null. bindValues leaves a null id
 * unbound, insert gets the new row id back, and updateKeyAfterInsert stores it on the entity, so
 * after insert the bean carries its key. Column ordinals in Properties set the bind index (ordinal
 * plus one) and the cursor offset.
 */
package com.obvelio.post.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvelio.post.db.PurchaseExerciseRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PURCHASE_EXERCISE_RECORD_BEAN", in greenDAO's generated form.
 */
public class PurchaseExerciseRecordBeanDao extends AbstractDao<PurchaseExerciseRecordBean, Long> {

    public static final String TABLENAME = "PURCHASE_EXERCISE_RECORD_BEAN";

    public static class Properties {
        /**
         * The column is named _id, not ID as in the other tables.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SuId = new Property(1, String.class, "suId", false, "SU_ID");
        public final static Property CoursewareId = new Property(2, String.class, "coursewareId", false, "COURSEWARE_ID");
        public final static Property RightNum = new Property(3, int.class, "rightNum", false, "RIGHT_NUM");
        public final static Property WrongNum = new Property(4, int.class, "wrongNum", false, "WRONG_NUM");
        public final static Property SavedMillionSecond = new Property(5, long.class, "savedMillionSecond", false, "SAVED_MILLION_SECOND");
    }

    public PurchaseExerciseRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so a NULL there is replaced by a new id
        // on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE_EXERCISE_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SU_ID\" TEXT," + // 1: suId
                "\"COURSEWARE_ID\" TEXT," + // 2: coursewareId
                "\"RIGHT_NUM\" INTEGER NOT NULL ," + // 3: rightNum
                "\"WRONG_NUM\" INTEGER NOT NULL ," + // 4: wrongNum
                "\"SAVED_MILLION_SECOND\" INTEGER NOT NULL );"); // 5: savedMillionSecond
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_EXERCISE_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PurchaseExerciseRecordBean entity) {
        stmt.clearBindings();
        // A null id stays NULL after clearBindings, letting SQLite choose the id; a set id is
        // written as given, so an existing id makes the insert conflict with that row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Null text fields are skipped by the shared helper and stored as NULL.
        ExerciseRecordBeanDao.bindString(stmt, 2, entity.getSuId());
        ExerciseRecordBeanDao.bindString(stmt, 3, entity.getCoursewareId());
        stmt.bindLong(4, entity.getRightNum());
        stmt.bindLong(5, entity.getWrongNum());
        stmt.bindLong(6, entity.getSavedMillionSecond());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PurchaseExerciseRecordBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the boxed id, keeping NULL as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PurchaseExerciseRecordBean readEntity(Cursor cursor, int offset) {
        PurchaseExerciseRecordBean entity = new PurchaseExerciseRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PurchaseExerciseRecordBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoursewareId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRightNum(cursor.getInt(offset + 3));
        entity.setWrongNum(cursor.getInt(offset + 4));
        entity.setSavedMillionSecond(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(PurchaseExerciseRecordBean entity, long rowId) {
        // Copies the new row id into the bean. Example: with rows up to id 7 and no AUTOINCREMENT,
        // SQLite usually assigns 8, and the bean's id becomes 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PurchaseExerciseRecordBean entity) {
        // A null entity returns a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PurchaseExerciseRecordBean entity) {
        // A bean counts as keyed only after its id is set, by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /**
     * Updates match rows on _id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
