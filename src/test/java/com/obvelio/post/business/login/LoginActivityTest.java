/*
 * Robolectric tests that drive the login, register and reset-password screens against a backend
 * server started fresh for each test, then check both the UI (toasts, texts, button state) and the
 * server's tables ("tokens", "smsCodes", "users"). Each test builds activities with Robolectric,
 * fills fields with type, presses buttons with click and waits with Backend.waitUntil for results
 * that arrive asynchronously. The one-argument type and click act on whatever the login field
 * holds, so a test must assign login before calling them. Login state kept in
 * MyApplication.mApplication outlives a single activity, so tests clear it where they need a
 * signed-out start.
 */
package com.obvelio.post.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.obvelio.post.Backend;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.MainActivity;
import com.obvelio.post.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so no test sees another test's tables.
     */
    private BackendServer server;
    /**
     * The screen the click, type and submit helpers act on; each test reassigns it before use.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // Removes the computation-scheduler handler that smsCodeButtonsCountDownAndGetACode
        // installs, so later tests get real schedulers and not its TestScheduler.
        RxJavaPlugins.reset();
        // The code buttons' 60-second countdowns of screens the tests leave open stop here, so
        // that none ticks into the next test.
        Schedulers.shutdown();
        Schedulers.start();
    }

    /** From the Mine tab to the login screen; each mode signs the stand-in's user in, saves the account and closes. */
    @Test
    public void loginFromMineTabSignsInInBothModes() throws Exception {
        // Granted on the shadow application before MainActivity is built, so permission checks
        // made during its setup find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_mine).performClick();
        // The name view is checked for null first because the Mine tab's views may not exist yet
        // when the condition is first evaluated; the signed-out label shows the tab has loaded.
        Backend.waitUntil(() -> main.findViewById(R.id.tv_name) != null && "点击登录".equals(text(main, R.id.tv_name)));
        main.findViewById(R.id.rl_top).performClick();
        // LoginActivity is built from the intent MainActivity started, so it receives the same
        // extras a real launch would carry.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        type(R.id.et_account, "13800000001");
        type(R.id.et_password, "123456");
        click(R.id.btn_login);
        Backend.waitUntil(() -> login.isFinishing());
        assertEquals("u1001", MyApplication.mApplication.getLoginResult().getSuId());
        assertEquals("13800000001", SPUtils.get(login, "key_user_name", ""));
        // Password mode stores only the account name; the password key must stay empty.
        assertEquals("", SPUtils.get(login, "key_password", ""));
        // The app's token must equal the token row the server created for this login.
        assertEquals(server.table("tokens").getJSONObject(0).getString("token"), MyApplication.mApplication.getToken());
        // Pausing and resuming MainActivity makes it reread the login state, after which the Mine
        // tab shows the signed-in user name.
        controller.pause().resume();
        assertEquals("用户名：张三", text(main, R.id.tv_name));

        // Clearing the login result means the suId checked after the second login can only come
        // from that login.
        MyApplication.mApplication.setLoginResult(null);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches to SMS-code mode; the account hint changing to the phone prompt confirms the
        // switch.
        click(R.id.tv_switch_login_mode);
        assertEquals("请输入手机号", ((TextView) login.findViewById(R.id.et_account)).getHint().toString());
        type(R.id.et_account, "13800000001");
        click(R.id.btn_login_msgcode);
        Backend.waitUntil(() -> server.table("smsCodes").size() == 1);
        // The code typed is the one the server recorded, read from the first "smsCodes" row.
        type(R.id.et_password, server.table("smsCodes").getJSONObject(0).getString("code"));
        click(R.id.btn_login);
        Backend.waitUntil(() -> login.isFinishing());
        assertEquals("u1001", MyApplication.mApplication.getLoginResult().getSuId());
        // The first login's token row remains, so the second login leaves two rows.
        assertEquals(2, server.table("tokens").size());
    }

    /**
     * Passes when nothing throws: after each recreation the toolbar button and the account field
     * must still be found, because click and type call methods on them directly.
     */
    @Test
    public void theLoginAndRegisterPagesSurviveARecreation() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.recreate();
        login = controller.get();
        click(R.id.toolbar_right);
        assertEquals("注册", text(login, R.id.toolbar_title));
        controller.recreate();
        login = controller.get();
        type(R.id.et_account, "13800000001");
    }

    /** The code buttons of login and register count down 60 s, and each request gets a code from the stand-in. */
    @Test
    public void smsCodeButtonsCountDownAndGetACode() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The handler is installed before the activity is built, so the countdown runs on the
        // TestScheduler and advances only when the test moves the clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.tv_switch_login_mode);
        type(R.id.et_account, "13800000001");
        Button button = login.findViewById(R.id.btn_login_msgcode);
        button.performClick();
        // The button is disabled as soon as it is clicked, before the server has answered.
        assertFalse(button.isEnabled());
        Backend.waitUntil(() -> server.table("smsCodes").size() == 1);
        // Each evaluation of the condition advances the clock one second, so the countdown moves
        // only as often as the condition is checked; one second after 60 the button reads 59s.
        Backend.waitUntil(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return "倒计时:59s".equals(button.getText().toString());
        });
        // The clock keeps advancing a second per check until the countdown ends and re-enables the
        // button, about 59 more seconds after the previous step.
        Backend.waitUntil(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return button.isEnabled();
        });
        assertEquals("获取验证码", button.getText().toString());

        // Switches to the register page; its code button issues a second code for another number.
        click(R.id.toolbar_right);
        type(R.id.et_register_phone, "13800000009");
        click(R.id.btn_register_msgcode);
        assertFalse(login.findViewById(R.id.btn_register_msgcode).isEnabled());
        Backend.waitUntil(() -> server.table("smsCodes").size() == 2);
        // The code the server issues is six digits.
        assertTrue(server.table("smsCodes").getJSONObject(1).getString("code").matches("\\d{6}"));
    }

    /** A code never issued is refused; the issued code adds the user and the automatic login signs in. */
    @Test
    public void registerWithTheIssuedCodeAddsTheUserAndSignsIn() throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.toolbar_right);
        assertEquals("注册", text(login, R.id.toolbar_title));
        // The user count before registering; a refused attempt must leave it unchanged.
        int users = server.table("users").size();
        type(R.id.et_register_phone, "13800000009");
        // A code the server never issued, so the submit is refused with the wrong-code toast.
        type(R.id.et_register_msgcode, "123456");
        type(R.id.et_register_username, "王五");
        type(R.id.et_register_new_password, "abc123");
        click(R.id.btn_register_submit);
        Backend.waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(users, server.table("users").size());

        // The phone field still holds the number typed above, so the code is issued for it.
        click(R.id.btn_register_msgcode);
        Backend.waitUntil(() -> server.table("smsCodes").size() == 1);
        type(R.id.et_register_msgcode, server.table("smsCodes").getJSONObject(0).getString("code"));
        click(R.id.btn_register_submit);
        Backend.waitUntil(() -> login.isFinishing());
        // The new user is appended after the existing ones, at the index equal to the earlier
        // count; with 3 users before, it is row 3.
        assertEquals("王五", server.table("users").getJSONObject(users).getString("userName"));
        // A successful registration consumes the code, leaving "smsCodes" empty.
        assertTrue(server.table("smsCodes").isEmpty());
        assertEquals("u1001", MyApplication.mApplication.getLoginResult().getSuId());
        assertEquals("13800000009", SPUtils.get(login, "key_user_name", ""));
    }

    /** Password reset: the code request counts down, and the submit ends with the success message. */
    @Test
    public void forgottenPasswordResetEndsWithSuccess() throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.tv_forget_pwd);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // business_type 2 opens EditPasswordActivity in reset mode, titled with the reset-password
        // text.
        assertEquals(2, intent.getIntExtra("business_type", 0));
        Activity reset = Robolectric.buildActivity(EditPasswordActivity.class, intent).setup().get();
        assertEquals("重置密码", text(reset, R.id.toolbar_title));
        type(reset, R.id.et_phone, "13800000001");
        reset.findViewById(R.id.btn_msgcode).performClick();
        assertFalse(reset.findViewById(R.id.btn_msgcode).isEnabled());
        // The code request is asynchronous; the success toast shows the code row exists before it
        // is read.
        Backend.waitUntil(() -> "发送请求成功。".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.et_msgcode, server.table("smsCodes").getJSONObject(0).getString("code"));
        type(reset, R.id.et_new_password, "abc123");
        type(reset, R.id.et_new_password_again, "abc123");
        reset.findViewById(R.id.btn_submit).performClick();
        Backend.waitUntil(() -> "重置密码成功。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void inputChecksOfLoginRegisterAndReset() throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds account, password and expected toast; the screen reports the first
        // failing field, so each row fills the earlier fields correctly and breaks only the next
        // one.
        String[][] pwdMode = {{"", "x", "请输入登录账号"}, {"12345", "x", "请输入正确的手机号或者身份证号"}, {"13800000001", "", "请输入密码"}};
        for (String[] c : pwdMode) {
            submit(c[0], c[1], c[2]);
        }
        click(R.id.tv_switch_login_mode);
        String[][] codeMode = {{"", "1", "请输入手机号"}, {"1380000", "1", "请输入正确的手机号"}, {"13800000001", "", "请输入短信验证码"}};
        for (String[] c : codeMode) {
            submit(c[0], c[1], c[2]);
        }
        type(R.id.et_account, "1380000");
        click(R.id.btn_login_msgcode);
        // The code button runs its own phone check, whose message ends with a full stop, unlike
        // the submit check's message.
        assertEquals("请输入正确的手机号。", ShadowToast.getTextOfLatestToast());

        click(R.id.toolbar_right);
        String[][] register = {{"", "", "", "", "请输入手机号码"}, {"1380000", "", "", "", "请输入正确的手机号码"},
                {"13800000009", "", "", "", "请输入短信验证码"}, {"13800000009", "1", "", "", "请输入用户名"},
                {"13800000009", "1", "王五", "", "请输入密码"}, {"13800000009", "1", "王五", "abc", "新密码的长度不能小于6位"},
                {"13800000009", "1", "王五", "abc*123", "新密码由数字、字母"}};
        // Element i is filled from column i of each row; column 4 holds the expected toast.
        int[] fields = {R.id.et_register_phone, R.id.et_register_msgcode, R.id.et_register_username, R.id.et_register_new_password};
        for (String[] c : register) {
            for (int i = 0; i < fields.length; i++) {
                type(fields[i], c[i]);
            }
            click(R.id.btn_register_submit);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }

        // Built directly with business_type 2, the same extra the forgotten-password link sends.
        Activity reset = Robolectric.buildActivity(EditPasswordActivity.class, new Intent().putExtra("business_type", 2)).setup().get();
        String[][] resetChecks = {{"", "", "", "", "请输入手机号码"}, {"1380000", "", "", "", "请输入正确的手机号码"},
                {"13800000001", "", "", "", "请输入短信验证码"}, {"13800000001", "1", "", "", "请输入新密码"},
                {"13800000001", "1", "abc", "", "新密码的长度不能小于6位"}, {"13800000001", "1", "abc*123", "", "新密码由数字、字母、下划线组成"},
                {"13800000001", "1", "abc123", "", "请再次输入新密码"}, {"13800000001", "1", "abc123", "abc124", "两次输入的密码不一致"}};
        int[] resetFields = {R.id.et_phone, R.id.et_msgcode, R.id.et_new_password, R.id.et_new_password_again};
        for (String[] c : resetChecks) {
            for (int i = 0; i < resetFields.length; i++) {
                type(reset, resetFields[i], c[i]);
            }
            reset.findViewById(R.id.btn_submit).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // Every attempt fails its input check before reaching the server, so no code is issued.
        assertTrue(server.table("smsCodes").isEmpty());
    }

    private void submit(String account, String password, String toast) throws InterruptedException {
        // Clearing the recorded toast means the wait can only match a toast shown for this row.
        ShadowToast.reset();
        type(R.id.et_account, account);
        type(R.id.et_password, password);
        click(R.id.btn_login);
        Backend.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, so its effects are visible when click
        // returns.
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        type(login, id, text);
    }

    /**
     * Static so it can fill fields on any activity, such as the reset screen, not only login.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
