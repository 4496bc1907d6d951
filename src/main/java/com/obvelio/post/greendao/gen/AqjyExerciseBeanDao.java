/*
 * Maps AqjyExerciseBean objects to the keyless AQJY_EXERCISE_BEAN table for greenDAO's
 * AbstractDao. Properties gives each column its ordinal, which is both the cursor offset in
 * readEntity and, plus one, the bind index in bindValues; the key methods return null or false
 * because there is no key column.
 */
package com.obvelio.post.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvelio.post.db.AqjyExerciseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AQJY_EXERCISE_BEAN", in greenDAO's generated form for an entity without a
 * primary key: rows are inserted, queried and deleted by query, never updated.
 */
public class AqjyExerciseBeanDao extends AbstractDao<AqjyExerciseBean, Void> {

    public static final String TABLENAME = "AQJY_EXERCISE_BEAN";

    public static class Properties {
        /**
         * No property is flagged as primary key, matching the Void key type.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property SuId = new Property(1, String.class, "suId", false, "SU_ID");
        public final static Property PlanId = new Property(2, String.class, "planId", false, "PLAN_ID");
        public final static Property TrainingCategoryId = new Property(3, String.class, "trainingCategoryId", false, "TRAINING_CATEGORY_ID");
    }

    public AqjyExerciseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All four columns are nullable TEXT with no key or unique constraint, so identical rows
        // may be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"AQJY_EXERCISE_BEAN\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"SU_ID\" TEXT," + // 1: suId
                "\"PLAN_ID\" TEXT," + // 2: planId
                "\"TRAINING_CATEGORY_ID\" TEXT);"); // 3: trainingCategoryId
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AQJY_EXERCISE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AqjyExerciseBean entity) {
        // Clearing first matters because bindString skips nulls: a row with null planId binds only
        // slots 1, 2 and 4, and slot 3 must stay NULL rather than keep an earlier value.
        stmt.clearBindings();
        ExerciseRecordBeanDao.bindString(stmt, 1, entity.getId());
        ExerciseRecordBeanDao.bindString(stmt, 2, entity.getSuId());
        ExerciseRecordBeanDao.bindString(stmt, 3, entity.getPlanId());
        ExerciseRecordBeanDao.bindString(stmt, 4, entity.getTrainingCategoryId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AqjyExerciseBean entity) {
        // The platform statement is wrapped so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }

    @Override
    public AqjyExerciseBean readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, for example 0 for a
        // plain query of this table.
        AqjyExerciseBean entity = new AqjyExerciseBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AqjyExerciseBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlanId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTrainingCategoryId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * The SQLite row id is ignored because the entity has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(AqjyExerciseBean entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(AqjyExerciseBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(AqjyExerciseBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
