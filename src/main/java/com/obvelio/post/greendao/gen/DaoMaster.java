/*
 * Entry point of the greenDAO schema: it registers the three DAO classes so their configs land in
 * daoConfigMap, hands that map to each new DaoSession, and offers static helpers that create or
 * drop all three tables. DevOpenHelper ties these helpers to the database's create and upgrade
 * callbacks.
 */
package com.obvelio.post.greendao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs. Open with
 * {@code new DaoMaster(new DaoMaster.DevOpenHelper(context, name).getWritableDb()).newSession()}.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ExerciseRecordBeanDao.createTable(db, ifNotExists);
        PurchaseExerciseRecordBeanDao.createTable(db, ifNotExists);
        AqjyExerciseBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ExerciseRecordBeanDao.dropTable(db, ifExists);
        PurchaseExerciseRecordBeanDao.dropTable(db, ifExists);
        AqjyExerciseBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up a config for each of these classes, so a DAO left out here makes
        // session creation fail.
        registerDaoClass(ExerciseRecordBeanDao.class);
        registerDaoClass(PurchaseExerciseRecordBeanDao.class);
        registerDaoClass(AqjyExerciseBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes repeated loads of the same key within one session return the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Drops all tables on a schema upgrade (the stored rows are local tallies only). */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Plain CREATE TABLE is used because onCreate runs only for a new database file.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
