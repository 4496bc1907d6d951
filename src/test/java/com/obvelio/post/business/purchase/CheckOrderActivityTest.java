/*
 * Tests the checkout screen reached from the buy button of course c03 for user u1001, with a fresh
 * backend server per test. setUp waits until the course page shows its buy label, taps it and
 * builds the checkout from the intent it started. That intent is kept so the course page can later
 * be handed the checkout's result. redeem drives the course card dialog. One test covers refused
 * and accepted codes and the card order; the other covers the WeChat order, the payment result
 * messages, and a card paying that same order.
 */
package com.obvelio.post.business.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.R;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.wxapi.PayResultMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CheckOrderActivityTest {

    private BackendServer server;
    /**
     * Kept so the card test can hand the checkout's result back to it and check that learning
     * opens.
     */
    private PlatCourseDetailsActivity coursePage;
    private Intent checkoutIntent;
    private CheckOrderActivity checkout;

    /** Signed in as u1001, "buy" on the page of c03 (not bought) opens the checkout. */
    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, "u1001");
        coursePage = PlatCourseDetailsActivityTest.open("c03");
        // Waiting for the buy-now label means the page has finished showing c03 as not bought
        // before the tap.
        Backend.waitUntil(() -> coursePage.btnBuy.getText().equals("立即购买"));
        coursePage.btnBuy.performClick();
        Backend.waitUntil(() -> shadowOf(coursePage).peekNextStartedActivity() != null);
        checkoutIntent = shadowOf(coursePage).getNextStartedActivity();
        checkout = Robolectric.buildActivity(CheckOrderActivity.class, checkoutIntent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String alertMessage() {
        // String.valueOf turns the dialog's CharSequence message into a String that equals can
        // compare; a null message becomes the text "null".
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private void redeem(String code) throws InterruptedException {
        checkout.tvCardCode.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_value)).setText(code);
        dialog.findViewById(R.id.btn_ok).performClick();
        // The wait ends on either outcome, a refusal toast or the code appearing in the field.
        // Callers therefore reset toasts between attempts, since a leftover toast would end the
        // next wait at once.
        Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || code.equals(checkout.tvCardCode.getText().toString()));
    }

    @Test
    public void courseCardRedeemsThenTheCardOrderCompletesAndTheCoursePageOpensLearning() throws Exception {
        assertEquals("电工技能入门", checkout.tvCourseName.getText().toString());
        assertEquals("￥159.00", checkout.tvMoney.getText().toString());

        // card chosen but none redeemed yet
        checkout.cbWechat.setChecked(false);
        // Unchecking WeChat selects the course card route, and paying that way with no code
        // redeemed brings up an alert asking for a card.
        checkout.btnPay.performClick();
        assertEquals("请输入课程卡进行兑换。", alertMessage());
        checkout.cbWechat.setChecked(true);

        // codes the stand-in refuses
        redeem("CARD-9999");
        assertEquals("兑换码不存在", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        redeem("CARD-0002");
        assertEquals("该兑换码不能兑换此课程", ShadowToast.getTextOfLatestToast());
        // Refused codes leave WeChat checked; the accepted code below clears it.
        assertTrue(checkout.cbWechat.isChecked());
        ShadowToast.reset();

        redeem("CARD-0001");
        assertFalse(checkout.cbWechat.isChecked());
        checkout.btnPay.performClick();
        Backend.waitUntil(checkout::isFinishing);
        assertEquals("课程卡下单成功。", ShadowToast.getTextOfLatestToast());
        // Result code 1 is what the course page is later given so that it finishes and opens
        // learning.
        assertEquals(1, shadowOf(checkout).getResultCode());
        JSONObject order = server.find("platOrders", "orderId", "o5");
        assertEquals(2, order.getIntValue("state"));
        assertEquals("u1001", order.getString("suId"));
        // The card row records the new order's number, tying the redeemed card CARD-0001 to order
        // o5.
        assertEquals(order.getString("orderNumber"), server.find("courseCards", "redemptionCode", "CARD-0001").getString("orderNumber"));

        // the course page closes and opens learning
        shadowOf(coursePage).receiveResult(checkoutIntent, 1, null);
        assertTrue(coursePage.isFinishing());
        Intent learn = shadowOf(coursePage).getNextStartedActivity();
        assertEquals(LearnCourseActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals("c03", learn.getStringExtra("course_id"));
    }

    @Test
    public void wechatCreatesTheOrderThenSaysOnlinePaymentIsOffAndThePaymentResultPollsTheOrder() throws Exception {
        // With WeChat left checked, pay first creates order o5 as unpaid state 1 with buy type 1,
        // then shows the online-payment-off alert.
        checkout.btnPay.performClick();
        Backend.waitUntil(() -> "在线支付暂未启用".equals(alertMessage()));
        JSONObject order = server.find("platOrders", "orderId", "o5");
        assertEquals(1, order.getIntValue("state"));
        assertEquals(1, order.getIntValue("buyType"));
        // a second tap reuses the order
        checkout.btnPay.performClick();
        assertNull(server.find("platOrders", "orderId", "o6"));

        // a successful result: the wait dialog shows while the order is polled; it stays unpaid
        EventBus.getDefault().post(new PayResultMessage(1));
        // A result of 1 toasts success and shows a wait dialog while the order is polled. Each
        // check idles the main looper 200 ms so scheduled polls run. The dialog then closes with
        // the order still unpaid, and the screen stays open.
        assertEquals("支付成功。", ShadowToast.getTextOfLatestToast());
        android.app.Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        Backend.waitUntil(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return !wait.isShowing();
        });
        assertFalse(checkout.isFinishing());
        assertEquals(1, server.find("platOrders", "orderId", "o5").getIntValue("state"));

        // Result -2 is reported as cancelled and -1 as a failure, each by toast.
        EventBus.getDefault().post(new PayResultMessage(-2));
        assertEquals("支付被取消。", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new PayResultMessage(-1));
        assertEquals("其它错误，支付失败。", ShadowToast.getTextOfLatestToast());

        // The change-user link goes to the login screen.
        checkout.tvChangeUser.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());

        // a course card pays this screen's order, with no second order
        ShadowToast.reset();
        // Once the WeChat order exists, a redeemed card pays o5 itself, setting state 2 without
        // adding o6.
        redeem("CARD-0001");
        checkout.btnPay.performClick();
        Backend.waitUntil(checkout::isFinishing);
        assertEquals(2, server.find("platOrders", "orderId", "o5").getIntValue("state"));
        assertNull(server.find("platOrders", "orderId", "o6"));
    }
}
