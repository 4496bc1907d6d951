/*
 * Holds one DAO per entity for a single session, each built from its own copy of the master's
 * config so identity caches are per session. The DAOs are also registered by entity class, which
 * lets the session's generic insert, update, load and delete calls pick the matching DAO.
 */
package com.obvelio.post.greendao.gen;

import com.obvelio.post.db.AqjyExerciseBean;
import com.obvelio.post.db.ExerciseRecordBean;
import com.obvelio.post.db.PurchaseExerciseRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final ExerciseRecordBeanDao exerciseRecordBeanDao;
    private final PurchaseExerciseRecordBeanDao purchaseExerciseRecordBeanDao;
    private final AqjyExerciseBeanDao aqjyExerciseBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps this session's identity cache apart from other
        // sessions made from the same master; get returns null for a class DaoMaster did not
        // register, and clone then throws.
        DaoConfig exerciseRecordBeanDaoConfig = daoConfigMap.get(ExerciseRecordBeanDao.class).clone();
        exerciseRecordBeanDaoConfig.initIdentityScope(type);
        DaoConfig purchaseExerciseRecordBeanDaoConfig = daoConfigMap.get(PurchaseExerciseRecordBeanDao.class).clone();
        purchaseExerciseRecordBeanDaoConfig.initIdentityScope(type);
        DaoConfig aqjyExerciseBeanDaoConfig = daoConfigMap.get(AqjyExerciseBeanDao.class).clone();
        aqjyExerciseBeanDaoConfig.initIdentityScope(type);

        exerciseRecordBeanDao = new ExerciseRecordBeanDao(exerciseRecordBeanDaoConfig, this);
        purchaseExerciseRecordBeanDao = new PurchaseExerciseRecordBeanDao(purchaseExerciseRecordBeanDaoConfig, this);
        aqjyExerciseBeanDao = new AqjyExerciseBeanDao(aqjyExerciseBeanDaoConfig, this);

        // Registration must follow construction because it stores the DAO objects themselves.
        registerDao(ExerciseRecordBean.class, exerciseRecordBeanDao);
        registerDao(PurchaseExerciseRecordBean.class, purchaseExerciseRecordBeanDao);
        registerDao(AqjyExerciseBean.class, aqjyExerciseBeanDao);
    }

    public ExerciseRecordBeanDao getExerciseRecordBeanDao() {
        return exerciseRecordBeanDao;
    }

    public PurchaseExerciseRecordBeanDao getPurchaseExerciseRecordBeanDao() {
        return purchaseExerciseRecordBeanDao;
    }

    public AqjyExerciseBeanDao getAqjyExerciseBeanDao() {
        return aqjyExerciseBeanDao;
    }
}
