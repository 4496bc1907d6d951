/*
 * Drives the enterprise-training screens under Robolectric against a backend that setUp starts and
 * signs in as u1001, and that tearDown stops. Each screen is built with Robolectric. The intent it
 * starts is read off its shadow, and follow builds the next screen from that same intent, so a
 * test can walk a whole flow. List data arrives asynchronously, so list contents are only checked
 * after settle has polled the main looper until the expected rows appear. Tests also edit the
 * server's tables directly, both to set up a case and to check what the screens wrote.
 */
package com.obvelio.post.business.qypx;

import static com.obvelio.post.business.home.Rows.count;
import static com.obvelio.post.business.home.Rows.row;
import static com.obvelio.post.business.home.Rows.text;
import static com.obvelio.post.business.home.Rows.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.R;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.business.mine.AppraiseActivity;
import com.obvelio.post.business.qypx.bean.QypxPlan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Enterprise training, from the plan list the home tab opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QypxTest {

    /**
     * Created per test in setUp. Tests add to and remove from its tables directly, so each test
     * depends on getting a newly started server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // The sign-in has to happen before any screen is built, because the screens read the
        // signed-in account when they load. The account-change test relies on this by signing in
        // u1002 mid-flow.
        Backend.signIn(server, "u1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the condition, then lets the refresh layout settle. */
    private static void settle(BooleanSupplier condition) throws Exception {
        // tick() is the left operand, so every poll advances the looper before the condition is
        // read. The condition is only evaluated when tick returns true.
        Backend.waitUntil(() -> tick() && condition.getAsBoolean());
        // A fixed allowance of 20 more ticks lets the refresh layout return to idle. Starting
        // another load or refresh too early could find it still busy.
        for (int i = 0; i < 20; i++) {
            tick();
        }
    }

    private QypxPlanListActivity plans() throws Exception {
        // The intent names the class explicitly, as the home tab starts it. The method returns
        // only once the first page of 10 plans is shown.
        QypxPlanListActivity activity = Robolectric.buildActivity(QypxPlanListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QypxPlanListActivity.class)).setup().get();
        settle(() -> count(activity.rvQypxLst) == 10);
        return activity;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Taking the next started intent consumes it, so one click can only be followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The target is asserted before the screen is built, and the same intent is reused so its
        // extras reach the new screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private QypxOrderListActivity orders() throws Exception {
        QypxPersonalCenterActivity centre = Robolectric.buildActivity(QypxPersonalCenterActivity.class).setup().get();
        // Row 3 is the orders entry that follows the three profile rows, as the personal-centre
        // test confirms.
        row(centre.rvContent, 3).performClick();
        QypxOrderListActivity orders = follow(centre, QypxOrderListActivity.class);
        // The first page of orders is 20 rows.
        settle(() -> count(orders.rvContent) == 20);
        return orders;
    }

    @Test
    public void planListRefreshesLoadsMoreAndOpensByPayState() throws Exception {
        QypxPlanListActivity list = plans();
        RecyclerView rows = list.rvQypxLst;
        assertEquals("2026年电工岗位提升计划", text(row(rows, 0), R.id.tv_plan_name));
        assertEquals("职业技能网校", text(row(rows, 0), R.id.tv_so_name));
        // The paid plan in row 0 keeps its pay-state label invisible rather than gone, while the
        // unpaid plan in row 1 shows the label.
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.tv_plan_pay_state).getVisibility());
        assertEquals("未支付", text(row(rows, 1), R.id.tv_plan_pay_state));
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.tv_plan_pay_state).getVisibility());
        // The pages run 10, then 20, then only 21 after the second load-more. The account
        // therefore has 21 plans, and row 20 is the last one.
        list.refreshLayout.autoLoadMore();
        settle(() -> count(rows) == 20);
        list.refreshLayout.autoLoadMore();
        settle(() -> count(rows) == 21);
        assertEquals("2025年安全管理人员年度培训（第19期）", text(row(rows, 20), R.id.tv_plan_name));
        // A refresh drops every loaded page and goes back to the first page of 10.
        list.refreshLayout.autoRefresh();
        settle(() -> count(rows) == 10);

        // The target is chosen by pay state. Unpaid row 1 opens checkout with the plan carrying
        // its order id qo02, while paid row 0 opens the plan's courses with plan id qp01.
        row(rows, 1).performClick();
        Intent unpaid = shadowOf(list).getNextStartedActivity();
        assertEquals(QypxCheckOrderActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals("qo02", ((QypxPlan) unpaid.getSerializableExtra("qypx_plan")).getOrderId());
        row(rows, 0).performClick();
        Intent paid = shadowOf(list).getNextStartedActivity();
        assertEquals(QypxPlanCoursesActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("qp01", ((QypxPlan) paid.getSerializableExtra("qypx_plan")).getId());
        list.findViewById(R.id.toolbar_right).performClick();
        assertEquals(QypxPersonalCenterActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidPlansCourseOpensTheStudyScreen() throws Exception {
        QypxPlanListActivity list = plans();
        row(list.rvQypxLst, 0).performClick();
        QypxPlanCoursesActivity courses = follow(list, QypxPlanCoursesActivity.class);
        assertEquals("2026年电工岗位提升计划", text(courses.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(1, count(courses.rvContent));
        View course = row(courses.rvContent, 0);
        assertEquals("电工技能入门", text(course, R.id.tv_course_name));
        assertEquals("进度：0%", text(course, R.id.tv_course_process));
        assertEquals("上次学到：电路常识", text(course, R.id.tv_last_curriculum));
        course.performClick();
        Intent study = shadowOf(courses).getNextStartedActivity();
        assertEquals(LearnCourseActivity.class.getName(), study.getComponent().getClassName());
        // The study screen gets the course id c03, category 7, the plan id as course_package_id
        // and the school id s02.
        assertEquals("c03", study.getStringExtra("course_id"));
        assertEquals(7, study.getIntExtra("trainingCategoryId", 0));
        assertEquals("qp01", study.getStringExtra("course_package_id"));
        assertEquals("s02", study.getStringExtra("training_company_so_id"));
    }

    @Test
    public void orderConfirmationShowsThePlanAndChangesAccountThroughLogin() throws Exception {
        QypxPlanListActivity list = plans();
        row(list.rvQypxLst, 1).performClick();
        QypxCheckOrderActivity checkout = follow(list, QypxCheckOrderActivity.class);
        assertEquals("张三", checkout.tvPurchaseAccount.getText().toString());
        assertEquals("2026年新员工入职培训", checkout.tvQypxPlanName.getText().toString());
        assertEquals("安全生产网校", checkout.tvQypxSoName.getText().toString());
        assertEquals("￥79.00", checkout.tvMoney.getText().toString());
        assertEquals(1, count(checkout.rvQypxCourseList));
        assertEquals("安全生产基础", text(row(checkout.rvQypxCourseList, 0), R.id.tv_sell_course_name));
        assertEquals("210人购买", text(row(checkout.rvQypxCourseList, 0), R.id.tv_sales_volume));

        // Pay only shows a dialog saying online payment is not enabled. Order qo02 stays at state
        // 1 on the server.
        checkout.btnPay.performClick();
        assertEquals("在线支付暂未启用", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(1, server.find("qypxOrders", "orderId", "qo02").getIntValue("state"));

        checkout.tvChangeAccount.performClick();
        Intent login = shadowOf(checkout).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the stand-in's login always signs in its first user: another account is signed in directly
        Backend.signIn(server, "u1002");
        // The login screen is never run. The account is switched on the server and a cancelled
        // result is delivered, and checkout still reloads and shows the new account's name.
        shadowOf(checkout).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals("李四", checkout.tvPurchaseAccount.getText().toString());
    }

    @Test
    public void personalCentreOpensOrdersThatPayCancelAndRate() throws Exception {
        QypxPersonalCenterActivity centre = Robolectric.buildActivity(QypxPersonalCenterActivity.class).setup().get();
        // Profile rows 0 to 2 show the name, gender and phone of u1001.
        String[] values = {"张三", "男", "13800000001"};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], text(row(centre.rvContent, i), R.id.tv_item_value));
        }
        assertEquals("我的订单", text(row(centre.rvContent, 3), R.id.tv_item_name));
        QypxOrderListActivity orders = orders();
        RecyclerView rows = orders.rvContent;
        View paid = row(rows, 0);
        assertEquals("订单号：QO202601020001", text(paid, R.id.tv_order_number));
        assertEquals("购买成功", text(paid, R.id.tv_order_state));
        // A paid order hides its whole operation bar and lists its courses in a nested list.
        assertEquals(View.GONE, paid.findViewById(R.id.ll_operate).getVisibility());
        RecyclerView courses = paid.findViewById(R.id.rv_child_course);
        assertEquals("电工技能入门", text(row(courses, 0), R.id.tv_course_name));
        assertEquals("职业技能网校", text(row(courses, 0), R.id.tv_so_name));
        assertEquals("待付款", text(row(rows, 1), R.id.tv_order_state));
        assertEquals("￥79.00", text(row(rows, 1), R.id.tv_money));
        // One more order lies past the first page of 20.
        orders.refreshLayout.autoLoadMore();
        settle(() -> count(rows) == 21);

        row(rows, 1).findViewById(R.id.btn_operate).performClick();
        QypxCheckOrderActivity checkout = follow(orders, QypxCheckOrderActivity.class);
        assertEquals("2026年新员工入职培训", checkout.tvQypxPlanName.getText().toString());
        // Opening checkout from a pending order fills the discount field with the same 79.00 as
        // the order amount.
        assertEquals("￥79.00", checkout.tvCompanyDiscountMoney.getText().toString());
        assertEquals(1, count(checkout.rvQypxCourseList));

        row(rows, 1).findViewById(R.id.btn_cancel_order).performClick();
        // Cancelling writes state 3 to order qo02 on the server. The test waits for that write
        // before checking the row.
        Backend.waitUntil(() -> server.find("qypxOrders", "orderId", "qo02").getIntValue("state") == 3);
        // the row shows the cancel at once, with no pay or cancel button
        settle(() -> "已取消".equals(text(row(rows, 1), R.id.tv_order_state)));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.ll_operate).getVisibility());
        // a refresh leaves the cancelled order out
        orders.refreshLayout.autoRefresh();
        // The wait also requires the refresh to have ended, so the count of 20 belongs to the
        // reloaded list and not to the old one.
        settle(() -> !orders.refreshLayout.isRefreshing() && count(rows) == 20);
        // With qo02 gone, the next order moves up into row 1.
        assertEquals("订单号：QO202601040003", text(row(rows, 1), R.id.tv_order_number));
        // rebound rows keep one divider
        courses = row(rows, 0).findViewById(R.id.rv_child_course);
        // The nested course list is rebound with each refresh. A count of 1 shows that binding
        // does not add a divider each time.
        assertEquals(1, courses.getItemDecorationCount());

        row(courses, 0).findViewById(R.id.btn_appraise).performClick();
        AppraiseActivity appraise = follow(orders, AppraiseActivity.class);
        ((EditText) appraise.findViewById(R.id.et_appraise_input)).setText("企业课程很实用");
        appraise.findViewById(R.id.btn_submit_appraise).performClick();
        Backend.waitUntil(appraise::isFinishing);
        JSONArray appraisals = server.table("appraisals");
        // The new appraisal is appended at the end of the table, so the last entry is the one just
        // submitted.
        JSONObject stored = appraisals.getJSONObject(appraisals.size() - 1);
        assertEquals("c03", stored.getString("courseId"));
        assertEquals("企业课程很实用", stored.getString("content"));
    }

    @Test
    public void errorsStopTheSpinnerAndRetryTheSamePageAndNoPlansShowTheEmptyView() throws Exception {
        QypxOrderListActivity orders = orders();
        // Removing plan qp21 makes the load-more for the 21st order fail on the server.
        JSONObject plan = server.find("qypxPlans", "id", "qp21");
        server.table("qypxPlans").remove(plan);
        orders.refreshLayout.autoLoadMore();
        // Only the end of loading is awaited here, which shows the spinner stops on an error. The
        // row count stays at 20.
        settle(() -> !orders.refreshLayout.isLoading());
        server.table("qypxPlans").add(plan);
        orders.refreshLayout.autoLoadMore();
        // After the plan is restored, the same page is requested again and the 21st order arrives.
        settle(() -> count(orders.rvContent) == 21);
        server.table("qypxPlans").remove(plan);
        orders.refreshLayout.autoRefresh();
        // With the plan removed again, a refresh also ends its spinner despite the error.
        settle(() -> !orders.refreshLayout.isRefreshing());

        Backend.signIn(server, "u1002");
        // u1002 has no plans, so the list shows its empty view with no rows and no running
        // refresh.
        QypxPlanListActivity none = Robolectric.buildActivity(QypxPlanListActivity.class).setup().get();
        settle(() -> none.tvEmpty.getVisibility() == View.VISIBLE);
        assertEquals(0, count(none.rvQypxLst));
        assertFalse(none.refreshLayout.isRefreshing());
    }
}
