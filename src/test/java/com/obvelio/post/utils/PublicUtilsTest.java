package com.obvelio.post.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.obvelio.post.db.AqjyExerciseBean;
import com.obvelio.post.db.ExerciseRecordBean;
import com.obvelio.post.greendao.gen.AqjyExerciseBeanDao;
import com.obvelio.post.greendao.gen.DaoMaster;
import com.obvelio.post.greendao.gen.DaoSession;
import com.obvelio.post.greendao.gen.ExerciseRecordBeanDao;

import org.junit.Test;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class PublicUtilsTest {

    @Test
    public void mobileAndIdCardAndPassword() {
        assertTrue(PublicUtils.isMobileNO("13812345678"));
        assertFalse(PublicUtils.isMobileNO("12812345678"));
        assertFalse(PublicUtils.isMobileNO("1381234567"));
        assertTrue(PublicUtils.IDCardValidate("11010519491231002x"));
        assertTrue(PublicUtils.IDCardValidate("440301199003071230"));
        assertFalse(PublicUtils.IDCardValidate("440301199003071231")); // wrong check digit
        assertFalse(PublicUtils.IDCardValidate("110105194902300020")); // 30 February
        assertFalse(PublicUtils.IDCardValidate("13812345678"));
        assertTrue(PublicUtils.isValidPasswordChars("abc_123"));
        assertFalse(PublicUtils.isValidPasswordChars("abc-123"));
    }

    @Test
    public void numberAndTimeFormats() {
        assertEquals("12.50", PublicUtils.StringScaleTwo("12.5"));
        assertEquals("0.00", PublicUtils.StringScaleTwo("0"));
        assertEquals(12.35f, PublicUtils.numScaleTwo(12.345f), 0f);
        assertEquals(33.33, PublicUtils.divide(1 * 100, 3, 2), 0);
        assertEquals("01:02:05", PublicUtils.secondsToHHmmss(3725));
        assertEquals("00:00:00", PublicUtils.secondsToHHmmss(0));
        assertEquals("05", PublicUtils.intToStrWithinTwoBit(5));
        assertEquals("138****5678", PublicUtils.hidePhoneNum("13812345678"));
        assertEquals("2020-03-03 08:30:00", DateUtil.formatDateTime(DateUtil.parseDateTime("2020-03-03 08:30:00")));
    }

    @Test
    public void rsaEncryptsWithTheGivenKeyOnly() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        String encrypted = RSAUtils.encryptByPublic("87654321", publicKey);
        Cipher cipher = Cipher.getInstance(RSAUtils.RSA_ECB);
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("87654321", new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8));

        assertNull(RSAUtils.encryptByPublic("87654321", "MIGfMA0Gbroken"));
        assertNotNull(RSAUtils.encryptWithFillType("87654321", RSAUtils.RSA_ECB));
        assertNull(RSAUtils.encryptWithFillType("87654321", "RSA/ECB/NoSuchPadding"));
    }

    @Test
    public void daoInsertQueryUpdateDelete() {
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDb())
                .newSession(IdentityScopeType.None);
        ExerciseRecordBeanDao dao = session.getExerciseRecordBeanDao();
        ExerciseRecordBean bean = new ExerciseRecordBean();
        bean.setId("1700000000000");
        bean.setSuId("u1");
        bean.setCoursewareId("c1");
        bean.setTrainingCategoryId(3);
        bean.setRightNum(1);
        dao.insert(bean);

        ExerciseRecordBean found = dao.queryBuilder().where(ExerciseRecordBeanDao.Properties.SuId.eq("u1"))
                .where(ExerciseRecordBeanDao.Properties.CoursewareId.eq("c1"))
                .where(ExerciseRecordBeanDao.Properties.TrainingCategoryId.eq(3)).unique();
        assertEquals(1, found.getRightNum());
        found.setWrongNum(found.getWrongNum() + 1);
        dao.update(found);
        assertEquals(1, dao.load("1700000000000").getWrongNum());
        dao.delete(found);
        assertEquals(0, dao.count());

        // the same question under two plans: two rows, matched by the int category as well
        AqjyExerciseBeanDao aqjyDao = session.getAqjyExerciseBeanDao();
        for (String plan : new String[]{"p1", "p2"}) {
            AqjyExerciseBean answered = new AqjyExerciseBean();
            answered.setId("q1");
            answered.setSuId("u1");
            answered.setPlanId(plan);
            answered.setTrainingCategoryId(String.valueOf(1));
            aqjyDao.insert(answered);
        }
        assertEquals(1, aqjyDao.queryBuilder().where(AqjyExerciseBeanDao.Properties.PlanId.eq("p1"))
                .where(AqjyExerciseBeanDao.Properties.TrainingCategoryId.eq(1)).list().size());
        aqjyDao.queryBuilder().where(AqjyExerciseBeanDao.Properties.PlanId.eq("p1")).buildDelete().executeDeleteWithoutDetachingEntities();
        assertEquals("p2", aqjyDao.queryBuilder().unique().getPlanId());
    }
}
