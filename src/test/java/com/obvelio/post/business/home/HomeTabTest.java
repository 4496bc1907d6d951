/*
 * Tests each tab of MainActivity against the test backend: listed rows, filters, login gates and
 * the screens the rows and entries start. Each test starts a fresh server, launches MainActivity
 * and waits on the main looper until the index fragment's hot-course adapter exists. Started
 * screens are read from Robolectric's queue with next(), which waits until one is queued and then
 * takes it off. Lists are counted and read through Rows, which lays a RecyclerView out before
 * reading it so its view holders exist.
 */
package com.obvelio.post.business.home;

import static com.obvelio.post.business.home.Rows.count;
import static com.obvelio.post.business.home.Rows.row;
import static com.obvelio.post.business.home.Rows.text;
import static com.obvelio.post.business.home.Rows.tick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.Backend;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.JtwxHomeActivity;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.business.qypx.QypxPlanListActivity;
import com.obvelio.post.business.search.SearchCourseActivity;
import com.obvelio.post.business.search.SearchCourseWithDimensionActivity;
import com.obvelio.post.business.sgpx.course.CourseListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** The home screen's tabs, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private BackendServer server;
    /**
     * Kept so a test can drive the lifecycle, as the mine tab test does with pause and resume to
     * reload the user.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The hot-course adapter is set only once the home request has answered, so its presence
        // marks a loaded home.
        Backend.waitUntil(() -> activity.indexFragment.rv_hot_course.getAdapter() != null);
    }

    /** The next screen the home opens, once its request has answered. */
    private Intent next() throws Exception {
        // peekNextStartedActivity leaves the queue alone while waiting; getNextStartedActivity
        // then removes the intent, so each call returns a screen only once.
        Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsCategoriesAndSectionsAndOpensCourseAndSearch() throws Exception {
        launch();
        IndexFragment index = activity.indexFragment;
        // The category list loads separately from the hot list, so it is awaited on its own before
        // rows are read.
        Backend.waitUntil(() -> count(index.rv_course_dimension) == 3);
        assertEquals("安全生产", text(row(index.rv_course_dimension, 0), R.id.tv_course_dimension));
        assertEquals(4, count(index.rv_hot_course));
        assertEquals("安全生产法规解读", text(row(index.rv_hot_course, 0), R.id.tv_sell_course_name));
        // Sales volume is shown as the count followed by the purchase label, here 300.
        assertEquals("300人购买", text(row(index.rv_hot_course, 0), R.id.tv_sales_volume));
        assertEquals(3, count(index.rv_lecture_course_course));
        assertEquals("消防安全管理", text(row(index.rv_new_course, 0), R.id.tv_sell_course_name));
        assertEquals("安全生产基础", text(row(index.rv_more_course, 0), R.id.tv_sell_course_name));

        // Choosing the third category reloads the sections for it: the hot list shrinks from 4
        // rows to 2 and the lecture list from 3 to 1.
        row(index.rv_course_dimension, 2).performClick();
        Backend.waitUntil(() -> count(index.rv_hot_course) == 2);
        assertEquals("消防设施操作", text(row(index.rv_hot_course, 0), R.id.tv_sell_course_name));
        assertEquals(1, count(index.rv_lecture_course_course));

        // The second hot row of the filtered list opens course details with c12; the first lecture
        // row opens c11.
        row(index.rv_hot_course, 1).performClick();
        Intent details = next();
        assertEquals(PlatCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("c12", details.getStringExtra("course_id"));
        row(index.rv_lecture_course_course, 0).performClick();
        assertEquals("c11", next().getStringExtra("course_id"));

        index.et_course_filter.setText("电工");
        // The search tap passes the filter text as search_condition, here the same string that was
        // typed.
        index.tvIndexSearch.performClick();
        Intent search = next();
        assertEquals(SearchCourseActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("电工", search.getStringExtra("search_condition"));

        // The more-courses title switches the pager to page 1 instead of starting a screen.
        index.rl_more_course_title.performClick();
        Backend.waitUntil(() -> activity.viewpager.getCurrentItem() == 1);
    }

    @Test
    public void trainingEntriesAskLoginThenOpenPlansOrPromo() throws Exception {
        launch();
        IndexFragment index = activity.indexFragment;
        // Signed out, both training entries start LoginActivity instead of their screens.
        index.tvNameEnterprise.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        index.tvNameSuitPost.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        Backend.signIn(server, "u1001");
        index.tvNameEnterprise.performClick();
        assertEquals(QypxPlanListActivity.class.getName(), next().getComponent().getClassName());
        index.tvNameSuitPost.performClick();
        assertEquals(CourseListActivity.class.getName(), next().getComponent().getClassName());
        index.tvNameExam.performClick();
        assertEquals(JtwxHomeActivity.class.getName(), next().getComponent().getClassName());
        // Opening the jtwx entry also stores the company info in the static field
        // JtwxHomeActivity.companyInfo.
        assertEquals("平安运输有限公司", JtwxHomeActivity.companyInfo.getOrganizationName());

        // u1002 takes the other branch: the enterprise entry opens OrgIntroduceActivity with
        // training category 7, and the suit post entry opens a screen with category 10.
        Backend.signIn(server, "u1002");
        index.tvNameEnterprise.performClick();
        Intent promo = next();
        assertEquals(OrgIntroduceActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals(7, promo.getIntExtra("trainingCategoryId", 0));
        index.tvNameSuitPost.performClick();
        assertEquals(10, next().getIntExtra("trainingCategoryId", 0));
    }

    @Test
    public void findCourseByCategoryOpensTheCategoryCourseList() throws Exception {
        launch();
        activity.findViewById(R.id.rb_find_course).performClick();
        FindCourseFragment find = activity.findCourseFragment;
        // rvTopDimension stays null until the fragment's view is created after the tab click, so
        // the null check must come first.
        Backend.waitUntil(() -> find.rvTopDimension != null && count(find.rvTopDimension) == 3);
        row(find.rvTopDimension, 1).performClick();
        Backend.waitUntil(() -> count(find.rvChildDimension) == 3);
        assertEquals("电工", text(row(find.rvChildDimension, 0), R.id.tv_value));
        assertEquals("高压电工", text(row(find.rvChildDimension, 2), R.id.tv_value));
        // The third child of the second top dimension gives the ids d2 and d21 passed to the
        // course list.
        row(find.rvChildDimension, 2).performClick();
        Intent intent = next();
        assertEquals("d2", intent.getStringExtra("top_dimension_id"));
        assertEquals("d21", intent.getStringExtra("second_dimension_id"));

        SearchCourseWithDimensionActivity list = Robolectric.buildActivity(SearchCourseWithDimensionActivity.class, intent).setup().get();
        RecyclerView courses = list.findViewById(R.id.rv_dimension_course);
        // Rows.tick() moves the looper clock 100 ms per poll, so delayed starts of the refresh
        // layout run before the count is checked.
        Backend.waitUntil(() -> tick() && count(courses) == 7);
        // The 7 rows mix dimension headers and courses: rows 0, 3 and 5 are headers, and the
        // others are courses under them.
        assertEquals("电工", text(row(courses, 0), R.id.tv_value));
        assertEquals("电气安全规程", text(row(courses, 1), R.id.tv_sell_course_name));
        assertEquals("电工技能入门", text(row(courses, 2), R.id.tv_sell_course_name));
        assertEquals("高压电工", text(row(courses, 3), R.id.tv_value));
        assertEquals("低压电工", text(row(courses, 5), R.id.tv_value));
        row(courses, 6).performClick();
        assertEquals("c08", shadowOf(list).getNextStartedActivity().getStringExtra("course_id"));
    }

    @Test
    public void boughtCoursesFilterByTypeAndStateAndOpenStudy() throws Exception {
        // Signing in before launch lets the course tab load bought courses on its first show.
        Backend.signIn(server, "u1001");
        launch();
        activity.findViewById(R.id.rb_course).performClick();
        CourseFragment course = activity.courseFragment;
        // rvCourse is null until the fragment's view exists, so the null check must come first.
        Backend.waitUntil(() -> course.rvCourse != null && count(course.rvCourse) == 2);
        assertEquals("进度：25", text(row(course.rvCourse, 0), R.id.tv_course_process));
        assertEquals("上次学到：安全生产法概述", text(row(course.rvCourse, 0), R.id.tv_last_curriculum));
        assertEquals("上次学到：预案编制", text(row(course.rvCourse, 1), R.id.tv_last_curriculum));

        course.tvShowSlide.performClick();
        // The filter window's radio buttons take effect only when btnOk is pressed, which sends
        // the request again.
        course.window.getContentView().findViewById(R.id.rb_buy_type_free).performClick();
        course.btnOk.performClick();
        Backend.waitUntil(() -> count(course.rvCourse) == 1);
        assertEquals("应急救援实务", text(row(course.rvCourse, 0), R.id.tv_course_name));

        course.tvShowSlide.performClick();
        // The learned state yields no rows, and the empty-list view becomes visible.
        course.window.getContentView().findViewById(R.id.rb_state_learned).performClick();
        course.btnOk.performClick();
        Backend.waitUntil(() -> count(course.rvCourse) == 0);
        assertEquals(View.VISIBLE, course.findViewById(R.id.tv_no_course).getVisibility());

        course.tvShowSlide.performClick();
        // Reset clears both filters, so the list goes back to its 2 rows.
        course.btnReset.performClick();
        course.btnOk.performClick();
        Backend.waitUntil(() -> count(course.rvCourse) == 2);
        // Overrides the endpoint so every request to it fails with a 500 error.
        server.route("/business/platform/course/getPayCoursewareInfoList", params -> {
            throw new BackendServer.ApiError(500, "服务器繁忙");
        });
        course.tvShowSlide.performClick();
        course.btnOk.performClick();
        Backend.waitUntil(() -> "获取已购课程失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed request leaves the previous rows in place, so the first row can still open
        // study with c01.
        assertEquals(2, count(course.rvCourse));
        row(course.rvCourse, 0).performClick();
        Intent study = next();
        assertEquals(LearnCourseActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("c01", study.getStringExtra("course_id"));
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachEntry() throws Exception {
        launch();
        activity.findViewById(R.id.rb_mine).performClick();
        MineFragment mine = activity.mineFragment;
        // The fragment is resumed only after the tab switch has gone through the looper, and its
        // views are read only then.
        Backend.waitUntil(() -> mine.isResumed());
        assertEquals("点击登录", mine.tvName.getText().toString());
        int[] loginOnly = {R.id.rl_top, R.id.tv_my_order, R.id.tv_my_collect, R.id.tv_course_card};
        for (int id : loginOnly) {
            mine.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }

        Backend.signIn(server, "u1001");
        // Pausing and resuming makes the fragment read the login again and show the user's name.
        controller.pause().resume();
        assertEquals("用户名：张三", mine.tvName.getText().toString());
        int[] entries = {R.id.rl_top, R.id.tv_my_order, R.id.tv_my_collect, R.id.tv_course_card, R.id.tv_kefu, R.id.tv_about, R.id.tv_guide};
        // The screens array is parallel to entries and holds class names relative to the business
        // package.
        String[] screens = {"mine.PersonalInfoActivity", "order.PlatOrderActivity", "home.MyCollectCourseActivity", "home.CourseCardActivity",
                "mine.KefuActitivy", "mine.AboutUsActivity", "login.SimpleWebViewActivity"};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            assertEquals("com.obvelio.post.business." + screens[i], next().getComponent().getClassName());
        }
    }
}
