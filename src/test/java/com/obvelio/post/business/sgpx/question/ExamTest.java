/*
 * Drives the exam screens end to end under Robolectric, against a local backend that each test
 * starts and signs into as user u1001. Each test builds an exam activity from an intent, waits for
 * its paper, answers through the Questions helpers, hands the paper in and then checks the result
 * screen and the record the backend stored. The countdown runs on RxJava's computation scheduler,
 * which setUp routes to one shared TestScheduler, so tick decides when seconds pass. Formal exams
 * start face checks; passFace completes them, and the report ids it returns are compared with the
 * ids saved on the exam record.
 */
package com.obvelio.post.business.sgpx.question;

import static com.obvelio.post.business.sgpx.question.Questions.alert;
import static com.obvelio.post.business.sgpx.question.Questions.answer;
import static com.obvelio.post.business.sgpx.question.Questions.passFace;
import static com.obvelio.post.business.sgpx.question.Questions.press;
import static com.obvelio.post.business.sgpx.question.Questions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.FaceLivenessExpActivity;
import com.obvelio.post.R;
import com.obvelio.post.business.course_purchase.bean.SellCourse;
import com.obvelio.post.business.home.Rows;
import com.obvelio.post.business.home.bean.CompanyBaseInfo;
import com.obvelio.post.business.jtwx.JtwxHomeActivity;
import com.obvelio.post.business.jtwx.bean.response.CompanyPlan;
import com.obvelio.post.business.jtwx.question.JtwxExamActivity;
import com.obvelio.post.business.sgpx.question.exam.PurchaseExamActivity;
import com.obvelio.post.business.sgpx.question.exam.SuitableExamActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    private BackendServer server;
    /**
     * Shared by every computation-scheduler request once setUp installs the handler. Timers
     * therefore advance only when tick calls advanceTimeBy, never with real time.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, "u1001");
        // Installed before any exam screen is built, so every later Schedulers.computation() call
        // hands back the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the hook does not carry over into later tests in the
        // same JVM.
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void aMockExamCountsDownPausesAndShowsTheGradedResultWithTheCourseHistory() throws Exception {
        // With exam_type 1 the pause control stays usable. The call returns only once the counter
        // reads 1/4, meaning the four-question paper has loaded.
        FragmentActivity exam = open(SuitableExamActivity.class, new Intent().putExtra("course", ExerciseTest.course("10sc01")).putExtra("exam_type", 1), 4);
        TextView timer = exam.findViewById(R.id.tv_count_down);
        tick(5);
        // Five ticks take the countdown from 00:30:00 to 00:29:55, so this paper allows thirty
        // minutes.
        assertEquals("00:29:55", timer.getText().toString());
        answer(exam, "作业前应检查设备的安全防护装置是否完好。", 1);
        // A multiple choice: options 4 and 2 are tapped in that order, then answer presses the
        // done button.
        answer(exam, "下列属于个人防护用品的有：", 4, 2);

        exam.findViewById(R.id.img_exercise_title_control).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        // Two of the four questions are answered, so the pause dialog reports 2/4.
        assertEquals("当前做题进度2/4题", text(pause.findViewById(android.R.id.content), R.id.tv_title));
        tick(5);
        // While the dialog is open the countdown holds, so five more seconds leave the timer
        // unchanged.
        assertEquals("00:29:55", timer.getText().toString());
        pause.findViewById(R.id.btn_go_on).performClick();
        tick(1);
        // After resuming, a single tick counts again: 00:29:55 becomes 00:29:54.
        assertEquals("00:29:54", timer.getText().toString());
        // A volume-up key release must not stop the countdown; the next tick still moves it from
        // 00:29:54 to 00:29:53.
        exam.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        tick(1);
        assertEquals("00:29:53", timer.getText().toString());

        // The paper row is held in a variable so it can be put back once the failing submission
        // has been seen.
        JSONObject paper = server.find("examPapers", "testPaperId", "ep01");
        server.table("examPapers").remove(paper);
        submit(exam, "您还有2道题没有作答，确定要交卷吗？");
        // With the paper gone the backend cannot grade, the toast reports it, and the exam stays
        // open for another attempt.
        Backend.waitUntil(() -> "没有查询到试卷".equals(ShadowToast.getTextOfLatestToast()));
        server.table("examPapers").add(paper);
        // Both prompts report 2 unanswered questions, because the failed attempt changed no
        // answers.
        submit(exam, "您还有2道题没有作答，确定要交卷吗？");
        ExamResultActivity result = result(exam);
        // With 1 wrong and 2 unanswered out of 4, one answer is right, and the screen shows 25
        // points and a fail.
        assertEquals("25分", text(result.getWindow().getDecorView(), R.id.tv_score));
        assertEquals("不合格", text(result.getWindow().getDecorView(), R.id.tv_is_pass));
        assertEquals("1", text(result.getWindow().getDecorView(), R.id.tv_wrong_num));
        assertEquals("2", text(result.getWindow().getDecorView(), R.id.tv_undo_num));
        RecyclerView history = result.findViewById(R.id.rv_exam_records);
        // The new 25-point record is listed before a 50-point record the backend already held for
        // this course.
        assertEquals(2, Rows.count(history));
        assertEquals("25分", Rows.text(Rows.row(history, 0), R.id.tv_item_score));
        assertEquals("50分", Rows.text(Rows.row(history, 1), R.id.tv_item_score));
        assertEquals(25, server.find("examRecords", "testPaperId", "ep01").getIntValue("score"));
    }

    @Test
    public void aRecreatedExamShowsItsPaperAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuitableExamActivity.class)
                .putExtra("course", ExerciseTest.course("10sc01")).putExtra("exam_type", 1);
        // setup() drives the activity through create, start and resume, so the paper request goes
        // out at once.
        ActivityController<SuitableExamActivity> controller = Robolectric.buildActivity(SuitableExamActivity.class, intent).setup();
        Backend.waitUntil(() -> "1/4".contentEquals(((TextView) controller.get().findViewById(R.id.tv_exercise_num)).getText()));
        // recreate() destroys the instance and builds a new one. The second wait shows the new
        // instance loads its paper again, and the answer call shows its pages still respond.
        controller.recreate();
        Backend.waitUntil(() -> "1/4".contentEquals(((TextView) controller.get().findViewById(R.id.tv_exercise_num)).getText()));
        answer(controller.get(), "作业前应检查设备的安全防护装置是否完好。", 1);
    }

    @Test
    public void aFormalExamChecksTheFaceAtTheStartEveryIntervalAndBeforeSubmitting() throws Exception {
        // A formal exam (exam_type 2) opens its face check before the paper can be used, so the
        // test waits for a started-for-result activity instead of using open.
        FragmentActivity exam = Robolectric.buildActivity(SuitableExamActivity.class, new Intent(RuntimeEnvironment.getApplication(), SuitableExamActivity.class)
                .putExtra("course", ExerciseTest.course("10sc01")).putExtra("exam_type", 2)).setup().get();
        Backend.waitUntil(() -> shadowOf(exam).peekNextStartedActivityForResult() != null);
        String ids = passFace(exam, 1);
        // The pause control is hidden, so a formal exam cannot be paused.
        assertEquals(View.GONE, exam.findViewById(R.id.img_exercise_title_control).getVisibility());
        answer(exam, "作业前应检查设备的安全防护装置是否完好。", 1);
        answer(exam, "作业中发现设备异常，首先应当：", 2);
        // After 300 seconds the exam starts another face check, this time with verify type 2.
        tick(300);
        ids += "," + passFace(exam, 2);
        answer(exam, "下列属于个人防护用品的有：", 4, 2, 1);
        answer(exam, "灭火器压力表指针应处于：", 3);
        // All four questions are answered, so the prompt carries no count of unanswered questions.
        // The third face check, verify type 3, runs after the confirmation and before the result
        // screen opens.
        submit(exam, "确定要交卷吗？");
        ids += "," + passFace(exam, 3);
        ExamResultActivity result = result(exam);
        assertEquals("100分", text(result.getWindow().getDecorView(), R.id.tv_score));
        assertEquals("合格", text(result.getWindow().getDecorView(), R.id.tv_is_pass));
        JSONObject record = server.find("examRecords", "testPaperId", "ep02");
        assertEquals(100, record.getIntValue("score"));
        // The backend keeps the report ids of all three checks, in order and joined by commas.
        assertEquals(ids, record.getString("faceReportIds"));
    }

    @Test
    public void aBoughtCourseExamEndsWhenTheTimeIsUpAndShowsItsHistory() throws Exception {
        SellCourse course = new SellCourse();
        // Only the courseware id is set; that id alone selects the three-question paper.
        course.setCoursewareId("c01");
        FragmentActivity exam = open(PurchaseExamActivity.class, new Intent().putExtra("course", course).putExtra("exam_type", 2), 3);
        answer(exam, "生产经营单位的主要负责人对本单位安全生产工作：", 1);
        answer(exam, "安全生产工作应当坚持的方针包括：", 3, 1, 2);
        // An hour of ticks runs the countdown out, and the screen then asks for the paper to be
        // handed in.
        tick(3600);
        press(alert("答题时间已经结束，请交卷。"), DialogInterface.BUTTON_POSITIVE);
        ExamResultActivity result = result(exam);
        assertEquals("70分", text(result.getWindow().getDecorView(), R.id.tv_score));
        // One of the three questions was left unanswered, and the score shown is 70.
        assertEquals("1", text(result.getWindow().getDecorView(), R.id.tv_undo_num));
        RecyclerView history = result.findViewById(R.id.rv_exam_records);
        assertEquals(2, Rows.count(history));
        // Row 1 is the earlier record on the backend, so its course name and used time come from
        // the stored data.
        assertEquals("安全生产基础", Rows.text(Rows.row(history, 1), R.id.tv_item_name));
        assertEquals("用时：00:30:00", Rows.text(Rows.row(history, 1), R.id.tv_item_used_time));
    }

    @Test
    public void allExamRecordsShowTheirKindScoreAndPassMark() throws Exception {
        // This screen lists every exam record of the signed-in user without any intent extras, and
        // the test waits until its adapter is set.
        ExamRecordsActivity activity = Robolectric.buildActivity(ExamRecordsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_exam_records);
        Backend.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, Rows.count(list));
        String[][] shown = {{"模拟考试", "低压电工作业安全", "50分", "00:21:00"}, {"正式考试", "安全生产基础", "100分", "00:30:00"}};
        // The pass image of each row must be created from these resources: the 50-point mock fails
        // and the 100-point formal exam passes.
        int[] marks = {R.mipmap.ic_not_pass, R.mipmap.ic_pass};
        int[] ids = {R.id.tv_exam_type, R.id.tv_course_name, R.id.tv_exam_score, R.id.tv_exam_spending};
        for (int i = 0; i < shown.length; i++) {
            for (int j = 0; j < ids.length; j++) {
                assertEquals(shown[i][j], Rows.text(Rows.row(list, i), ids[j]));
            }
            assertEquals(marks[i], shadowOf(((ImageView) Rows.row(list, i).findViewById(R.id.img_pass_bg)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void jtwxSafetyMockAndIndustryFormalExamsAreGradedFromTheUploadedAnswers() throws Exception {
        // The static company info on JtwxHomeActivity is filled from company e01 before the exam
        // screen is built, since no home screen runs in this test.
        JtwxHomeActivity.companyInfo = server.find("companies", "soId", "e01").toJavaObject(CompanyBaseInfo.class);
        FragmentActivity mock = open(JtwxExamActivity.class, new Intent().putExtra("trainingCategoryId", 1).putExtra("exam_type", 1)
                .putExtra("industry_plan", server.find("companyPlans", "trainingPlanId", "p01").toJavaObject(CompanyPlan.class)), 3);
        assertEquals(View.VISIBLE, mock.findViewById(R.id.img_exercise_title_control).getVisibility());
        answer(mock, "安全生产责任制的核心是：", 1);
        answer(mock, "发生事故后，现场人员应立即报告本单位负责人。", 2);
        submit(mock, "您还有1道题没有作答，确定要交卷吗？");
        // This exam finishes without opening the shared result screen, so the test waits for it to
        // finish and reads the backend record instead.
        Backend.waitUntil(mock::isFinishing);
        JSONObject record = server.find("examRecords", "testPaperId", "ep05");
        assertEquals(30, record.getIntValue("score"));
        // Only the two answered questions are uploaded, and the backend grades them at 30 points.
        assertEquals(2, record.getJSONArray("answers").size());

        FragmentActivity formal = Robolectric.buildActivity(JtwxExamActivity.class, new Intent(RuntimeEnvironment.getApplication(), JtwxExamActivity.class)
                .putExtra("trainingCategoryId", 3).putExtra("exam_type", 2).putExtra("industry_plan", ExerciseTest.industryPlan(server, "ap01"))).setup().get();
        // The formal industry exam opens a start check the same way the suitable-course exam does.
        // Without a tick there is no interval check, so the ids are those of verify types 1 and 3
        // only.
        Backend.waitUntil(() -> shadowOf(formal).peekNextStartedActivityForResult() != null);
        String ids = passFace(formal, 1);
        assertEquals(View.GONE, formal.findViewById(R.id.img_exercise_title_control).getVisibility());
        answer(formal, "连续驾驶机动车超过几小时未停车休息属于疲劳驾驶：", 2);
        answer(formal, "车辆行驶中可以手持电话通话。", 2);
        answer(formal, "出车前应检查车辆的：", 1, 2, 3);
        submit(formal, "确定要交卷吗？");
        ids += "," + passFace(formal, 3);
        Backend.waitUntil(formal::isFinishing);
        record = server.find("examRecords", "testPaperId", "ep08");
        assertEquals(100, record.getIntValue("score"));
        assertEquals(ids, record.getString("faceReportIds"));

        // The flag is changed directly in the backend's paper data. The next formal exam on ep08
        // then skips the start check and loads its paper straight away, which open waits for.
        server.find("examPapers", "testPaperId", "ep08").getJSONObject("faceStrategy").put("formalExamBeginFaceIsCollect", 0);
        FragmentActivity unchecked = open(JtwxExamActivity.class, new Intent().putExtra("trainingCategoryId", 3).putExtra("exam_type", 2)
                .putExtra("industry_plan", ExerciseTest.industryPlan(server, "ap01")), 3);
        submit(unchecked, "您还有3道题没有作答，确定要交卷吗？");
        String endId = passFace(unchecked, 3);
        Backend.waitUntil(unchecked::isFinishing);
        // With only the end check run, the record holds that single report id.
        assertEquals(endId, server.find("examRecords", "testPaperId", "ep08").getString("faceReportIds"));
    }

    @Test
    public void anExamWithoutAPaperOrWithAFailedStartCheckCloses() throws Exception {
        // The plan of ap02, with training category 4, has no paper, so the screen shows a toast
        // and finishes by itself.
        Activity none = Robolectric.buildActivity(JtwxExamActivity.class, new Intent(RuntimeEnvironment.getApplication(), JtwxExamActivity.class)
                .putExtra("trainingCategoryId", 4).putExtra("exam_type", 1).putExtra("industry_plan", ExerciseTest.industryPlan(server, "ap02"))).setup().get();
        Backend.waitUntil(none::isFinishing);
        assertEquals("暂无试卷", ShadowToast.getTextOfLatestToast());

        // The stored face template of u1001 is replaced, so the comparison the face screen runs
        // fails, as the alert that follows shows.
        server.find("faceTemplates", "suId", "u1001").put("image", "AAAA");
        FragmentActivity exam = Robolectric.buildActivity(SuitableExamActivity.class, new Intent(RuntimeEnvironment.getApplication(), SuitableExamActivity.class)
                .putExtra("course", ExerciseTest.course("10sc01")).putExtra("exam_type", 2)).setup().get();
        Backend.waitUntil(() -> shadowOf(exam).peekNextStartedActivityForResult() != null);
        Intent check = shadowOf(exam).getNextStartedActivityForResult().intent;
        // The face screen does not finish on its own here, so it is built by hand instead of
        // through passFace. Its result is read only after the negative button on the failure alert
        // is pressed.
        Activity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, check).setup().get();
        press(alert("人脸比对不通过，请重新比对。。。"), DialogInterface.BUTTON_NEGATIVE);
        shadowOf(exam).receiveResult(check, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        // Receiving the failed start check closes the exam.
        assertTrue(exam.isFinishing());
    }

    /** Opens an exam screen with the opener's extras and waits for its paper of the given size. */
    private static FragmentActivity open(Class<? extends FragmentActivity> screen, Intent extras, int questions) throws InterruptedException {
        // setClass adds the component while keeping the caller's extras.
        FragmentActivity exam = Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        TextView number = exam.findViewById(R.id.tv_exercise_num);
        // The counter reads 1/N only once a paper of N questions has loaded; a paper of another
        // size keeps the wait going.
        Backend.waitUntil(() -> ("1/" + questions).contentEquals(number.getText()));
        return exam;
    }

    /** Hands in the paper from the answer sheet and confirms. */
    private static void submit(Activity exam, String question) throws InterruptedException {
        // The right-hand title button opens the answer sheet as a popup window, and the submit
        // button lives inside that popup.
        exam.findViewById(R.id.img_exercise_title_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_exam_submit).performClick();
        // The confirmation text must match exactly, so each caller states how many questions
        // should still be unanswered.
        press(alert(question), DialogInterface.BUTTON_POSITIVE);
    }

    /** The result screen the exam opened once the paper was handed in, with its history loaded. */
    private static ExamResultActivity result(Activity exam) throws InterruptedException {
        // The result screen is opened as the exam finishes, so its intent can be read only after
        // isFinishing turns true.
        Backend.waitUntil(exam::isFinishing);
        Intent next = shadowOf(exam).getNextStartedActivity();
        // Started intents that are not the result screen are skipped until the ExamResultActivity
        // intent is reached.
        while (!ExamResultActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(exam).getNextStartedActivity();
        }
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, next).setup().get();
        // The history list counts as loaded once its adapter is set, and the callers read its rows
        // right after.
        Backend.waitUntil(() -> ((RecyclerView) result.findViewById(R.id.rv_exam_records)).getAdapter() != null);
        return result;
    }

    /** Lets the exam timer's subscription start, then ticks the given seconds at once. */
    private void tick(int seconds) throws InterruptedException {
        // The countdown is subscribed on another thread; this pause lets it register with the test
        // clock before time moves, or the advance would find no timer.
        Thread.sleep(100);
        // Every task due within these seconds runs now, in order, so tick(3600) reaches the end of
        // an hour-long exam in one call.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Runs the UI updates posted to the main thread, so the timer text reflects the new time.
        ShadowLooper.idleMainLooper();
    }
}
