/*
 * Drives the jtwx home screen under Robolectric against a backend that is started fresh for each
 * test, then checks the recent-plan cards, the menu intents, the category lists, the my-plans
 * filters and the study-card binding flow. Each test opens the home through home(server, user) and
 * assigns the shared home field. The helpers recent, menu, category and myPlans all read that
 * field, so it must be set before any of them is called. Tests edit backend rows through
 * server.find and server.table before or between screen actions. Waiting is done by polling
 * conditions with Backend.waitUntil, not by fixed sleeps.
 */
package com.obvelio.post.business.jtwx;

import static com.obvelio.post.business.home.Rows.count;
import static com.obvelio.post.business.home.Rows.row;
import static com.obvelio.post.business.home.Rows.text;
import static com.obvelio.post.business.jtwx.Jtwx.alert;
import static com.obvelio.post.business.jtwx.Jtwx.confirm;
import static com.obvelio.post.business.jtwx.Jtwx.home;
import static com.obvelio.post.business.jtwx.Jtwx.next;
import static com.obvelio.post.business.jtwx.Jtwx.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.apply.OrganizationListActivity;
import com.obvelio.post.business.jtwx.bean.response.CompanyPlan;
import com.obvelio.post.business.jtwx.certificate.JtwxCertificateActivity;
import com.obvelio.post.business.jtwx.order.GoodPackageListActivity;
import com.obvelio.post.business.jtwx.question.JtwxExamActivity;
import com.obvelio.post.business.jtwx.question.JtwxExciseActivity;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

/** The jtwx home, the plans of a category, my plans and the plan-card actions, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JtwxPlansTest {

    /**
     * P constants are the names shown for the company plans p01 and p02, and IP constants are the
     * names of the industry plans ip01 and ip02, matched against tv_plan_name.
     */
    private static final String P01 = "2026年度安全生产全员培训";
    private static final String P02 = "2026年消防安全专项培训";
    private static final String IP01 = "2026年道路运输驾驶员继续教育";
    private static final String IP02 = "2026年危险货物运输从业人员培训";
    /**
     * Message of the confirm dialog shown before a plan is bound; confirm(BIND) waits for it and
     * accepts it.
     */
    private static final String BIND = "是否消耗1张学习卡来完成绑定计划？";

    /**
     * Started in setUp and stopped in tearDown, so rows edited by one test do not carry over to
     * the next.
     */
    private BackendServer server;
    /**
     * Assigned by each test through home(server, user); a test may reassign it to switch users
     * midway.
     */
    private JtwxHomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads tv_plan_name from every row in adapter order, so a caller comparing with List.of also
     * checks the order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            names.add(text(row(list, i), R.id.tv_plan_name));
        }
        return names;
    }

    /** A card of the home's horizontal list of recent plans, scrolled into view. */
    private View recent(int position) {
        // Scrolling first lets the horizontal list lay out a child for the position before row
        // looks it up.
        home.rvRecentPlans.scrollToPosition(position);
        return row(home.rvRecentPlans, position);
    }

    /**
     * Only the intent the click started is returned by next(home); the target screen is not
     * created.
     */
    private Intent menu(int id) throws Exception {
        home.findViewById(id).performClick();
        return next(home);
    }

    /**
     * A non-null adapter marks the category's plan list as loaded, so callers can read rows right
     * away.
     */
    private JtwxOneCategoryPlansActivity category(int id) throws Exception {
        home.findViewById(id).performClick();
        JtwxOneCategoryPlansActivity list = open(JtwxOneCategoryPlansActivity.class, home);
        Backend.waitUntil(() -> list.rvPlanList.getAdapter() != null);
        return list;
    }

    /** Picks a filter item and waits for the plans it lists (in any order). */
    private static void filter(JtwxAllPlansActivity plans, View title, int item, String... expected) throws Exception {
        // Clicking the title opens the popup; item is a child index in ll_filter_items, and index
        // 0 lists every plan, as myPlansFilterByCategoryStateAndDate shows.
        title.performClick();
        ((ViewGroup) plans.popupContentView.findViewById(R.id.ll_filter_items)).getChildAt(item).performClick();
        // Both the expected names and the listed names are sorted, so row order is ignored; with
        // no expected names the wait ends once the list is empty.
        List<String> sorted = new ArrayList<>(List.of(expected));
        Collections.sort(sorted);
        Backend.waitUntil(() -> {
            List<String> names = names(plans.rvPlanList);
            Collections.sort(names);
            return names.equals(sorted);
        });
    }

    /** My plans from the home, once both sources have answered (the list's requests are not cancelled). */
    private JtwxAllPlansActivity myPlans(String... expected) throws Exception {
        home.findViewById(R.id.tv_my_plan).performClick();
        JtwxAllPlansActivity plans = open(JtwxAllPlansActivity.class, home);
        // Only the row count is checked here; the names are checked by the filter calls that
        // follow.
        Backend.waitUntil(() -> plans.rvPlanList.getAdapter() != null && count(plans.rvPlanList) == expected.length);
        return plans;
    }

    /** The home lists the user's categories and recent plans; the menu opens its screens. */
    @Test
    public void homeShowsRecentPlansAndOpensTheMenu() throws Exception {
        // u1001 belongs to a company, so both company and industry plans reach the home.
        home = home(server, "u1001");
        // allSystemCategory is a static list that loading the home fills; four categories are
        // expected for this user.
        assertEquals("安全月度", ConstantsUtil.allSystemCategory.get(0).getName());
        assertEquals(4, ConstantsUtil.allSystemCategory.size());
        assertEquals(3, count(home.rvRecentPlans));
        View first = recent(0);
        assertEquals(P01, text(first, R.id.tv_plan_name));
        assertEquals("平安运输有限公司", text(first, R.id.tv_so_name));
        assertEquals("培训时间： 2026-11-01至2099-12-31", text(first, R.id.tv_plan_date));
        assertEquals("市道路运输协会", text(recent(1), R.id.tv_so_name));
        assertEquals(IP02, text(recent(2), R.id.tv_plan_name));

        // getIntExtra defaults to 0, which matches no category id, so a missing extra fails the
        // check.
        assertEquals(1, menu(R.id.tv_menu_aqjy).getIntExtra("trainingCategoryId", 0));
        assertEquals(3, menu(R.id.tv_menu_jxjy).getIntExtra("trainingCategoryId", 0));
        assertEquals(4, menu(R.id.tv_menu_cycp).getIntExtra("trainingCategoryId", 0));
        assertEquals(JtwxAllPlansActivity.class.getName(), menu(R.id.tv_my_plan).getComponent().getClassName());
        assertEquals(JtwxPersonalCenterActivity.class.getName(), menu(R.id.toolbar_right).getComponent().getClassName());
        // This menu item starts no screen for this user; only a toast is shown.
        home.findViewById(R.id.tv_menu_ztjy).performClick();
        assertEquals("没有专题教育相关计划，如有需要请联系您公司负责人报名。", ShadowToast.getTextOfLatestToast());
    }

    /** Without a company the home lists industry plans only and the safety menu says so. */
    @Test
    public void homeWithoutCompanyHasNoSafetyPlans() throws Exception {
        // u1002 has no company, so the recent list is empty and its whole section is hidden.
        home = home(server, "u1002");
        assertEquals(0, count(home.rvRecentPlans));
        assertEquals(View.GONE, home.findViewById(R.id.ll_recent_plan).getVisibility());
        home.findViewById(R.id.tv_menu_aqjy).performClick();
        assertEquals("当前没有报名安全教育", ShadowToast.getTextOfLatestToast());
    }

    /** The plans of one category; industry categories show the outlet entry. */
    @Test
    public void categoryListsItsPlansAndTheOutletEntry() throws Exception {
        home = home(server, "u1001");
        // The safety category hides the outlet entry and shows the exam button on the row.
        JtwxOneCategoryPlansActivity safety = category(R.id.tv_menu_aqjy);
        assertEquals(List.of(P01), names(safety.rvPlanList));
        assertEquals(View.GONE, safety.imgOutlet.getVisibility());
        assertEquals(View.VISIBLE, row(safety.rvPlanList, 0).findViewById(R.id.btn_plan_exam).getVisibility());

        JtwxOneCategoryPlansActivity industry = category(R.id.tv_menu_jxjy);
        assertEquals(List.of(IP01), names(industry.rvPlanList));
        assertEquals(View.GONE, industry.tvEmptyView.getVisibility());
        // The outlet entry carries the category id 3 of the screen it was opened from.
        industry.imgOutlet.performClick();
        Intent outlets = next(industry);
        assertEquals(OrganizationListActivity.class.getName(), outlets.getComponent().getClassName());
        assertEquals(3, outlets.getIntExtra("trainingCategoryId", 0));

        // Switching home to u1002 shows that category 4 has no plans for this user, so the empty
        // view is visible.
        home = home(server, "u1002");
        assertEquals(View.VISIBLE, category(R.id.tv_menu_cycp).tvEmptyView.getVisibility());
    }

    /** My plans, filtered by category, state and date range. */
    @Test
    public void myPlansFilterByCategoryStateAndDate() throws Exception {
        home = home(server, "u1001");
        JtwxAllPlansActivity plans = myPlans(P01, P02, IP01, IP02);
        // Category item 4 leaves only IP02, and the title takes the picked item's label.
        filter(plans, plans.tvCategory, 4, IP02);
        assertEquals("从业初培", plans.tvCategory.getText().toString());
        filter(plans, plans.tvCategory, 1, P01);
        filter(plans, plans.tvCategory, 0, P01, P02, IP01, IP02);
        // State item 3 leaves P02 and IP02; item 2 leaves the other two; item 1 matches none.
        filter(plans, plans.tvState, 3, P02, IP02);
        assertEquals("未学习", plans.tvState.getText().toString());
        filter(plans, plans.tvState, 2, P01, IP01);
        filter(plans, plans.tvState, 1);

        // Moves p02's begin time to five days ago (5 × 86,400,000 ms = 432,000,000 ms), so that
        // only P02 falls inside the one-month date range chosen below.
        server.find("companyPlans", "trainingPlanId", "p02").put("planBeginTime", DateUtil.formatDateTime(new Date(System.currentTimeMillis() - 5 * 86400_000L)));
        // State item 0 brings back all four plans before the date filter is picked.
        filter(plans, plans.tvState, 0, P01, P02, IP01, IP02);
        filter(plans, plans.tvDate, 1, P02);
        assertEquals("一个月之内", plans.tvDate.getText().toString());
    }

    /** Picking a safety category with no company known lists nothing (slip: a null source was merged). */
    @Test
    public void myPlansWithoutCompanyListNoSafetyPlans() throws Exception {
        // myPlans with no names waits only for the adapter and a row count of zero.
        home = home(server, "u1002");
        JtwxAllPlansActivity plans = myPlans();
        // Category item 1 is the safety category; with no company it lists nothing, yet the title
        // still shows the picked label.
        filter(plans, plans.tvCategory, 1);
        assertEquals("安全月度", plans.tvCategory.getText().toString());
    }

    /** A card opens learning, practice, the mock and the formal exam with its plan. */
    @Test
    public void planCardsStartLearningPracticeAndExams() throws Exception {
        home = home(server, "u1001");
        // Clicking the card body starts learning with the company plan's extras: system_type 1,
        // planId p01, 1500 total seconds and the company id e01 as soId.
        recent(0).performClick();
        Intent learn = next(home);
        assertEquals(LearnCourseActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(1, learn.getIntExtra("system_type", 0));
        assertEquals("p01", learn.getStringExtra("planId"));
        assertEquals(1500, learn.getIntExtra("total_second", 0));
        assertEquals("e01", learn.getStringExtra("soId"));

        // The exercise button passes the whole plan as a serializable CompanyPlan under
        // company_plan, with exercise_type 1.
        recent(0).findViewById(R.id.btn_plan_excise).performClick();
        Intent excise = next(home);
        assertEquals(JtwxExciseActivity.class.getName(), excise.getComponent().getClassName());
        assertEquals(1, excise.getIntExtra("exercise_type", 0));
        assertEquals("p01", ((CompanyPlan) excise.getSerializableExtra("company_plan")).getTrainingPlanId());
        // The mock exam uses exam_type 1; the formal exam below uses exam_type 2 and passes the
        // plan under industry_plan.
        recent(0).findViewById(R.id.btn_plan_mock_exam).performClick();
        Intent mock = next(home);
        assertEquals(JtwxExamActivity.class.getName(), mock.getComponent().getClassName());
        assertEquals(1, mock.getIntExtra("exam_type", 0));
        assertEquals(1, mock.getIntExtra("trainingCategoryId", 0));
        recent(0).findViewById(R.id.btn_plan_exam).performClick();
        Intent exam = next(home);
        assertEquals(2, exam.getIntExtra("exam_type", 0));
        assertEquals("p01", ((CompanyPlan) exam.getSerializableExtra("industry_plan")).getTrainingPlanId());

        // The industry card sends the apply id ap01 as both soId and applyId, plus
        // cityManagementId, and 2700 total seconds.
        recent(1).performClick();
        Intent industry = next(home);
        assertEquals("ip01", industry.getStringExtra("planId"));
        assertEquals(2700, industry.getIntExtra("total_second", 0));
        assertEquals("ap01", industry.getStringExtra("soId"));
        assertEquals("ap01", industry.getStringExtra("applyId"));
        assertEquals("cm01", industry.getStringExtra("cityManagementId"));
        // Industry exercise uses exercise_type 2 and the industry_plan key.
        recent(1).findViewById(R.id.btn_plan_excise).performClick();
        Intent industryExcise = next(home);
        assertEquals(2, industryExcise.getIntExtra("exercise_type", 0));
        assertEquals("ip01", ((CompanyPlan) industryExcise.getSerializableExtra("industry_plan")).getTrainingPlanId());
    }

    /** Without a face template, learning and the formal exam open the face upload first. */
    @Test
    public void missingFaceTemplateOpensTheFaceUploadFirst() throws Exception {
        // Adding u1002 to company e01 gives that user the p01 card on the home, so its learn and
        // exam actions can be tried.
        server.find("companies", "soId", "e01").getJSONArray("suIds").add("u1002");
        home = home(server, "u1002");
        recent(0).performClick();
        Intent face = next(home);
        assertEquals(JtwxCertificateActivity.class.getName(), face.getComponent().getClassName());
        // certificate_type 4 opens the face upload; the formal exam below routes to the same
        // screen.
        assertEquals(4, face.getIntExtra("certificate_type", 0));
        assertEquals("您尚未上传人脸模板，前往上传界面。", ShadowToast.getTextOfLatestToast());
        recent(0).findViewById(R.id.btn_plan_exam).performClick();
        assertEquals(4, next(home).getIntExtra("certificate_type", 0));
    }

    /** Expired and completed plans say so instead of opening. */
    @Test
    public void expiredAndCompletedPlansDoNotOpen() throws Exception {
        // An end time in the past makes the p01 card show a toast instead of opening.
        server.find("companyPlans", "trainingPlanId", "p01").put("planEndTime", "2020-12-31 23:59:59");
        // Two records of 1350 s each, 2700 s in all for ip02, make its card report the plan as
        // completed.
        for (String lesson : new String[]{"ip02-l11", "ip02-l12"}) {
            server.table("learnRecords").add(JSONObject.parseObject("{suId:'u1001',planId:'ip02',curriculumId:'" + lesson + "',seconds:1350}"));
        }
        home = home(server, "u1001");
        recent(0).performClick();
        assertEquals("培训计划已过期。", ShadowToast.getTextOfLatestToast());
        recent(2).performClick();
        assertEquals("培训计划已完成。", ShadowToast.getTextOfLatestToast());
    }

    /** An unpaid plan binds a study card: each answer of the binding. */
    @Test
    public void unpaidPlanBindsAStudyCard() throws Exception {
        home = home(server, "u1001");
        JtwxAllPlansActivity plans = myPlans(P01, P02, IP01, IP02);
        // Category item 2 leaves only P02, the unpaid plan, whose exercise button is hidden.
        filter(plans, plans.tvCategory, 2, P02);
        RecyclerView rows = plans.rvPlanList;
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.btn_plan_excise).getVisibility());
        // plan and stock are live server rows; each put below changes what the following clicks
        // get back.
        JSONObject plan = server.find("companyPlans", "trainingPlanId", "p02");
        JSONObject stock = server.table("licenseStocks").getJSONObject(0);

        // With no cards left, accepting the bind offers a purchase, which opens the goods list for
        // product g01 in category 2.
        stock.put("surplusLicenseCount", 0);
        row(rows, 0).performClick();
        confirm(BIND);
        confirm("您当前没有用于学习该计划的人次，是否前往购买?");
        Intent buy = next(plans);
        assertEquals(GoodPackageListActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("g01", buy.getStringExtra("product_id"));
        assertEquals(2, buy.getIntExtra("trainingCategoryId", 0));

        // settleType 1 turns the empty-stock answer into an alert telling the user to ask the
        // company for study places.
        plan.put("settleType", 1);
        filter(plans, plans.tvCategory, 2, P02);
        row(rows, 0).performClick();
        confirm(BIND);
        alert("请联系企业分配学习人次。").dismiss();

        // The end time is saved so that it can be restored after the failure case.
        String end = plan.getString("planEndTime");
        // A past end time makes the binding itself fail, and an alert says so.
        plan.put("planEndTime", "2020-12-31 23:59:59");
        row(rows, 0).performClick();
        confirm(BIND);
        alert("人次绑定失败，请联系企业负责人。").dismiss();

        plan.put("planEndTime", end);
        // With one card left, binding succeeds: learning opens, the stock drops to 0 and a
        // planBindings row for u1001 is written.
        stock.put("surplusLicenseCount", 1);
        row(rows, 0).performClick();
        confirm(BIND);
        Intent learn = next(plans);
        assertEquals(LearnCourseActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals("p02", learn.getStringExtra("planId"));
        assertEquals(0, stock.getIntValue("surplusLicenseCount"));
        assertEquals("u1001", server.find("planBindings", "planId", "p02").getString("suId"));
        // Once bound, a click opens learning directly with no bind confirm.
        row(rows, 0).performClick();
        assertEquals("p02", next(plans).getStringExtra("planId"));
    }
}
