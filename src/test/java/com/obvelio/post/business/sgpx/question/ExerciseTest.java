/*
 * Tests the practice screens, against a local backend signed in as u1001: suitable-course
 * practice, bought-course practice and the jtwx safety and industry practice. Each answer is
 * marked at once with the right answer and an explanation. The right and wrong counts, or the
 * answered question ids, are kept in the app's local DAO tables. On a confirmed exit, or on the
 * next start after an unconfirmed one, they are uploaded to the backend and the local table is
 * emptied. The static course and industryPlan helpers build the intent extras that ExamTest uses
 * as well.
 */
package com.obvelio.post.business.sgpx.question;

import static com.obvelio.post.business.sgpx.question.Questions.alert;
import static com.obvelio.post.business.sgpx.question.Questions.answer;
import static com.obvelio.post.business.sgpx.question.Questions.press;
import static com.obvelio.post.business.sgpx.question.Questions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.course_purchase.bean.SellCourse;
import com.obvelio.post.business.jtwx.bean.response.CompanyPlan;
import com.obvelio.post.business.jtwx.bean.response.IndustryPlan;
import com.obvelio.post.business.jtwx.question.JtwxExciseActivity;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourse;
import com.obvelio.post.business.sgpx.question.exercise.PurchaseExerciseActivity;
import com.obvelio.post.business.sgpx.question.exercise.SuitableExerciseActivity;
import com.obvelio.post.db.ExerciseRecordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, "u1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void suitablePracticeMarksEachAnswerKeepsTheTallyAndUploadsItOnExit() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuitableExerciseActivity.class).putExtra("course", course("10sc01"));
        SuitableExerciseActivity activity = Robolectric.buildActivity(SuitableExerciseActivity.class, intent).setup().get();
        TextView number = activity.findViewById(R.id.tv_exercise_num);
        // The expected paper size is counted from the backend's question rows for courseware
        // 10sc01, so the test follows the seeded data instead of a fixed number.
        int count = (int) server.table("questions").stream().filter(row -> "10sc01".equals(((JSONObject) row).getString("coursewareId"))).count();
        Backend.waitUntil(() -> ("1/" + count).contentEquals(number.getText()));

        View page = answer(activity, "作业中发现设备异常，首先应当：", 1);
        // Answering option 1, which is wrong since the right answer is B, opens the answer panel
        // with the right answer and the explanation.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_answer).getVisibility());
        assertEquals("正确的答案是：B", text(page, R.id.tv_right_answer));
        assertEquals("先停机，再报告，由专业人员处理。", text(page, R.id.tv_explain));
        RecyclerView rows = page.findViewById(R.id.rv_answers);
        // Both the chosen row and the right row show a result icon.
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_result).getVisibility());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_result).getVisibility());
        // Three options are tapped, then the done button, and this second answer is counted as
        // right.
        answer(activity, "下列属于个人防护用品的有：", 4, 1, 2);
        activity.findViewById(R.id.img_exercise_title_right).performClick();
        GridView sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_expand);
        // The answer sheet has one grid cell per question. Clicking the last cell jumps the pager
        // there, so the counter reads count/count.
        assertEquals(count, sheet.getAdapter().getCount());
        sheet.getAdapter().getView(count - 1, null, sheet).performClick();
        assertEquals(count + "/" + count, number.getText().toString());
        // The tally is written locally as each answer is given: the wrong first answer and the
        // right second one.
        List<ExerciseRecordBean> tally = MyApplication.mApplication.getSession().getExerciseRecordBeanDao().loadAll();
        assertEquals(1, tally.get(0).getRightNum());
        assertEquals(1, tally.get(0).getWrongNum());

        activity.onBackPressed();
        // Only a confirmed exit uploads the tally; the local rows are then deleted.
        press(alert("您确定要退出本次习题练习吗？"), DialogInterface.BUTTON_POSITIVE);
        Backend.waitUntil(activity::isFinishing);
        assertEquals(1, server.find("exerciseTallies", "coursewareId", "10sc01").getIntValue("rightNum"));
        assertEquals(1, server.find("exerciseTallies", "coursewareId", "10sc01").getIntValue("wrongNum"));
        assertTrue(MyApplication.mApplication.getSession().getExerciseRecordBeanDao().loadAll().isEmpty());
    }

    @Test
    public void aRecreatedPracticeShowsItsQuestionsAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuitableExerciseActivity.class).putExtra("course", course("10sc01"));
        ActivityController<SuitableExerciseActivity> controller = Robolectric.buildActivity(SuitableExerciseActivity.class, intent).setup();
        Backend.waitUntil(() -> "1/4".contentEquals(((TextView) controller.get().findViewById(R.id.tv_exercise_num)).getText()));
        // After recreate the new instance must load the same four questions and still mark
        // answers.
        controller.recreate();
        Backend.waitUntil(() -> "1/4".contentEquals(((TextView) controller.get().findViewById(R.id.tv_exercise_num)).getText()));
        View page = answer(controller.get(), "作业中发现设备异常，首先应当：", 1);
        assertEquals("正确的答案是：B", text(page, R.id.tv_right_answer));
    }

    @Test
    public void aTallyLeftByAnEarlierRunOfABoughtCourseIsUploadedOnTheNextStart() throws Exception {
        SellCourse course = new SellCourse();
        course.setCoursewareId("c01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseExerciseActivity.class).putExtra("course", course);
        ActivityController<PurchaseExerciseActivity> first = Robolectric.buildActivity(PurchaseExerciseActivity.class, intent).setup();
        Backend.waitUntil(() -> "1/3".contentEquals(((TextView) first.get().findViewById(R.id.tv_exercise_num)).getText()));
        View page = answer(first.get(), "从业人员有权拒绝违章指挥和强令冒险作业。", 1);
        assertEquals("这是从业人员的法定权利。", text(page, R.id.tv_explain));
        // The activity is torn down without the exit dialog, so the tally is left in the local
        // purchase table instead of being uploaded.
        first.pause().stop().destroy();
        assertEquals(1, MyApplication.mApplication.getSession().getPurchaseExerciseRecordBeanDao().loadAll().get(0).getRightNum());

        // The new instance uploads the tally it finds before its paper shows 1/3, so both checks
        // hold once that wait returns.
        PurchaseExerciseActivity next = Robolectric.buildActivity(PurchaseExerciseActivity.class, intent).setup().get();
        Backend.waitUntil(() -> "1/3".contentEquals(((TextView) next.findViewById(R.id.tv_exercise_num)).getText()));
        assertEquals(1, server.find("exerciseTallies", "coursewareId", "c01").getIntValue("rightNum"));
        assertTrue(MyApplication.mApplication.getSession().getPurchaseExerciseRecordBeanDao().loadAll().isEmpty());
    }

    @Test
    public void jtwxSafetyPracticeUploadsTheAnsweredQuestionsAndIndustryPracticeKeepsNone() throws Exception {
        // exercise_type 1 with a company plan is the safety practice, and its three questions come
        // from plan p01.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JtwxExciseActivity.class)
                .putExtra("exercise_type", 1).putExtra("company_plan", server.find("companyPlans", "trainingPlanId", "p01").toJavaObject(CompanyPlan.class));
        JtwxExciseActivity safety = Robolectric.buildActivity(JtwxExciseActivity.class, intent).setup().get();
        Backend.waitUntil(() -> "1/3".contentEquals(((TextView) safety.findViewById(R.id.tv_exercise_num)).getText()));
        answer(safety, "危险源辨识的常用方法有：", 2, 1, 4);
        // This practice records the ids of answered questions rather than right and wrong counts.
        // q-p01-2 is the one just answered.
        assertEquals("q-p01-2", MyApplication.mApplication.getSession().getAqjyExerciseBeanDao().loadAll().get(0).getId());
        // The title's back button leads to the same exit confirmation as the system back key.
        safety.findViewById(R.id.img_exercise_title_back).performClick();
        press(alert("您确定要退出本次习题练习吗？"), DialogInterface.BUTTON_POSITIVE);
        Backend.waitUntil(safety::isFinishing);
        assertEquals(Collections.singletonList("q-p01-2"), server.find("exerciseTallies", "planId", "p01").getJSONArray("finishedIds"));
        assertTrue(MyApplication.mApplication.getSession().getAqjyExerciseBeanDao().loadAll().isEmpty());

        // exercise_type 2 takes an industry plan built from apply ap01.
        intent = new Intent(RuntimeEnvironment.getApplication(), JtwxExciseActivity.class).putExtra("exercise_type", 2).putExtra("industry_plan", industryPlan(server, "ap01"));
        JtwxExciseActivity industry = Robolectric.buildActivity(JtwxExciseActivity.class, intent).setup().get();
        Backend.waitUntil(() -> "1/3".contentEquals(((TextView) industry.findViewById(R.id.tv_exercise_num)).getText()));
        View page = answer(industry, "车辆行驶中可以手持电话通话。", 1);
        assertEquals("正确的答案是：B", text(page, R.id.tv_right_answer));
        industry.onBackPressed();
        press(alert("您确定要退出本次习题练习吗？"), DialogInterface.BUTTON_POSITIVE);
        Backend.waitUntil(industry::isFinishing);
        // After a confirmed exit from this practice, the backend holds no tally row for plan ip01.
        assertNull(server.find("exerciseTallies", "planId", "ip01"));
    }

    /** An industry plan with the user's application, as the plan list gives it. */
    static IndustryPlan industryPlan(BackendServer server, String applyId) {
        JSONObject apply = server.find("industryApplies", "applyId", applyId);
        // The row is cloned before the apply fields are added, so the backend's stored plan row
        // stays as it was and repeated calls start from the same data.
        JSONObject plan = (JSONObject) server.find("industryPlans", "trainingPlanId", apply.getString("trainingPlanId")).clone();
        plan.put("applyId", applyId);
        plan.put("cityManagementId", apply.getString("cityManagementId"));
        return plan.toJavaObject(IndustryPlan.class);
    }

    static SuitPostCourse course(String id) {
        // fastjson accepts the single-quoted, unquoted-key form used here. Only the courseware id
        // varies, and the name is the one the record list shows for the mock exam.
        return JSON.parseObject("{coursewareId:'" + id + "',coursewareName:'低压电工作业安全',soId:'so01',trainingPlanId:'sp01',"
                + "trainingLaborTypeId:'lt01',trainingAgencySoId:'ag01',trainingCategoryId:10,creditHoursUnit:'60'}", SuitPostCourse.class);
    }
}
