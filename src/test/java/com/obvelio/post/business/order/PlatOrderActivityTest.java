/*
 * Drives the order list and checkout screens end to end against a backend server started fresh for
 * each test and stopped afterwards. openOrders signs a user in, builds the order list activity and
 * waits for its adapter; rows are then read through the course page test's row helper. One test
 * walks the order states, pays the unpaid order o4 with a course card at checkout and reloads the
 * list. The other cancels that order, rates a finished one, checks the review on the course page,
 * and checks that a user who has not bought the course is refused.
 */
package com.obvelio.post.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.R;
import com.obvelio.post.business.mine.AppraiseActivity;
import com.obvelio.post.business.purchase.CheckOrderActivity;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PlatOrderActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test sees the server's starting tables
     * plus only its own writes.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** My orders as the Mine tab opens it. */
    private PlatOrderActivity openOrders(String suId) throws InterruptedException {
        // Sign-in comes before the activity is built because the list follows whoever is signed in
        // at build time, as the u1001 and u1002 calls show; the adapter is awaited because the
        // load completes after setup returns.
        Backend.signIn(server, suId);
        PlatOrderActivity activity = Robolectric.buildActivity(PlatOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlatOrderActivity.class)).setup().get();
        Backend.waitUntil(() -> activity.rvContent.getAdapter() != null);
        return activity;
    }

    /**
     * Throws ClassCastException if the id resolves to a view that is not a TextView, and
     * NullPointerException if the row has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersShowTheirStatesAndAnUnpaidOrderIsPaidByCourseCardAtCheckout() throws Exception {
        PlatOrderActivity orders = openOrders("u1001");
        RecyclerView list = orders.rvContent;
        // u1001 has four orders, and states and operate are indexed by row: the unpaid order is
        // first, and the timed-out order second is the one row whose operation bar is hidden.
        assertEquals(4, list.getAdapter().getItemCount());
        String[] states = {"等待支付", "超时取消", "支付完成", "支付完成"};
        int[] operate = {View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < states.length; i++) {
            View row = PlatCourseDetailsActivityTest.row(list, i);
            assertEquals(states[i], text(row, R.id.tv_order_state));
            assertEquals(operate[i], row.findViewById(R.id.ll_operate).getVisibility());
        }
        View unpaid = PlatCourseDetailsActivityTest.row(list, 0);
        assertEquals("订单号：PO202611200001", text(unpaid, R.id.tv_order_id));
        assertEquals("电工技能入门", text(unpaid, R.id.tv_course_name));
        assertEquals("￥159.00", text(unpaid, R.id.tv_order_money));
        // The unpaid row hides its rate button; the second test rates the finished order in row
        // three instead.
        assertEquals(View.GONE, unpaid.findViewById(R.id.btn_appraise).getVisibility());

        unpaid.findViewById(R.id.btn_pay).performClick();
        // The pay button puts the existing order into its PayParams, so checkout pays o4 rather
        // than creating a new order.
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals("o4", ((PayParams) intent.getSerializableExtra("pay_params")).getOrderId());
        CheckOrderActivity checkout = Robolectric.buildActivity(CheckOrderActivity.class, intent).setup().get();
        assertEquals("￥159.00", ((TextView) checkout.findViewById(R.id.tv_order_money)).getText().toString());
        // WeChat: the order exists already, so only the notice
        checkout.findViewById(R.id.btn_pay).performClick();
        // With WeChat selected and the order already present, pay just shows the
        // online-payment-off notice; the order count staying at four shows no order was added.
        assertEquals("在线支付暂未启用", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(4, server.table("platOrders").size());
        // course card
        checkout.findViewById(R.id.tv_course_card_code).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_value)).setText("CARD-0001");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Redeeming finishes asynchronously, so the test waits for the field to show the accepted
        // code before tapping pay.
        Backend.waitUntil(() -> "CARD-0001".contentEquals(((TextView) checkout.findViewById(R.id.tv_course_card_code)).getText()));
        checkout.findViewById(R.id.btn_pay).performClick();
        Backend.waitUntil(checkout::isFinishing);
        // State 2 is the paid state, which the reloaded list labels as payment complete.
        assertEquals(2, server.find("platOrders", "orderId", "o4").getIntValue("state"));

        PlatOrderActivity reloaded = openOrders("u1001");
        assertEquals("支付完成", text(PlatCourseDetailsActivityTest.row(reloaded.rvContent, 0), R.id.tv_order_state));

        // u1002 has no orders: the adapter is empty, the empty view shows and a toast says no
        // orders were found.
        PlatOrderActivity none = openOrders("u1002");
        assertEquals(0, none.rvContent.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, none.tvEmptyView.getVisibility());
        assertEquals("没有查询到订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelAnUnpaidOrderAndRateAFinishedOne() throws Exception {
        PlatOrderActivity orders = openOrders("u1001");
        PlatCourseDetailsActivityTest.row(orders.rvContent, 0).findViewById(R.id.btn_cancel_order).performClick();
        // The wait needs both the server row at state 3 and the relabelled first row, so it also
        // covers the list refreshing after the cancel.
        Backend.waitUntil(() -> server.find("platOrders", "orderId", "o4").getIntValue("state") == 3
                && "已取消".equals(text(PlatCourseDetailsActivityTest.row(orders.rvContent, 0), R.id.tv_order_state)));
        // A cancelled order, like the timed-out one, hides its operation bar.
        assertEquals(View.GONE, PlatCourseDetailsActivityTest.row(orders.rvContent, 0).findViewById(R.id.ll_operate).getVisibility());

        // rate the finished order of c01: 4 stars and a text
        PlatCourseDetailsActivityTest.row(orders.rvContent, 3).findViewById(R.id.btn_appraise).performClick();
        // Row three is a finished order of course c01, and its rate button passes that course id
        // to the review screen.
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals("c01", intent.getStringExtra("course_id"));
        AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, intent).setup().get();
        View stars = appraise.findViewById(R.id.frag_rb_stars);
        // One ACTION_DOWN at 70% of the star bar's width sets the rating, which the server later
        // stores as level 4.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 1, 0));
        ((EditText) appraise.findViewById(R.id.et_appraise_input)).setText("讲解清楚，案例实用");
        // The counter shows characters typed against a 500 limit; the review text is nine
        // characters, hence 9/500.
        assertEquals("9/500", ((TextView) appraise.findViewById(R.id.tv_apprise_digits_num)).getText().toString());
        appraise.findViewById(R.id.btn_submit_appraise).performClick();
        Backend.waitUntil(appraise::isFinishing);
        assertEquals("评价成功。", ShadowToast.getTextOfLatestToast());
        JSONArray appraisals = server.table("appraisals");
        // The new review is read as the last row of the appraisals table, checked for level, text
        // and reviewing user.
        JSONObject stored = appraisals.getJSONObject(appraisals.size() - 1);
        assertEquals(4, stored.getIntValue("level"));
        assertEquals("讲解清楚，案例实用", stored.getString("content"));
        assertEquals("u1001", stored.getString("suId"));

        // the course page lists it first; a user who has not bought the course is refused
        RecyclerView reviews = PlatCourseDetailsActivityTest.open("c01").findViewById(R.id.rv_apprise);
        // A fresh c01 page shows two reviews in the course page test; with this one added it lists
        // three, the new one first.
        assertEquals(3, reviews.getAdapter().getItemCount());
        assertEquals("讲解清楚，案例实用", text(PlatCourseDetailsActivityTest.row(reviews, 0), R.id.tv_apprise_content));
        Backend.signIn(server, "u1002");
        // The same intent is reused after switching to u1002, who has not bought c01, so
        // submitting brings a refusal toast and the screen stays open.
        AppraiseActivity refused = Robolectric.buildActivity(AppraiseActivity.class, intent).setup().get();
        refused.findViewById(R.id.btn_submit_appraise).performClick();
        Backend.waitUntil(() -> "购买课程后才能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
    }
}
