/*
 * Tests the signed-in account behaviour of MainActivity: the periodic token refresh, the forced
 * relogin when the token check fails, and the exit confirmation on back. RxJava's computation
 * scheduler is replaced with a TestScheduler, so timers run only when the test advances the clock.
 * tick() interleaves looper draining and short sleeps with clock moves, so requests made on other
 * threads can answer and post back before the next step.
 */
package com.obvelio.post.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvelio.post.Backend;
import com.obvelio.post.MyApplication;
import com.obvelio.post.business.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The shell's account part, started signed in with Backend.signIn. */
@RunWith(RobolectricTestRunner.class)
public class AccountShellTest {

    private BackendServer server;
    /**
     * Virtual clock for every computation-scheduler timer the activity creates; it moves only
     * through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION");
        // Must be set before MainActivity is built, or its timers would use the real computation
        // scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        server.stop();
        // Resetting the plugins gives later tests real schedulers again.
        RxJavaPlugins.reset();
    }

    @Test
    public void tokenRefreshEvery3HoursAndForcedReloginWhenTheCheckFails() throws Exception {
        Backend.signIn(server, "u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = MyApplication.mApplication.getToken();
        // One second short of 3 hours the token is unchanged and the activity still runs; the last
        // second below triggers the refresh.
        tick(3 * 3600 - 1);
        assertEquals(token, MyApplication.mApplication.getToken());
        assertFalse(main.isFinishing());
        tick(1);
        Backend.waitUntil(() -> !token.equals(MyApplication.mApplication.getToken()));
        // The refresh replaces the token on the server: the old one is gone from the tokens table
        // and the new one is stored.
        assertNull(server.find("tokens", "token", token));
        assertNotNull(server.find("tokens", "token", MyApplication.mApplication.getToken()));

        // Signs the same user in again on the server only, leaving the app's state alone, after
        // which the app's next token check fails.
        server.signIn("u1001");
        // The check interval is not fixed here, so the clock moves 60 s per loop until
        // MainActivity finishes or 30 s of real time pass.
        Backend.waitUntil(() -> {
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            return main.isFinishing();
        });
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The login screen is started with the reason in token_error, which it shows in its dialog
        // and clears the stored token for.
        assertEquals("您的账号已在另一台设备登录", intent.getStringExtra("token_error"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("您的账号已在另一台设备登录，如果需要继续使用，请重新登录。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(MyApplication.mApplication.getToken());

        // A successful login finishes the login screen and starts MainActivity again.
        login.onLoginSuccess(Backend.signIn(server, "u1001"));
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出该应用吗？", shadowOf(dialog).getMessage().toString());
        // The negative button keeps the app open; a fresh dialog is shown on the second back
        // press, and its positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    /** Moves the clock; the timers' ticks, the requests they send and their resubscriptions run in between. */
    private void tick(long seconds) throws InterruptedException {
        // Draining before the move lets pending requests answer first; draining twice after, with
        // a sleep between, lets results from background threads reach the main looper and timers
        // resubscribe.
        Backend.waitUntil(() -> true);
        Thread.sleep(500);
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        Backend.waitUntil(() -> true);
        Thread.sleep(500);
        Backend.waitUntil(() -> true);
    }
}
