/*
 * Drives LearnCourseActivity under Robolectric for a bought course, a package course, a safety
 * plan and an industry plan. It checks lesson lists, progress text, video and document playback,
 * uploaded study seconds, face checks, the menu and material download. setUp swaps RxJava's
 * computation scheduler for a TestScheduler, so timers on it move only when tick or tickUntil
 * advance clock; waitFor turns the main looper in 50 ms steps until a condition holds. Each open
 * builds a new controller, stores it as controller for tests that recreate, pause or destroy the
 * screen, and adds it to opened so tearDown can destroy it. Study seconds are read back through
 * record from the server's learnRecords rows of u1001.
 */
package com.obvelio.post.business.learn_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.FaceLivenessExpActivity;
import com.obvelio.post.R;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.mine.AppraiseActivity;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.customview.CustomerServiceDialog;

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
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LearnCourseActivityTest {

    private BackendServer server;
    /**
     * Virtual clock that replaces the computation scheduler; it only moves when advanced by hand.
     */
    private final TestScheduler clock = new TestScheduler();
    private ActivityController<LearnCourseActivity> controller;
    /**
     * Every controller built through open, so tearDown can destroy the screens a test left alive.
     */
    private final List<ActivityController<LearnCourseActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // record filters on u1001, so tests that read records rely on this sign-in.
        Backend.signIn(server, "u1001");
        // Download writes to external storage, so the permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a duration of 900,000 ms, which is 15 minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(900_000, 0));
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Screens a test already destroyed are skipped, such as the first screen in
        // theDailyLimitStopsTheCountAndACompletedCourseOffersToEnd.
        for (ActivityController<LearnCourseActivity> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
        // Restores the default schedulers so the next test does not share this clock.
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void opensEachKindOfCourseWithItsLessonsAndProgress() throws Exception {
        // Each row holds key and value pairs for open; Integer values become int extras. The
        // industry plan's total is 1 × 45 × 60 = 2700 seconds.
        Object[][] openers = {
                {"course_id", "c01"},
                {"course_id", "c03", "trainingCategoryId", 7, "course_package_id", "qp01", "training_company_so_id", "s02"},
                {"system_type", 1, "planId", "p01", "trainingCategoryId", 1, "total_second", 1500, "soId", "e01"},
                {"system_type", 1, "planId", "ip01", "trainingCategoryId", 3, "total_second", 1 * 45 * 60, "soId", "ap01", "cityManagementId", "cm01", "applyId", "ap01"}};
        // Per opener: course name, progress text, learned/total text and the number of lesson
        // rows.
        String[][] shown = {{"安全生产基础", "14.29%", "已学/全部:0/4", "6"}, {"电工技能入门", "0.0%", "已学/全部:0/8", "11"},
                {"2026年度安全生产全员培训", "40.0%", "已学/全部:1/3", "3"}, {"2026年道路运输驾驶员继续教育", "65.93%", "已学/全部:1/3", "5"}};
        for (int i = 0; i < openers.length; i++) {
            LearnCourseActivity activity = open(openers[i]);
            assertEquals(shown[i][0], text(activity, R.id.tv_course_name));
            assertEquals(shown[i][1], text(activity, R.id.tv_process));
            assertEquals(shown[i][2], text(activity, R.id.tv_learned_rate));
            assertEquals(Integer.parseInt(shown[i][3]), activity.rvCurriculum.getAdapter().getItemCount());
        }
    }

    @Test
    public void aCourseTheUserHasNotBoughtIsNotOpened() throws Exception {
        // u1002 has not bought c01; open returns once the activity is finishing.
        Backend.signIn(server, "u1002");
        LearnCourseActivity activity = open("course_id", "c01");
        assertTrue(activity.isFinishing());
        assertEquals("您还没有购买该课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playsAVideoAfterTheWifiQuestionThenADocumentAndLeavesIt() throws Exception {
        LearnCourseActivity activity = open("course_id", "c01");
        playVideo(activity, "安全生产法概述");
        // waitFor moves the looper clock 50 ms a turn, so reaching 300,000 ms of playback takes
        // many turns.
        waitFor(() -> activity.mXPlayer.getCurrentPosition() >= 300_000);
        assertEquals(View.GONE, activity.imgVideoCover.getVisibility());

        // Player buttons are found by their label; a height of -1 is MATCH_PARENT, which shows
        // that full screen is on.
        view(activity.mXPlayer, "全屏").performClick();
        assertEquals(-1, activity.flPlayControl.getLayoutParams().height);
        // The back label leaves full screen instead of finishing the activity.
        view(activity.mXPlayer, "返回").performClick();
        assertEquals("全屏", view(activity.mXPlayer, "全屏").getText().toString());
        assertFalse(activity.isFinishing());

        // Opening the document lesson uploads the video time (the toast), pauses the player and
        // loads the pdf.js viewer with the encoded file URL.
        row(activity, "法规要点").performClick();
        waitFor(() -> activity.pdfFragment != null && activity.pdfFragment.pdfWebview != null
                && shadowOf(activity.pdfFragment.pdfWebview).getLastLoadedUrl() != null);
        assertEquals("上传学时成功", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/pdf_js/web/viewer.html?file=" + Uri.encode(server.url() + "/files/c01-l12.pdf"),
                shadowOf(activity.pdfFragment.pdfWebview).getLastLoadedUrl());
        assertFalse(activity.mXPlayer.isPlaying());
        // Robolectric's web view reports no progress of its own, so the load is simulated before
        // the document timing depends on it.
        pageLoaded(activity);

        activity.pdfFragment.getView().findViewById(R.id.img_pdf_title_back).performClick();
        waitFor(() -> activity.pdfFragment.isHidden());
        assertEquals(300, record("courseId", "c01", "c01-l12").getIntValue("seconds"));

        // After recreate, controller.get() is the new instance, which reloads its lessons.
        controller.recreate();
        waitFor(() -> controller.get().rvCurriculum.getAdapter() != null);
        assertEquals("安全生产基础", text(controller.get(), R.id.tv_course_name));
    }

    @Test
    public void quittingUploadsTheSecondsLearnedSinceTheLastUploadAndCloses() throws Exception {
        LearnCourseActivity activity = open("course_id", "c02");
        playVideo(activity, "预案编制");
        // Ten virtual seconds of playback; quitting uploads exactly those 10.
        tick(10);
        activity.onBackPressed();
        press(alert("您确定要退出本次学习吗？"), DialogInterface.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        assertEquals(10, record("courseId", "c02", "c02-l11").getIntValue("seconds"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result returns the course progress text, still 0.0% here.
        assertEquals("0.0%", shadowOf(activity).getResultIntent().getStringExtra("course_process"));
    }

    @Test
    public void theDailyLimitStopsTheCountAndACompletedCourseOffersToEnd() throws Exception {
        // A 30 s daily limit makes the limit alert appear after 30 ticks, and the player is
        // paused.
        server.find("platStrategies", "soId", "s01").put("dailyLimitSeconds", 30);
        LearnCourseActivity activity = open("course_id", "c02");
        playVideo(activity, "预案编制");
        tickUntil(() -> shown("今日学习时长已达最大学时限制，继续观看未完成课件将不会上传学习记录。") != null);
        assertEquals(30, record("courseId", "c02", "c02-l11").getIntValue("seconds"));
        assertFalse(activity.mXPlayer.isPlaying());
        // The negative button keeps watching: playback resumes without further uploads.
        press(shown("今日学习时长已达最大学时限制，继续观看未完成课件将不会上传学习记录。"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.mXPlayer.isPlaying());
        // The first screen is destroyed here before a second one is opened.
        controller.destroy();

        server.find("platStrategies", "soId", "s01").put("dailyLimitSeconds", 14400);
        // 480 s on c02-l11 plus the 240 s uploaded for c02-l12 below leave the course fully
        // learned, so next offers to end instead of moving on.
        record("courseId", "c02", "c02-l11").put("seconds", 480);
        LearnCourseActivity again = open("course_id", "c02");
        row(again, "演练要求").performClick();
        waitFor(() -> again.pdfFragment != null && again.pdfFragment.pdfWebview != null);
        pageLoaded(again);
        again.pdfFragment.getView().findViewById(R.id.btn_title_pdf_next).performClick();
        press(alert("当前课程已全部学完，继续观看课件将不会上传学习记录,是否继续观看？"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
        assertEquals(240, record("courseId", "c02", "c02-l12").getIntValue("seconds"));
        assertEquals("100%", ((TextView) row(again, "预案编制").findViewById(R.id.tv_curriculum_process)).getText().toString());
    }

    @Test
    public void aSafetyPlanChecksTheFaceBeforeTheFirstLessonThenUploadsHoursAndTraces() throws Exception {
        // Plan lessons start a face check before the first lesson plays.
        LearnCourseActivity activity = open("system_type", 1, "planId", "p01", "trainingCategoryId", 1, "total_second", 1500, "soId", "e01");
        row(activity, "危险源辨识").performClick();
        Intent check = passFace(activity);
        // verify_type 1 is the check before a lesson; the periodic check uses 2.
        assertEquals(1, check.getIntExtra("verify_type", 0));
        assertEquals("p01-l2", ((CheckFaceParams) check.getSerializableExtra("verify_request_param")).getCurriculumDataId());
        assertEquals("/api/faceRecognition/flat/recognition.do", server.table("faceReports").getJSONObject(0).getString("path"));
        // The document title shows the lesson's remaining time, 5 minutes here.
        waitFor(() -> activity.pdfFragment != null && "00:05:00".contentEquals(activity.pdfFragment.tvPdfTitle.getText()));
        pageLoaded(activity);
        // The first upload for this lesson carries 60 seconds.
        tickUntil(() -> record("planId", "p01", "p01-l2") != null && record("planId", "p01", "p01-l2").getIntValue("seconds") > 0);
        assertEquals(60, record("planId", "p01", "p01-l2").getIntValue("seconds"));

        // Five more seconds, then switching to a video uploads the time since the last upload, so
        // the record reaches at least 65.
        tick(5);
        playVideo(activity, "事故案例警示");
        assertTrue(record("planId", "p01", "p01-l2").getIntValue("seconds") >= 65);
        JSONObject trace = server.table("learnTraces").getJSONObject(0);
        assertEquals("p01-l2", trace.getString("curriculumId"));
        assertEquals("p01", trace.getString("trainingPlanId"));
        assertNotNull(trace.getString("startTime"));
        // No second face check was started after the lesson switch.
        assertFalse(shadowOf(activity).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void anIndustryPlanLocksLaterLessonsAndMovesOnWhenTheDocumentTimeEnds() throws Exception {
        LearnCourseActivity activity = open("system_type", 1, "planId", "ip01", "trainingCategoryId", 3, "total_second", 1 * 45 * 60,
                "soId", "ap01", "cityManagementId", "cm01", "applyId", "ap01");
        // Later lessons of an industry plan stay locked until the earlier ones are learned.
        row(activity, "事故应急处置").performClick();
        assertEquals("您需要先学完上一个课件。", ShadowToast.getTextOfLatestToast());
        row(activity, "安全驾驶规范").performClick();
        passFace(activity);
        waitFor(() -> activity.pdfFragment != null && "00:00:20".contentEquals(activity.pdfFragment.tvPdfTitle.getText()));
        pageLoaded(activity);

        // Thirty seconds pass while paused; the countdown still shows 20 seconds after resume and
        // then drops to 19, so paused time is not counted.
        controller.pause();
        tick(30);
        controller.resume();
        tickUntil(() -> !"00:00:20".contentEquals(activity.pdfFragment.tvPdfTitle.getText()));
        assertEquals("00:00:19", activity.pdfFragment.tvPdfTitle.getText().toString());
        // When the document time runs out, 900 s are recorded for the lesson and the face check
        // for the next lesson, ip01-l21, starts.
        tickUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(900, record("planId", "ip01", "ip01-l12").getIntValue("seconds"));
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("ip01-l21", ((CheckFaceParams) next.getSerializableExtra("verify_request_param")).getCurriculumDataId());
    }

    @Test
    public void cancellingThePeriodicFaceCheckEndsTheLesson() throws Exception {
        // A five-unit face interval makes the periodic check come up during the first document.
        server.find("companyPlans", "trainingPlanId", "p01").getJSONObject("userStrategy").put("faceCollectPeriodInterval", 5);
        LearnCourseActivity activity = open("system_type", 1, "planId", "p01", "trainingCategoryId", 1, "total_second", 1500, "soId", "e01");
        row(activity, "危险源辨识").performClick();
        passFace(activity);
        waitFor(() -> activity.pdfFragment != null && activity.pdfFragment.pdfWebview != null);
        pageLoaded(activity);
        tickUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, check.intent.getIntExtra("verify_type", 0));
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, check.intent).setup().get();
        // Backing out of the face screen returns 1002; handing that back ends the lesson with an
        // alert and shows the cover again.
        face.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1002, shadowOf(face).getResultCode());
        shadowOf(activity).receiveResult(check.intent, 1002, shadowOf(face).getResultIntent());
        alert("人脸验证被取消，课件学习被终止。");
        assertEquals(View.VISIBLE, activity.imgVideoCover.getVisibility());
    }

    @Test
    public void theMenuOpensTheDetailsTheRatingAndCustomerService() throws Exception {
        LearnCourseActivity activity = open("course_id", "c01");
        // Menu items 0 and 1 open these screens with the course id; item 2 shows the customer
        // service dialog.
        Class<?>[] screens = {PlatCourseDetailsActivity.class, AppraiseActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu(activity, i);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("c01", next.getStringExtra("course_id"));
        }
        menu(activity, 2);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("customer_service") instanceof CustomerServiceDialog);

        // The package course c03 has no service contact, so item 2 only shows a toast.
        LearnCourseActivity noService = open("course_id", "c03", "trainingCategoryId", 7, "course_package_id", "qp01", "training_company_so_id", "s02");
        menu(noService, 2);
        assertEquals("暂无客服联系方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsTheMaterialOfALesson() throws Exception {
        LearnCourseActivity activity = open("course_id", "c01");
        row(activity, "安全生产法概述").findViewById(R.id.btn_download_material).performClick();
        // Material lands in the app's external downloads directory, named after the lesson id; the
        // alert quotes the absolute path.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "c01-l11-material.pdf");
        alert("下载完成，文件目录：" + file.getAbsolutePath());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("%PDF"));
    }

    private LearnCourseActivity open(Object... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnCourseActivity.class);
        // Extras alternate key and value; a value that is neither an Integer nor a String throws
        // ClassCastException.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // setup runs the activity through create, start and resume before its data arrives.
        controller = Robolectric.buildActivity(LearnCourseActivity.class, intent).setup();
        opened.add(controller);
        LearnCourseActivity activity = controller.get();
        // A course the user has not bought finishes instead of setting the adapter, so either
        // outcome ends the wait.
        waitFor(() -> activity.rvCurriculum.getAdapter() != null || activity.isFinishing());
        return activity;
    }

    private static void playVideo(LearnCourseActivity activity, String lesson) throws InterruptedException {
        row(activity, lesson).performClick();
        // Every video start in these tests first asks about the network, and the positive answer
        // plays it.
        press(alert("当前不是wifi环境，确定播放视频吗？"), DialogInterface.BUTTON_POSITIVE);
        waitFor(activity.mXPlayer::isPlaying);
    }

    /** Runs the face check the screen started, on the face stand-in, and hands its result back. */
    private static Intent passFace(LearnCourseActivity activity) throws InterruptedException {
        // getNextStartedActivityForResult consumes the started intent, so each check is taken
        // once.
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FaceLivenessExpActivity.class.getName(), check.intent.getComponent().getClassName());
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, check.intent).setup().get();
        waitFor(face::isFinishing);
        // 1001 is the passed result that the learning screen expects.
        assertEquals(1001, shadowOf(face).getResultCode());
        shadowOf(activity).receiveResult(check.intent, 1001, shadowOf(face).getResultIntent());
        return check.intent;
    }

    private static void menu(LearnCourseActivity activity, int item) {
        // Opens the popup menu; item is a child index in its ll_filter_items.
        activity.imgMenu.performClick();
        ((ViewGroup) activity.popupWindow.getContentView().findViewById(R.id.ll_filter_items)).getChildAt(item).performClick();
    }

    /** Lets the timer's subscription start, then ticks the given seconds at once. */
    private void tick(int seconds) throws InterruptedException {
        Thread.sleep(100);
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Runs the main-thread work that the fired ticks posted.
        ShadowLooper.idleMainLooper();
    }

    /** The web view reports the lesson's page loaded, as it does on a device. */
    private static void pageLoaded(LearnCourseActivity activity) {
        // A progress of 100 is taken as the page having loaded.
        shadowOf(activity.pdfFragment.pdfWebview).getWebChromeClient().onProgressChanged(activity.pdfFragment.pdfWebview, 100);
    }

    private static String text(LearnCourseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(LearnCourseActivity activity, String name) {
        RecyclerView list = activity.rvCurriculum;
        // Measuring and laying out 1080 × 5000 px lets the list create enough children; only those
        // laid-out children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_curriculum_name);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The TextView under root showing the text. */
    private static TextView view(View root, String text) {
        // Depth-first search; the first match wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing alert with the message, or null. */
    private static AlertDialog shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialog list can hold dialogs already closed, so only those still showing
            // count.
            if (dialog instanceof AlertDialog && dialog.isShowing() && message.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the click's posted work finish before the caller checks results.
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog alert(String message) throws InterruptedException {
        // The dialog is looked up again after the wait and returned to the caller.
        waitFor(() -> shown(message) != null);
        return shown(message);
    }

    private JSONObject record(String key, String id, String curriculumId) {
        // key is courseId or planId; the first u1001 row for that id and lesson is returned, or
        // null.
        for (Object row : server.table("learnRecords")) {
            JSONObject record = (JSONObject) row;
            if (id.equals(record.getString(key)) && curriculumId.equals(record.getString("curriculumId")) && "u1001".equals(record.getString("suId"))) {
                return record;
            }
        }
        return null;
    }

    /** Runs the main looper, its clock 50 ms further a turn, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Backend.waitUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Lets the study timer tick, one second a turn, until the condition holds. */
    private void tickUntil(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            // Each turn adds one virtual second and then, through waitFor, 50 ms of looper time.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return condition.getAsBoolean();
        });
    }
}
