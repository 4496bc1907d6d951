/*
 * Drives the suitable-post course list, the recorded-course study screen and the live-course
 * screen under Robolectric, against a backend signed in as u1001. Two clocks are under test
 * control. RxJava's computation scheduler is replaced by a TestScheduler, which learn and
 * tickUntil advance second by second to drive the study timers. waitFor moves the main looper 50
 * ms per poll. Every screen built through build is kept in opened and torn down by closeAll. Face
 * checks are completed by passFace, which runs the face screen and hands back its result, and
 * dialogs are located by message text with alert and answered with press.
 */
package com.obvelio.post.business.sgpx.course;

import static com.obvelio.post.business.home.Rows.count;
import static com.obvelio.post.business.home.Rows.text;
import static com.obvelio.post.business.home.Rows.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.live.ui.RoomActivity;
import com.obvelio.post.Backend;
import com.obvelio.post.FaceDetectExpActivity;
import com.obvelio.post.FaceLivenessExpActivity;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourse;
import com.obvelio.post.business.sgpx.mine.SgpxPersonCenterActivity;
import com.obvelio.post.business.sgpx.question.exam.SuitableExamActivity;
import com.obvelio.post.business.sgpx.question.exercise.SuitableExerciseActivity;
import com.obvelio.xapp.base_ijk.widget.XPlayer;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Suitable-post courses: the course list and the recorded-course screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SuitPostCourseTest {

    private BackendServer server;
    /**
     * Returned for any computation scheduler, so interval timers in the screens only advance when
     * a test moves this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Controllers opened in this test, including those built step by step. They are destroyed by
     * closeAll.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, "u1001");
        // Every media source reports a duration of 2,700,000 ms, which is 45 minutes, with no
        // preparation delay. Video lessons therefore have a fixed length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2_700_000, 0));
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        closeAll();
        // Restores RxJava's default schedulers so the test clock does not leak into the next test.
        RxJavaPlugins.reset();
        server.stop();
    }

    /** Destroys the opened screens, so none stays on the event bus. */
    private void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Pause, stop and destroy are called in lifecycle order.
            controller.pause().stop().destroy();
        }
        // Clearing the list lets a test call closeAll between rounds without tearDown destroying
        // those screens a second time.
        opened.clear();
    }

    @Test
    public void theListMergesRecordedAndLiveCoursesAndOpensTheirScreens() throws Exception {
        CourseListActivity list = list();
        View electric = card(list, "低压电工作业安全");
        assertEquals("2课时", text(electric, R.id.tv_course_times));
        // The card shows the lesson count, the progress, the recorded type and the last lesson
        // studied. The welding course shows the not-started text and no formal-exam button.
        assertEquals("进度：11.11%", text(electric, R.id.tv_course_process));
        assertEquals("录播", text(electric, R.id.tv_course_type));
        assertEquals("上次学到：触电防护", text(electric, R.id.tv_course_des));
        assertEquals("该课程尚未开始学习。", text(card(list, "焊接与热切割作业安全"), R.id.tv_course_des));
        assertEquals(View.GONE, card(list, "焊接与热切割作业安全").findViewById(R.id.btn_plan_exam).getVisibility());
        assertEquals(View.VISIBLE, card(list, "高处作业安全").findViewById(R.id.tv_course_status).getVisibility());
        assertEquals("直播", text(card(list, "电工作业直播课"), R.id.tv_course_type));
        assertEquals("4课时", text(card(list, "电工作业直播课"), R.id.tv_course_times));

        // 1800 learned seconds on lesson 10sc01-l11, followed by a refresh, raise the card from
        // 11.11% to 33.33%. The wait also requires the refresh to be back at None with 4 cards.
        learned("10sc01", "10sc01-l11", 1800);
        list.refreshLayoutCourse.autoRefresh();
        waitFor(() -> list.refreshLayoutCourse.getState() == RefreshState.None && count(list.rvCourseList) == 4
                && "进度：33.33%".equals(text(card(list, "低压电工作业安全"), R.id.tv_course_process)));

        Intent study = open(list, card(list, "低压电工作业安全"));
        assertEquals(LearnSuitPostCourseActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("10sc01", ((SuitPostCourse) study.getSerializableExtra("course")).getCoursewareId());
        assertEquals("低压电工作业的触电防护、安全用具与停送电操作。", study.getStringExtra("describe"));
        assertEquals(LearnLiveCourseActivity.class.getName(), open(list, card(list, "电工作业直播课")).getComponent().getClassName());
        Intent exercise = open(list, card(list, "低压电工作业安全").findViewById(R.id.btn_plan_excise));
        assertEquals(SuitableExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals("10sc01", ((SuitPostCourse) exercise.getSerializableExtra("course")).getCoursewareId());
        // Each pair is a button id followed by its expected exam_type: 1 for the mock exam and 2
        // for the formal exam. The loop steps by two.
        int[] examTypes = {R.id.btn_plan_mock_exam, 1, R.id.btn_plan_exam, 2};
        for (int i = 0; i < examTypes.length; i += 2) {
            Intent exam = open(list, card(list, "低压电工作业安全").findViewById(examTypes[i]));
            assertEquals(SuitableExamActivity.class.getName(), exam.getComponent().getClassName());
            assertEquals(examTypes[i + 1], exam.getIntExtra("exam_type", 0));
            assertEquals("sp01", ((SuitPostCourse) exam.getSerializableExtra("course")).getTrainingPlanId());
        }
        assertEquals(SgpxPersonCenterActivity.class.getName(), open(list, list.findViewById(R.id.toolbar_right)).getComponent().getClassName());
    }

    @Test
    public void withoutAFaceTemplateACardOrAFormalExamAsksForOneFirst() throws Exception {
        // u1002 gets its own row for plan sp01 so the course list can load. Because u1002 has no
        // face template, the prompt appears for both a card and the formal-exam button.
        JSONObject plan = new JSONObject();
        plan.put("id", "sp01");
        plan.put("suId", "u1002");
        server.table("suitPostPlans").add(plan);
        Backend.signIn(server, "u1002");
        CourseListActivity list = list();
        card(list, "低压电工作业安全").findViewById(R.id.btn_plan_exam).performClick();
        // The negative button only closes the prompt, and nothing is started.
        press(alert("您当前没有上传人脸模板，需要上传人脸模板才可以学习，是否上传人脸模板？"), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(list).getNextStartedActivity());

        card(list, "低压电工作业安全").performClick();
        press(alert("您当前没有上传人脸模板，需要上传人脸模板才可以学习，是否上传人脸模板？"), DialogInterface.BUTTON_POSITIVE);
        // The positive button starts face capture with business_type 3. Once it passes, the login
        // result's template flag is 1, the server holds a template for u1002, and the card opens
        // the study screen directly.
        assertEquals(3, passFace(list).getIntExtra("business_type", 0));
        assertEquals(1, MyApplication.mApplication.getLoginResult().getHasFaceImageTemplate());
        assertNotNull(server.find("faceTemplates", "suId", "u1002"));
        assertEquals(LearnSuitPostCourseActivity.class.getName(), open(list, card(list, "低压电工作业安全")).getComponent().getClassName());
    }

    @Test
    public void aRecordedCourseShowsItsChaptersIntroductionAndTabs() throws Exception {
        LearnSuitPostCourseActivity study = study("低压电工作业安全");
        assertEquals("低压电工作业安全", ((TextView) study.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("进度：11.11%", ((TextView) study.findViewById(R.id.tv_course_process)).getText().toString());
        assertEquals("2课时", ((TextView) study.findViewById(R.id.tv_course_hours)).getText().toString());
        assertEquals("录播", ((TextView) study.findViewById(R.id.tv_course_type)).getText().toString());
        RecyclerView lessons = study.curriculumsFragment.getView().findViewById(R.id.rv_curriculums);
        // Chapters and lessons share one list of 5 rows. A chapter row shows its progress, and a
        // lesson row shows its own progress and duration.
        assertEquals(5, count(lessons));
        View chapter = lessons.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第 1 章", text(chapter, R.id.tv_chapter_order));
        assertEquals("第一章 电气安全基础", text(chapter, R.id.tv_chapter_name));
        assertEquals("22.22%", text(chapter, R.id.tv_chapter_process));
        assertEquals("33.33%", text(row(study, "触电防护"), R.id.tv_curriculum_process));
        assertEquals("时长：00:30:00", text(row(study, "触电防护"), R.id.tv_curriculum_hours));
        assertEquals("低压电工作业的触电防护、安全用具与停送电操作。", ((TextView) study.introduceFragment.getView()).getText().toString());

        chapter.performClick();
        // Clicking the chapter collapses its lessons, which leaves 3 rows.
        assertEquals(3, count(lessons));
        study.findViewById(R.id.rb_appraise).performClick();
        assertEquals(2, study.viewPager.getCurrentItem());
        row(study, "停送电操作").performClick();
        // A lesson whose previous lesson is unfinished only shows a toast.
        assertEquals("您需要先学完上一个课件。", ShadowToast.getTextOfLatestToast());

        // the details answer comes before the pages have their views: they show it once made
        ActivityController<LearnSuitPostCourseActivity> early = Robolectric.buildActivity(LearnSuitPostCourseActivity.class, study.getIntent()).create();
        opened.add(early);
        waitFor(() -> early.get().getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") == null);
        assertNull(early.get().curriculumsFragment.getView());
        early.start().postCreate(null).resume().visible();
        waitFor(() -> early.get().curriculumsFragment.getView() != null && count(early.get().curriculumsFragment.getView().findViewById(R.id.rv_curriculums)) == 5);
        assertEquals("低压电工作业的触电防护、安全用具与停送电操作。", ((TextView) early.get().introduceFragment.getView()).getText().toString());
    }

    @Test
    public void aLessonPlaysAsADocumentWithItsCountdownOrAsAVideo() throws Exception {
        // 1350 seconds on lesson l11 unlock the next lesson l12, the document lesson.
        learned("10sc02", "10sc02-l11", 1350);
        LearnSuitPostCourseActivity study = study("焊接与热切割作业安全");
        PdfFragment pdf = openPdf(study, "个人防护");
        assertEquals("00:22:30", pdf.tvPdfTitle.getText().toString());
        assertEquals(View.VISIBLE, pdf.tvPdfTitle.getVisibility());
        assertEquals("file:///android_asset/pdf_js/web/viewer.html?file=" + Uri.encode(server.url() + "/files/10sc02-l12.pdf"),
                shadowOf(pdf.pdfWebview).getLastLoadedUrl());
        // Five seconds on the test clock move the countdown from 00:22:30 to 00:22:25, so the
        // countdown is driven by the RxJava timer.
        learn(5);
        assertEquals("00:22:25", pdf.tvPdfTitle.getText().toString());
        pdf.getView().findViewById(R.id.btn_title_pdf_next).performClick();
        // The next button refuses to move on while the countdown is running.
        assertEquals("学习中，不能进入下一节。", ShadowToast.getTextOfLatestToast());

        // Switching to a video hides the document page and the cover, and playback starts from
        // position 0.
        XPlayer player = playVideo(study, "防火防爆");
        assertTrue(pdf.isHidden());
        assertEquals(View.GONE, study.imgVideoCover.getVisibility());
        assertEquals(0, player.getCurrentPosition() / 1000);
    }

    @Test
    public void studyTimeIsUploadedEveryPeriodAndWhenQuitting() throws Exception {
        LearnSuitPostCourseActivity study = study("焊接与热切割作业安全");
        playVideo(study, "防火防爆");
        learn(60);
        // After 60 ticks the server holds a record of 60 seconds for lesson l11, and the header
        // progress updates to 2.22%.
        waitFor(() -> record("10sc02", "10sc02-l11") != null);
        assertEquals(60, record("10sc02", "10sc02-l11").getIntValue("seconds"));
        waitFor(() -> "进度：2.22%".equals(((TextView) study.findViewById(R.id.tv_course_process)).getText().toString()));

        learn(15);
        study.onBackPressed();
        // Declining the quit prompt keeps the screen. Accepting it finishes the screen and uploads
        // the 15 seconds still pending, for 75 in total.
        press(alert("您确定要退出本次学习吗？"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(study.isFinishing());
        study.onBackPressed();
        press(alert("您确定要退出本次学习吗？"), DialogInterface.BUTTON_POSITIVE);
        waitFor(study::isFinishing);
        assertEquals(75, record("10sc02", "10sc02-l11").getIntValue("seconds"));
    }

    @Test
    public void theDailyLimitMetWhenQuittingOrSwitchingStillQuitsOrSwitches() throws Exception {
        // A daily limit of 30 seconds caps the uploaded time. After 40 seconds of video and a
        // quit, the record holds 30.
        server.find("suitPostCourses", "coursewareId", "10sc02").getJSONObject("userStrategy").put("dailyLimitSeconds", 30);
        LearnSuitPostCourseActivity study = study("焊接与热切割作业安全");
        playVideo(study, "防火防爆");
        learn(40);
        study.onBackPressed();
        press(alert("您确定要退出本次学习吗？"), DialogInterface.BUTTON_POSITIVE);
        waitFor(study::isFinishing);
        assertEquals(30, record("10sc02", "10sc02-l11").getIntValue("seconds"));

        // For the second round the records are reset and l11 is marked done. Switching from the
        // document to a video then uploads the document's time, capped at 30, before the wifi
        // prompt is answered.
        server.table("learnRecords").removeIf(row -> "10sc02".equals(((JSONObject) row).getString("courseId")));
        learned("10sc02", "10sc02-l11", 1350);
        LearnSuitPostCourseActivity again = study("焊接与热切割作业安全");
        openPdf(again, "个人防护");
        learn(40);
        row(again, "防火防爆").performClick();
        alert("当前不是wifi环境，确定播放视频吗？");
        assertEquals(30, record("10sc02", "10sc02-l12").getIntValue("seconds"));
    }

    @Test
    public void aStudyScreenRecreatedWithADocumentOpenShowsItsLessonsAgain() throws Exception {
        learned("10sc02", "10sc02-l11", 1350);
        study("焊接与热切割作业安全");
        ActivityController<?> controller = opened.get(opened.size() - 1);
        openPdf((LearnSuitPostCourseActivity) controller.get(), "个人防护");
        // Recreating the screen while a document is open must rebuild the 3-row lesson list, and
        // the document must still be openable afterwards.
        controller.recreate();
        LearnSuitPostCourseActivity study = (LearnSuitPostCourseActivity) controller.get();
        waitFor(() -> study.curriculumsFragment.getView() != null
                && count(study.curriculumsFragment.getView().findViewById(R.id.rv_curriculums)) == 3);
        openPdf(study, "个人防护");
    }

    @Test
    public void theEndOfTheLastLessonGraduatesCompletesOrMeetsTheDailyLimit() throws Exception {
        JSONObject course = server.find("suitPostCourses", "coursewareId", "10sc02");
        // An empty chapter is appended after the last lesson, so reaching the end of l12 leaves no
        // further lesson to play.
        JSONObject emptyChapter = new JSONObject();
        emptyChapter.put("curriculumId", "10sc02-ch2");
        emptyChapter.put("chapterId", "");
        emptyChapter.put("name", "第二章 复习");
        emptyChapter.put("type", "folder");
        emptyChapter.put("sequence", 2);
        course.getJSONArray("curriculumDataList").add(emptyChapter);
        // Each case holds the formal-exam flag, the daily limit in seconds, the expected dialog
        // and the expected l12 seconds. In the third case, l12 starts at 1290 and the 30-second
        // limit stops it at 1320, while the other cases reach 1350.
        Object[][] cases = {{-1, 14400, "当前课程已经结业，继续观看课件将不会上传学习记录,是否继续观看？", 1350},
                {1, 14400, "当前课程已全部学完，继续观看课件将不会上传学习记录,是否继续观看？", 1350},
                {1, 30, "今日学习时长已达最大学时限制，继续观看未完成课件将不会上传学习记录。", 1320}};
        for (Object[] answer : cases) {
            course.put("wetherNeedFormalExam", answer[0]);
            course.getJSONObject("userStrategy").put("dailyLimitSeconds", answer[1]);
            learned("10sc02", "10sc02-l11", 1350);
            learned("10sc02", "10sc02-l12", 1290);
            // Certificates are cleared so that each round's check only sees what that round
            // created.
            server.table("certificates").removeIf(row -> "10sc02".equals(((JSONObject) row).getString("coursewareId")));
            LearnSuitPostCourseActivity study = study("焊接与热切割作业安全");
            openPdf(study, "个人防护");
            ShadowToast.reset();
            tickUntil(() -> shown((String) answer[2]) != null);
            // No toast may appear. Each end state is reported only through its dialog.
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals(answer[3], record("10sc02", "10sc02-l12").getIntValue("seconds"));
            press(shown((String) answer[2]), DialogInterface.BUTTON_POSITIVE);
            assertTrue(study.isFinishing());
            // Only the flag -1 leaves a certificate on the server. closeAll then ends the round's
            // screens so the next round starts clean.
            assertEquals((int) answer[0] == -1, server.find("certificates", "coursewareId", "10sc02") != null);
            closeAll();
        }

        JSONObject strategy = server.find("suitPostCourses", "coursewareId", "10sc01").getJSONObject("userStrategy");
        // The collect flag is 0 when the video starts, so no face check runs. Flipping it to 1
        // afterwards makes the next upload fail with a toast, and the stored seconds stay at 600.
        strategy.put("curriculumBeginFaceIsCollect", 0);
        LearnSuitPostCourseActivity study = study("低压电工作业安全");
        playVideo(study, "触电防护");
        strategy.put("curriculumBeginFaceIsCollect", 1);
        learn(60);
        waitFor(() -> "上传学时失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(600, record("10sc01", "10sc01-l11").getIntValue("seconds"));
    }

    @Test
    public void theFaceIsCheckedWhenTheLessonStartsAndEveryInterval() throws Exception {
        LearnSuitPostCourseActivity study = study("低压电工作业安全");
        row(study, "触电防护").performClick();
        Intent start = passFace(study);
        // Starting a lesson asks for a face check with verify_type 1, business_type 1 and the
        // lesson id. The server records the report under the recorded-course recognition path.
        assertEquals(1, start.getIntExtra("verify_type", 0));
        assertEquals(1, start.getIntExtra("business_type", 0));
        CheckFaceParams params = (CheckFaceParams) start.getSerializableExtra("verify_request_param");
        assertEquals("10sc01-l11", params.getCurriculumDataId());
        assertEquals("/faceRecognition/suitablePost/record/recognition", server.table("faceReports").getJSONObject(0).getString("path"));
        press(alert("当前不是wifi环境，确定播放视频吗？"), DialogInterface.BUTTON_POSITIVE);
        XPlayer player = study.findViewById(R.id.player);
        // The test waits until 600 seconds of the 45-minute video have played before it ticks
        // toward the periodic check.
        waitFor(() -> player.isPlaying() && player.getCurrentPosition() >= 600_000);

        tickUntil(() -> faceCheck(study) != null);
        assertEquals(FaceDetectExpActivity.class.getName(), faceCheck(study).intent.getComponent().getClassName());
        // The periodic check uses FaceDetectExpActivity with verify_type 2. Passing it resumes
        // playback, and the record stands at 900 seconds.
        assertEquals(2, passFace(study).getIntExtra("verify_type", 0));
        waitFor(player::isPlaying);
        assertEquals(900, record("10sc01", "10sc01-l11").getIntValue("seconds"));

        tickUntil(() -> faceCheck(study) != null);
        ShadowActivity.IntentForResult check = shadowOf(study).getNextStartedActivityForResult();
        Activity face = Robolectric.buildActivity(FaceDetectExpActivity.class, check.intent).setup().get();
        // Pressing back on the face screen cancels it. Its result is handed back, after which the
        // study screen stops the lesson and shows its cover again.
        face.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(study).receiveResult(check.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        alert("人脸验证被取消，课件学习被终止。");
        assertEquals(View.VISIBLE, study.imgVideoCover.getVisibility());
    }

    @Test
    public void aQuestionPopsUpDuringStudyAndStudyGoesOnOnceItIsAnswered() throws Exception {
        LearnSuitPostCourseActivity study = study("焊接与热切割作业安全");
        XPlayer player = playVideo(study, "防火防爆");
        tickUntil(() -> study.getSupportFragmentManager().findFragmentByTag("questionTipDialog") != null);
        QuestionTipDialog tip = (QuestionTipDialog) study.getSupportFragmentManager().findFragmentByTag("questionTipDialog");
        // The idle lets the dialog's pause of the player take effect before the player is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
        String title = ((TextView) tip.getView().findViewById(R.id.tv_question_title)).getText().toString();
        // The question is one of the course's two, either a single-choice or a true/false
        // question, so either title is accepted.
        assertTrue(title, title.equals("(单选题)焊接作业前应首先做什么？") || title.equals("(判断题)在密闭容器内焊接时必须有人在外监护。"));
        tip.getView().findViewById(R.id.btn_close_answer).performClick();
        // Closing without a choice only shows a toast. After the first answer is picked, the
        // dialog closes and playback resumes.
        assertEquals("请选择一个答案", ShadowToast.getTextOfLatestToast());
        RecyclerView answers = tip.getView().findViewById(R.id.rv_answers);
        count(answers);
        answers.findViewHolderForAdapterPosition(0).itemView.performClick();
        tip.getView().findViewById(R.id.btn_close_answer).performClick();
        waitFor(() -> study.getSupportFragmentManager().findFragmentByTag("questionTipDialog") == null && player.isPlaying());

        // Once the course's questions are removed, the next question fetch fails and the screen
        // finishes with an error toast.
        server.table("questions").removeIf(row -> "10sc02".equals(((JSONObject) row).getString("coursewareId")));
        tickUntil(study::isFinishing);
        assertEquals("获取弹题信息异常，退出本次学习", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingsAreListedLoadedPageByPageAndSubmitted() throws Exception {
        // Twenty ratings from u1002 fill exactly one page. Row 0 shows the last one added, and one
        // seeded rating arrives on the next page.
        for (int i = 0; i < 20; i++) {
            JSONObject appraisal = new JSONObject();
            appraisal.put("suId", "u1002");
            appraisal.put("courseId", "10sc01");
            appraisal.put("level", 3);
            appraisal.put("content", "评价" + i);
            appraisal.put("createDate", "2026-12-03 10:00:00");
            server.table("appraisals").add(appraisal);
        }
        LearnSuitPostCourseActivity study = study("低压电工作业安全");
        study.findViewById(R.id.rb_appraise).performClick();
        AppraiseFragment ratings = study.appraiseFragment;
        waitFor(() -> count(ratings.rvAppraise) == 20 && ratings.refreshLayout.getState() == RefreshState.None);
        assertEquals("评价19", text(ratings.rvAppraise.findViewHolderForAdapterPosition(0).itemView, R.id.tv_apprise_content));
        assertEquals("李四", text(ratings.rvAppraise.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        ratings.refreshLayout.autoLoadMore();
        waitFor(() -> count(ratings.rvAppraise) == 21 && ratings.refreshLayout.getState() == RefreshState.None);
        assertEquals("讲解清楚，实操性强。", text(ratings.rvAppraise.findViewHolderForAdapterPosition(20).itemView, R.id.tv_apprise_content));

        ratings.etAppraiseInput.setText("停送电");
        ratings.btnSubmitAppraise.performClick();
        // Submitting text with no stars only shows a toast, and the text is kept.
        waitFor(() -> "请选择星级并填写评价内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("停送电", ratings.etAppraiseInput.getText().toString());
        // The rating bar is given a 500 x 100 px layout so a touch lands at a known point. The
        // touch at x = 350 gives the level 4 asserted below.
        ratings.fragRbStars.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        ratings.fragRbStars.layout(0, 0, 500, 100);
        ratings.fragRbStars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 350, 50, 0));
        ratings.etAppraiseInput.setText("停送电流程讲得很细。");
        // The counter shows the 10 characters of the text against a maximum of 500.
        assertEquals("10/500", ratings.tvAppriseDigitsNum.getText().toString());
        ratings.btnSubmitAppraise.performClick();
        waitFor(() -> "提交评价成功。".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit reloads the first page of 20 with the new rating first, stores it
        // for u1001 and clears the input.
        waitFor(() -> count(ratings.rvAppraise) == 20 && "停送电流程讲得很细。".equals(text(ratings.rvAppraise.findViewHolderForAdapterPosition(0).itemView, R.id.tv_apprise_content)));
        JSONObject stored = (JSONObject) server.table("appraisals").get(server.table("appraisals").size() - 1);
        assertEquals(4, stored.getIntValue("level"));
        assertEquals("u1001", stored.getString("suId"));
        assertEquals("", ratings.etAppraiseInput.getText().toString());
    }

    @Test
    public void leavingADocumentUploadsItsTimeAndQuittingWithNothingPlayingCloses() throws Exception {
        learned("10sc02", "10sc02-l11", 1350);
        LearnSuitPostCourseActivity study = study("焊接与热切割作业安全");
        PdfFragment pdf = openPdf(study, "个人防护");
        learn(30);
        // Closing the document uploads its 30 seconds and raises the course progress to 51.11%.
        // Another 20 seconds bring the record to 50 and the progress to 51.85%.
        pdf.getView().findViewById(R.id.img_pdf_title_back).performClick();
        waitFor(() -> pdf.isHidden() && "进度：51.11%".contentEquals(((TextView) study.findViewById(R.id.tv_course_process)).getText()));
        assertEquals(30, record("10sc02", "10sc02-l12").getIntValue("seconds"));

        openPdf(study, "个人防护");
        learn(20);
        // With a document open, back only closes the document. The next back press asks about
        // quitting.
        study.onBackPressed();
        waitFor(() -> pdf.isHidden() && "进度：51.85%".contentEquals(((TextView) study.findViewById(R.id.tv_course_process)).getText()));
        assertEquals(50, record("10sc02", "10sc02-l12").getIntValue("seconds"));

        study.onBackPressed();
        press(alert("您确定要退出本次学习吗？"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(study.isFinishing());
    }

    @Test
    public void aCourseThatFailsToLoadIsReportedAndANullUnitCountsAsAnHour() throws Exception {
        // Without creditHoursUnit, both the card and the study screen show 0 lessons.
        server.find("suitPostCourses", "coursewareId", "10sc02").remove("creditHoursUnit");
        CourseListActivity list = list();
        assertEquals("0课时", text(card(list, "焊接与热切割作业安全"), R.id.tv_course_times));
        Intent intent = open(list, card(list, "焊接与热切割作业安全"));
        LearnSuitPostCourseActivity study = build(LearnSuitPostCourseActivity.class, intent);
        assertEquals("0课时", ((TextView) study.findViewById(R.id.tv_course_hours)).getText().toString());

        // With no plans on the server, the details request fails. Two toasts are awaited, and the
        // last one says no details were found. Quitting still asks for confirmation.
        server.table("suitPostPlans").clear();
        ShadowToast.reset();
        LearnSuitPostCourseActivity failed = build(LearnSuitPostCourseActivity.class, intent);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("没有查询到课程详情", ShadowToast.getTextOfLatestToast());
        failed.onBackPressed();
        press(alert("您确定要退出本次学习吗？"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void aLiveDateIsNamedByItsDayNotItsWeekday() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthDay = new SimpleDateFormat("MM月dd日");
        JSONObject next = server.find("liveCourses", "coursewareId", "20lc01").getJSONArray("sessions").getJSONObject(1);
        // Each case is a day offset and the expected day label, with 86,400,000 ms per day. A past
        // session, at -1, yields the text for no upcoming live session.
        Object[][] cases = {{1, "明天"}, {2, "后天"}, {7, monthDay.format(new Date(System.currentTimeMillis() + 7 * 86_400_000L))}, {-1, null}};
        for (Object[] live : cases) {
            String date = day.format(new Date(System.currentTimeMillis() + (int) live[0] * 86_400_000L));
            next.put("beginTime", date + " 19:00:00");
            next.put("endTime", date + " 20:30:00");
            // A new list is built each round so the card reads the edited session times.
            String des = text(card(list(), "电工作业直播课"), R.id.tv_course_des);
            assertEquals(live[1] == null ? "近期没有需要进行的直播  直播" : live[1] + "  19:00-20:30  直播", des);
        }
    }

    @Test
    public void aLiveCourseShowsItsSessionsByStateItsIntroductionAndRatings() throws Exception {
        LearnLiveCourseActivity live = live();
        // Each row holds the order, name, period, state and play-button text. The not-started
        // session has no button.
        String[][] shown = {{"第 1 课", "电气火灾预防", "2026-12-01 19:00-20:30", "直播结束", "观看回放"},
                {"第 2 课", "触电急救", "2026-12-10 19:00-20:30", "直播中", "进入直播"}, {"第 3 课", "电气设备检修", "2026-12-20 19:00-20:30", "未开始", null}};
        for (int i = 0; i < shown.length; i++) {
            View session = session(live, i);
            assertEquals(shown[i][0], text(session, R.id.tv_curriculum_order));
            assertEquals(shown[i][1], text(session, R.id.tv_curriculum_name));
            assertEquals(shown[i][2], text(session, R.id.tv_live_period));
            assertEquals(shown[i][3], text(session, R.id.tv_live_status));
            assertEquals(shown[i][4] == null ? View.GONE : View.VISIBLE, session.findViewById(R.id.btn_live_play).getVisibility());
            if (shown[i][4] != null) {
                assertEquals(shown[i][4], text(session, R.id.btn_live_play));
            }
        }
        assertEquals("电工作业直播课", ((TextView) live.findViewById(R.id.tv_live_course_name)).getText().toString());
        assertEquals("3课时", ((TextView) live.findViewById(R.id.tv_live_course_hours)).getText().toString());
        assertEquals("直播", ((TextView) live.findViewById(R.id.tv_live_course_type)).getText().toString());
        live.findViewById(R.id.rb_live_introduce).performClick();
        assertEquals(1, live.viewPager.getCurrentItem());
        assertEquals("电工作业专题直播，每周一次。", ((TextView) live.introduceFragment.getView()).getText().toString());
        waitFor(() -> count(live.appraiseFragment.rvAppraise) == 1);
        assertEquals("直播互动很好。", text(live.appraiseFragment.rvAppraise.findViewHolderForAdapterPosition(0).itemView, R.id.tv_apprise_content));

        ActivityController<LearnLiveCourseActivity> early = Robolectric.buildActivity(LearnLiveCourseActivity.class, live.getIntent()).create();
        opened.add(early);
        waitFor(() -> early.get().getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") == null);
        early.start().postCreate(null).resume().visible();
        waitFor(() -> early.get().curriculumsFragment.rvCurriculums != null && count(early.get().curriculumsFragment.rvCurriculums) == 3);
        assertEquals("3课时", ((TextView) early.get().findViewById(R.id.tv_live_course_hours)).getText().toString());
        // Recreating the early-built screen must show the 3 sessions again.
        early.recreate();
        waitFor(() -> early.get().curriculumsFragment.rvCurriculums != null && count(early.get().curriculumsFragment.rvCurriculums) == 3);
    }

    @Test
    public void aLiveRoomOrAPlaybackOpensAfterTheFaceCaptureTheCourseAsksFor() throws Exception {
        LearnLiveCourseActivity live = live();
        session(live, 1).findViewById(R.id.btn_live_play).performClick();
        Intent capture = passFace(live);
        // Entering the live session asks for a face capture with business_type 2 and the session
        // id. The report is filed under the live recognition path, and the room gets the room id
        // and the user.
        assertEquals(2, capture.getIntExtra("business_type", 0));
        assertEquals("20lc01-s2", ((CheckFaceParams) capture.getSerializableExtra("verify_request_param")).getCreditHoursId());
        assertEquals("/faceRecognition/suitablePost/live/recognition", server.table("faceReports").getJSONObject(0).getString("path"));
        assertEquals("直播间：21120000002\n张三（u1001）", room(live));
        session(live, 0).findViewById(R.id.btn_live_play).performClick();
        passFace(live);
        // The ended session opens playback, whose first line shows the room and a session index of
        // -1.
        assertEquals("回放：21120000001（场次 -1）", room(live).split("\n")[0]);

        JSONObject course = server.find("liveCourses", "coursewareId", "20lc01");
        // With study checks off, no face capture is asked for. A session with no playbackStatus
        // only shows a toast.
        course.getJSONObject("userStrategy").put("whetherStudyCheck", 0);
        course.getJSONArray("sessions").getJSONObject(0).remove("playbackStatus");
        LearnLiveCourseActivity again = live();
        session(again, 0).findViewById(R.id.btn_live_play).performClick();
        assertEquals("回放尚未生成。", ShadowToast.getTextOfLatestToast());
        session(again, 1).findViewById(R.id.btn_live_play).performClick();
        assertEquals("直播间：21120000002\n张三（u1001）", room(again));
    }

    private <T extends Activity> T build(Class<T> screen, Intent intent) {
        // setup() runs the full lifecycle. The controller is kept so closeAll can destroy the
        // screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The course list as the home screen opens it, once both lists have arrived. */
    private CourseListActivity list() throws InterruptedException {
        CourseListActivity list = build(CourseListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class));
        // The wait requires 4 cards and an idle refresh state, so both course lists have merged.
        waitFor(() -> tick() && count(list.rvCourseList) == 4 && list.refreshLayoutCourse.getState() == RefreshState.None);
        return list;
    }

    private static View card(CourseListActivity list, String name) {
        for (int i = 0; i < count(list.rvCourseList); i++) {
            View card = list.rvCourseList.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(text(card, R.id.tv_course_name))) {
                return card;
            }
        }
        // No card has that name.
        throw new AssertionError("no course " + name);
    }

    private static Intent open(Activity from, View view) {
        view.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** The face check the screen started last, passing over the screens it opened without asking a result. */
    private static ShadowActivity.IntentForResult faceCheck(Activity screen) {
        ShadowActivity.IntentForResult next;
        // Negative request codes belong to screens started without asking a result. They are
        // dropped until a real request, or none, is left.
        while ((next = shadowOf(screen).peekNextStartedActivityForResult()) != null && next.requestCode < 0) {
            shadowOf(screen).getNextStartedActivityForResult();
        }
        return next;
    }

    /** The recorded course's screen, opened from its card, once its lessons are shown. */
    private LearnSuitPostCourseActivity study(String name) throws InterruptedException {
        CourseListActivity list = list();
        LearnSuitPostCourseActivity study = build(LearnSuitPostCourseActivity.class, open(list, card(list, name)));
        // Returns once the lesson list has at least one row. The row count depends on the course.
        waitFor(() -> study.curriculumsFragment.getView() != null
                && count(study.curriculumsFragment.getView().findViewById(R.id.rv_curriculums)) > 0);
        return study;
    }

    /** The live course's screen, opened from its card, once its sessions are shown. */
    private LearnLiveCourseActivity live() throws InterruptedException {
        CourseListActivity list = list();
        LearnLiveCourseActivity live = build(LearnLiveCourseActivity.class, open(list, card(list, "电工作业直播课")));
        waitFor(() -> live.curriculumsFragment.rvCurriculums != null && count(live.curriculumsFragment.rvCurriculums) == 3);
        return live;
    }

    private static View session(LearnLiveCourseActivity live, int position) {
        count(live.curriculumsFragment.rvCurriculums);
        return live.curriculumsFragment.rvCurriculums.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the room stand-in the screen opened shows. */
    private static String room(Activity from) throws InterruptedException {
        // A one-element array lets the lambda keep the intent. The loop drains started intents
        // until a RoomActivity intent appears, across as many polls as it takes.
        Intent[] room = new Intent[1];
        waitFor(() -> {
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null && room[0] == null; next = shadowOf(from).getNextStartedActivity()) {
                room[0] = RoomActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return room[0] != null;
        });
        return room[0].getStringExtra("room") + "\n" + room[0].getStringExtra("user");
    }

    private static View row(LearnSuitPostCourseActivity study, String name) {
        RecyclerView lessons = study.curriculumsFragment.getView().findViewById(R.id.rv_curriculums);
        for (int i = 0; i < count(lessons); i++) {
            View row = lessons.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.tv_curriculum_name);
            // Chapter rows may have no lesson-name view, so a null title is skipped.
            if (title != null && name.contentEquals(title.getText())) {
                return row;
            }
        }
        throw new AssertionError("no lesson " + name);
    }

    private static XPlayer playVideo(LearnSuitPostCourseActivity study, String lesson) throws InterruptedException {
        row(study, lesson).performClick();
        // Every video start in this environment first asks the non-wifi prompt.
        press(alert("当前不是wifi环境，确定播放视频吗？"), DialogInterface.BUTTON_POSITIVE);
        XPlayer player = study.findViewById(R.id.player);
        waitFor(player::isPlaying);
        return player;
    }

    /** Opens a document lesson and lets its page report loaded, as the web view does on a device. */
    private static PdfFragment openPdf(LearnSuitPostCourseActivity study, String lesson) throws InterruptedException {
        row(study, lesson).performClick();
        waitFor(() -> study.pdfFragment != null && study.pdfFragment.pdfWebview != null && !study.pdfFragment.isHidden()
                && shadowOf(study.pdfFragment.pdfWebview).getLastLoadedUrl() != null);
        // The 100 ms idle lets posted work run before the progress callback reports the page as
        // fully loaded.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        PdfFragment pdf = study.pdfFragment;
        shadowOf(pdf.pdfWebview).getWebChromeClient().onProgressChanged(pdf.pdfWebview, 100);
        return pdf;
    }

    /** Runs the face check the screen started, on the face stand-in, and hands its result back. */
    @SuppressWarnings("unchecked")
    private static Intent passFace(Activity screen) throws Exception {
        waitFor(() -> faceCheck(screen) != null);
        ShadowActivity.IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
        // The face screen's class is read from the intent so the same helper runs both the
        // liveness and the detect screen.
        Class<? extends Activity> kind = (Class<? extends Activity>) Class.forName(check.intent.getComponent().getClassName());
        assertTrue(kind == FaceLivenessExpActivity.class || kind == FaceDetectExpActivity.class);
        Activity face = Robolectric.buildActivity(kind, check.intent).setup().get();
        waitFor(face::isFinishing);
        // The face screen must finish with result code 1001. That code is passed back, with an
        // empty intent if the screen set no data.
        assertEquals(1001, shadowOf(face).getResultCode());
        shadowOf(screen).receiveResult(check.intent, 1001, shadowOf(face).getResultIntent() == null ? new Intent() : shadowOf(face).getResultIntent());
        return check.intent;
    }

    private JSONObject record(String courseId, String curriculumId) {
        for (Object row : server.table("learnRecords")) {
            JSONObject record = (JSONObject) row;
            // Only rows belonging to u1001 match, so records seeded for other users are ignored.
            if (courseId.equals(record.getString("courseId")) && curriculumId.equals(record.getString("curriculumId")) && "u1001".equals(record.getString("suId"))) {
                return record;
            }
        }
        return null;
    }

    /** Sets the user's learned seconds of a lesson in the store. */
    private void learned(String courseId, String curriculumId, int seconds) {
        JSONObject record = record(courseId, curriculumId);
        // A missing record is created for u1001. dateSeconds is zeroed each time, together with
        // the new seconds.
        if (record == null) {
            record = new JSONObject();
            record.put("suId", "u1001");
            record.put("courseId", courseId);
            record.put("curriculumId", curriculumId);
            server.table("learnRecords").add(record);
        }
        record.put("seconds", seconds);
        record.put("dateSeconds", 0);
    }

    /** Lets the study timer's subscription start, then ticks the given seconds one by one. */
    private void learn(int seconds) throws InterruptedException {
        Thread.sleep(100);
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // Each second is followed by a main-looper idle, so whatever the timer posts runs
            // before the next tick.
            ShadowLooper.idleMainLooper();
        }
    }

    private void tickUntil(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            // Each poll moves the RxJava clock by one second, and waitFor also moves the looper by
            // 50 ms.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return condition.getAsBoolean();
        });
    }

    private static AlertDialog shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, because the shadow list also keeps dismissed ones.
            if (dialog instanceof AlertDialog && dialog.isShowing() && message.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static AlertDialog alert(String message) throws InterruptedException {
        waitFor(() -> shown(message) != null);
        return shown(message);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The idle runs whatever the button's click posted before the test reads the result.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper, its clock 50 ms further a turn, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each poll moves the looper's clock by 50 ms, so delayed posts run as polling goes on.
        Backend.waitUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }
}
