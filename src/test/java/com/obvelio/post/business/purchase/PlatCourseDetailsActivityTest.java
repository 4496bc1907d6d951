/*
 * Tests the course details page against a fresh backend server per test, and provides two helpers
 * that the order and checkout tests also use. open builds the page for a course id and waits for
 * its content; row lays out a RecyclerView so a row view can be fetched. The tests cover a
 * signed-out visit to c01 (chapters folding, reviews, trial video and PDF, lecturer, consult,
 * login before collect and buy) and recreating the page while a trial document is open. They also
 * cover a course with its lessons and school removed, and a signed-in visit where the buy button
 * follows purchase state.
 */
package com.obvelio.post.business.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.Backend;
import com.obvelio.post.R;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.business.lecture.LectureActivity;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.business.order.PayParams;
import com.obvelio.post.customview.CustomerServiceDialog;
import com.obvelio.xapp.base_ijk.widget.XPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PlatCourseDetailsActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Every media source reports 60000 ms of length and no preparation delay, so the trial
        // video can start playing under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page as the home tab's course list opens it. */
    public static PlatCourseDetailsActivity open(String courseId) throws InterruptedException {
        // The course id travels in the course_id extra, the same key the learning and review
        // intents carry in these tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatCourseDetailsActivity.class).putExtra("course_id", courseId);
        PlatCourseDetailsActivity activity = Robolectric.buildActivity(PlatCourseDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Besides the chapter list adapter, either the review adapter or the no-reviews label ends
        // the wait, so it also returns for a course without reviews such as c03.
        Backend.waitUntil(() -> list.getAdapter() != null && (activity.rvApprise.getAdapter() != null || activity.btnShowMoreAppraise.getText().equals("没有评论")));
        return activity;
    }

    public static View row(RecyclerView recycler, int position) {
        // Exact measure and layout at 1080 by 8000 px is redone on each call, so rows added or
        // removed by a click are laid out. findViewHolderForAdapterPosition returns null for a row
        // not laid out, and reading itemView then throws NullPointerException.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 8000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View withText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; the
        // first match is returned, and no match throws IndexOutOfBoundsException.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.get(0);
    }

    @Test
    public void coursePageShowsTheCourseFoldsChaptersPlaysTrialsAndOpensLecturerConsultAndLogin() throws Exception {
        PlatCourseDetailsActivity activity = open("c01");
        assertEquals("安全生产基础", activity.tvPlatCourseName.getText().toString());
        // Signed out, c01 shows its price with the currency sign, its sales count and school, and
        // the buy-now label.
        assertEquals("￥79.00", activity.tvPrice.getText().toString());
        assertEquals("210人购买", activity.tvSaleNumber.getText().toString());
        assertEquals("安全生产网校", activity.tvSellCourseName.getText().toString());
        assertEquals("立即购买", activity.btnBuy.getText().toString());

        // chapters and lessons, chapter one folds and unfolds
        RecyclerView list = activity.rvList;
        // The six rows are chapters and lessons together; six is not more than ten, so the
        // show-all button stays hidden.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.btnShowAllList.getVisibility());
        assertEquals("法规要点", ((TextView) row(list, 2).findViewById(R.id.tv_curriculum_name)).getText().toString());
        // Tapping chapter one folds its lessons: six rows drop to four, so chapter one held two
        // lessons and chapter two moves up to row 1; a second tap restores six.
        row(list, 0).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("第二章 安全管理", ((TextView) row(list, 1).findViewById(R.id.tv_chapter_name)).getText().toString());
        row(list, 0).performClick();
        assertEquals(6, list.getAdapter().getItemCount());

        // reviews, newest first; "more reviews" finds no second page
        assertEquals(2, activity.rvApprise.getAdapter().getItemCount());
        // The more button asks for a second page of reviews, finds none, toasts so, and leaves the
        // count at two.
        assertEquals("案例很实用。", ((TextView) row(activity.rvApprise, 0).findViewById(R.id.tv_apprise_content)).getText().toString());
        activity.btnShowMoreAppraise.performClick();
        Backend.waitUntil(() -> "没有更多评价了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, activity.rvApprise.getAdapter().getItemCount());

        // trial of the video lesson (confirmed off Wi-Fi), full screen and back
        row(list, 1).findViewById(R.id.btn_download_material).performClick();
        // The positive button accepts the prompt, and idling the main looper lets playback start
        // and the cover hide.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        XPlayer player = activity.mXPlayer;
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, activity.playerCover.getVisibility());
        // Full screen makes the control area fill its parent and requests sensor landscape. Back
        // restores the 210 dp height, compared in pixels within 1, and leaves full screen without
        // closing the page.
        withText(player, "全屏").performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.llPlayControl.getLayoutParams().height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        withText(player, "返回").performClick();
        assertFalse(activity.ifFullScreen);
        assertEquals(activity.getResources().getDisplayMetrics().density * 210, activity.llPlayControl.getLayoutParams().height, 1);
        assertFalse(activity.isFinishing());

        // trial of the PDF lesson in the document viewer, which pauses the video
        row(list, 2).findViewById(R.id.btn_download_material).performClick();
        // The PDF lesson opens in the bundled pdf.js viewer page, with the file URL encoded into
        // its file parameter. 50 ms of looper time lets the document fragment load it, and the
        // video is paused.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        WebView web = activity.pdfFragment.pdfWebview;
        assertEquals("file:///android_asset/pdf_js/web/viewer.html?file=" + Uri.encode(server.url() + "/files/c01-l12.pdf"), shadowOf(web).getLastLoadedUrl());
        assertFalse(player.isPlaying());
        assertTrue(activity.isPdfShowing);

        // lecturer card, consult dialog with the school's contacts
        assertEquals(1, activity.llLectures.getChildCount());
        // One lecturer card, for t01, whose click opens the lecture screen with that id.
        assertEquals("王老师", ((TextView) activity.llLectures.getChildAt(0).findViewById(R.id.tv_course_name)).getText().toString());
        activity.llLectures.getChildAt(0).performClick();
        Intent lecture = shadowOf(activity).getNextStartedActivity();
        assertEquals(LectureActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals("t01", lecture.getStringExtra("lecture_id"));
        activity.tvConsult.performClick();
        // The consult dialog is a fragment tagged customer_service that appears asynchronously,
        // hence the wait; it lists two contacts for c01's school.
        Backend.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("customer_service") != null);
        CustomerServiceDialog consult = (CustomerServiceDialog) activity.getSupportFragmentManager().findFragmentByTag("customer_service");
        assertEquals(2, ((ViewGroup) consult.getView().findViewById(R.id.ll_customer_service)).getChildCount());

        // collect and buy ask for a login first
        activity.tvCollect.performClick();
        // Signed out, collect and buy each open the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.btnBuy.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // back from a login, buying goes on: c01 is bought by u1001, so learning opens
        Backend.signIn(server, "u1001");
        // Signing in and returning RESULT_OK from that login resumes the purchase; u1001 already
        // owns c01, so learning opens rather than checkout.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LearnCourseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCoursePageRecreatedWithATrialDocumentOpenShowsTheCourseAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatCourseDetailsActivity.class).putExtra("course_id", "c01");
        ActivityController<PlatCourseDetailsActivity> controller = Robolectric.buildActivity(PlatCourseDetailsActivity.class, intent).setup();
        // Built through a controller so the same page can be recreated later.
        Backend.waitUntil(() -> controller.get().rvList.getAdapter() != null);
        row(controller.get().rvList, 2).findViewById(R.id.btn_download_material).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(controller.get().isPdfShowing);
        // With the document viewer open, recreation must still bring the course back; the wait for
        // both the list adapter and a non-empty name is the whole check.
        controller.recreate();
        Backend.waitUntil(() -> controller.get().rvList.getAdapter() != null && controller.get().tvPlatCourseName.length() > 0);
    }

    @Test
    public void aCourseWithoutLessonsOrSchoolShowsAndGoesToCheckout() throws Exception {
        Backend.signIn(server, "u1001");
        // The server's c03 row loses its lesson list and gets soId "none". The page then shows
        // zero rows, and the checkout's PayParams carry a null school id.
        server.find("platCourses", "id", "c03").remove("curriculumDataList");
        server.find("platCourses", "id", "c03").put("soId", "none");
        PlatCourseDetailsActivity activity = open("c03");
        Backend.waitUntil(() -> activity.btnBuy.getText().equals("立即购买") && activity.tvPlatCourseName.length() > 0);
        assertEquals(0, activity.rvList.getAdapter().getItemCount());
        activity.btnBuy.performClick();
        Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNull(((PayParams) shadowOf(activity).getNextStartedActivity().getSerializableExtra("pay_params")).getOnlineSchoolSoId());
    }

    @Test
    public void signedInTheButtonFollowsThePurchaseStateAndCollectToggles() throws Exception {
        Backend.signIn(server, "u1001");
        PlatCourseDetailsActivity activity = open("c03");
        Backend.waitUntil(() -> activity.btnBuy.getText().equals("立即购买") && activity.tvPlatCourseName.length() > 0);
        // c03 has no reviews, so the more button shows the no-reviews label.
        assertEquals("没有评论", activity.btnShowMoreAppraise.getText().toString());

        // more than 10 rows: 10 shown until "show all"
        assertEquals(10, activity.rvList.getAdapter().getItemCount());
        // c03 has eleven rows, but ten are shown until show all is tapped, which then hides
        // itself.
        activity.btnShowAllList.performClick();
        assertEquals(11, activity.rvList.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.btnShowAllList.getVisibility());
        row(activity.rvList, 5).findViewById(R.id.btn_download_material).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Row 5 is an HTML lesson, loaded straight from the server URL instead of through the PDF
        // viewer.
        assertEquals(server.url() + "/files/c03-l22.html", shadowOf(activity.pdfFragment.pdfWebview).getLastLoadedUrl());

        // c03 is collected: un-collect, then collect again (the state follows each answer)
        activity.tvCollect.performClick();
        // c03 starts collected for u1001. Each tap flips the state, confirmed by the toast and by
        // the collections table losing, then regaining, the c03 row.
        Backend.waitUntil(() -> "已取消收藏。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("collections", "courseId", "c03"));
        activity.tvCollect.performClick();
        Backend.waitUntil(() -> "收藏成功。".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.find("collections", "courseId", "c03"));

        // its school (s02) lists no contacts: consult says so
        activity.tvConsult.performClick();
        // School s02 has no contacts, so consult shows a toast instead of the dialog.
        assertEquals("暂无客服联系方式", ShadowToast.getTextOfLatestToast());

        // not bought: buy opens the checkout with the course's pay params
        activity.btnBuy.performClick();
        Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // PayParams carry the course id, the amount without the page's currency sign, and the
        // school id. The order id is null because no order exists yet, unlike the order list's pay
        // button, which passes o4.
        PayParams params = (PayParams) checkout.getSerializableExtra("pay_params");
        assertEquals("c03", params.getCourseId());
        assertEquals("159.00", params.getAmount());
        assertEquals("s02", params.getOnlineSchoolSoId());
        assertNull(params.getOrderId());

        // bought: start learning; free: enrol
        PlatCourseDetailsActivity bought = open("c01");
        // u1001 owns c01, so the button reads start learning and opens learning with the course
        // id; free course c02 reads enrol now.
        Backend.waitUntil(() -> bought.btnBuy.getText().equals("开始学习"));
        bought.btnBuy.performClick();
        Intent learn = shadowOf(bought).getNextStartedActivity();
        assertEquals(LearnCourseActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals("c01", learn.getStringExtra("course_id"));
        PlatCourseDetailsActivity free = open("c02");
        Backend.waitUntil(() -> free.btnBuy.getText().equals("立即报名"));
    }
}
