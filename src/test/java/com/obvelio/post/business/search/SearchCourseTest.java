/*
 * Exercises keyword course search, the school page and the lecturer page under Robolectric,
 * against a backend started before each test and stopped after it, with no sign-in. A sort, search
 * or load-more replaces or extends the list asynchronously, so every such step goes through
 * expect. expect polls until both the row count and the first course name match. Navigation is
 * checked only through the intents the screens start, read off their shadows, and the target
 * screens are never built.
 */
package com.obvelio.post.business.search;

import static com.obvelio.post.business.home.Rows.count;
import static com.obvelio.post.business.home.Rows.row;
import static com.obvelio.post.business.home.Rows.text;
import static com.obvelio.post.business.home.Rows.tick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.Backend;
import com.obvelio.post.R;
import com.obvelio.post.business.lecture.LectureActivity;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.business.school.SchoolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Keyword search, then the school and lecturer pages it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SearchCourseTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String first(RecyclerView list) {
        return text(row(list, 0), R.id.tv_sell_course_name);
    }

    /** Does the action, waits for the list to show the expected first course, and lets the refresh layout settle. */
    private static void expect(Runnable action, RecyclerView list, int rows, String firstName) throws Exception {
        // Checking the first name as well as the count matters when a sort keeps 10 rows, because
        // the count alone would already match the old list.
        action.run();
        Backend.waitUntil(() -> tick() && count(list) == rows && first(list).equals(firstName));
        // These extra ticks give the refresh layout time to return to idle before the next action
        // starts a load.
        for (int i = 0; i < 20; i++) {
            tick();
        }
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchSortsRefreshesLoadsMoreAndShowsSchools() throws Exception {
        // An empty search condition lists every course.
        SearchCourseActivity search = Robolectric.buildActivity(SearchCourseActivity.class,
                new Intent().putExtra("search_condition", "")).setup().get();
        RecyclerView list = search.rvSellCourses;
        // An empty action just waits for the first load. Two schools are then listed.
        expect(() -> { }, list, 10, "消防安全管理");
        assertEquals(2, search.llSchools.getChildCount());
        // Load-more adds only two courses, for 12 in all, with the first course unchanged.
        expect(() -> search.refreshLayoutCourse.autoLoadMore(), list, 12, "消防安全管理");
        assertEquals("安全生产基础", text(row(list, 11), R.id.tv_sell_course_name));

        // A second click on the same sort button reverses the order. For price, the most expensive
        // course comes first and then a free one. The sales-amount button flips its order in the
        // same way.
        expect(() -> search.rbPrice.performClick(), list, 10, "高压电工作业");
        assertEquals("￥399.00", text(row(list, 0), R.id.tv_sell_course_price));
        expect(() -> search.rbPrice.performClick(), list, 10, "应急救援实务");
        assertEquals("免费", text(row(list, 0), R.id.tv_sell_course_price));
        expect(() -> search.rbSellAmount.performClick(), list, 10, "安全生产法规解读");
        expect(() -> search.rbSellAmount.performClick(), list, 10, "应急预案编制");

        search.etCourseCenterFilter.setText("电工");
        // The keyword narrows the results to 3 courses and a single school. The school view reuses
        // the course-name id for its label.
        expect(() -> search.btnCourseCenterSearch.performClick(), list, 3, "高压电工作业");
        assertEquals(1, search.llSchools.getChildCount());
        assertEquals("职业技能网校", text(search.llSchools.getChildAt(0), R.id.tv_sell_course_name));

        row(list, 1).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(PlatCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 1 of the filtered list opens the course details with course_id c03.
        assertEquals("c03", details.getStringExtra("course_id"));
        search.llSchools.getChildAt(0).performClick();
        Intent school = shadowOf(search).getNextStartedActivity();
        assertEquals(SchoolActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("s02", school.getStringExtra("soId"));
    }

    @Test
    public void schoolPageShowsCoursesLecturersAndAbout() throws Exception {
        SchoolActivity school = Robolectric.buildActivity(SchoolActivity.class, new Intent().putExtra("soId", "s01")).setup().get();
        RecyclerView courses = school.findViewById(R.id.rv_school_courses);
        RecyclerView lecturers = school.findViewById(R.id.rv_school_lectures);
        // School s01 lists 7 courses. The name and the counters in the header are read once that
        // list has arrived.
        Backend.waitUntil(() -> count(courses) == 7);
        assertEquals("安全生产网校", label(school, R.id.tv_school_name));
        assertEquals("课程数：7", label(school, R.id.tv_course_number));
        assertEquals("销量：890", label(school, R.id.tv_sales_volume));
        row(courses, 1).performClick();
        assertEquals("c02", shadowOf(school).getNextStartedActivity().getStringExtra("course_id"));

        // The tabs swap visibility between the course list and the lecturer list, and the about
        // tab shows its image.
        school.findViewById(R.id.rb_school_lectures).performClick();
        assertEquals(View.VISIBLE, lecturers.getVisibility());
        assertEquals(View.GONE, courses.getVisibility());
        assertEquals(2, count(lecturers));
        assertEquals("王老师", text(row(lecturers, 0), R.id.tv_lecture_name));
        row(lecturers, 1).performClick();
        Intent lecture = shadowOf(school).getNextStartedActivity();
        assertEquals(LectureActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals("t03", lecture.getStringExtra("lecture_id"));
        school.findViewById(R.id.rb_about_school).performClick();
        assertEquals(View.VISIBLE, school.findViewById(R.id.img_about_school).getVisibility());
    }

    @Test
    public void lecturerPageShowsProfileAndCoursesOrTheError() throws Exception {
        LectureActivity lecture = Robolectric.buildActivity(LectureActivity.class, new Intent().putExtra("lecture_id", "t01")).setup().get();
        RecyclerView courses = lecture.findViewById(R.id.rv_course_list);
        Backend.waitUntil(() -> count(courses) == 6);
        assertEquals("王老师", label(lecture, R.id.tv_lecture_name));
        assertEquals("课程数：6", label(lecture, R.id.tv_course_number));
        assertEquals("销量：820", label(lecture, R.id.tv_sales_volume));
        row(courses, 0).performClick();
        assertEquals("c01", shadowOf(lecture).getNextStartedActivity().getStringExtra("course_id"));

        // Unknown lecturer t99 shows an error toast. The screen is not kept, because only the
        // toast is awaited.
        Robolectric.buildActivity(LectureActivity.class, new Intent().putExtra("lecture_id", "t99")).setup();
        Backend.waitUntil(() -> "讲师不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
