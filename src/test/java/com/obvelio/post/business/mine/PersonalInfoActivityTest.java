/*
 * Robolectric tests for the account screens behind the Mine tab: the profile list, the avatar from
 * gallery or camera, sign-out, password change and phone change. setUp starts a fresh backend,
 * grants the runtime permissions and signs in u1001, so every test begins signed in. The helpers
 * holder, value, row and menu act on the info field, so a test must assign info before using them;
 * holder forces a layout so the list's rows exist. Results that arrive asynchronously are awaited
 * with Backend.waitUntil on toasts, texts or the login state in MyApplication.mApplication.
 */
package com.obvelio.post.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.Backend;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.MainActivity;
import com.obvelio.post.business.login.EditPasswordActivity;
import com.obvelio.post.business.login.LoginActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;
import io.reactivex.schedulers.Schedulers;

/** The account screens behind the Mine tab, started signed in with Backend.signIn. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    private BackendServer server;
    private PersonalInfoActivity info;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Granted before any activity is built, so checks made during setup find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION");
        Backend.signIn(server, "u1001");
    }

    @After
    public void tearDown() {
        server.stop();
        // The code buttons' 60-second countdowns of screens the tests leave open stop here, so
        // that none ticks into the next test.
        Schedulers.shutdown();
        Schedulers.start();
    }

    /** The profile from the Mine tab, a new avatar from the gallery and from the camera, then sign out. */
    @Test
    public void profileAvatarAndSignOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // The null check comes first because the Mine tab's name view may not exist yet; the
        // signed-in label shows the tab has loaded for u1001.
        Backend.waitUntil(() -> main.findViewById(R.id.tv_name) != null
                && "用户名：张三".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        main.findViewById(R.id.rl_top).performClick();
        info = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Profile rows by position: 1 name, 2 gender, 4 phone, which is shown with its middle
        // digits masked.
        assertEquals("张三", value(1));
        assertEquals("男", value(2));
        assertEquals("138****0001", value(4));

        // A real PNG file, so the picked image can be decoded and uploaded.
        File picked = picture(new File(info.getCacheDir(), "picked.png"));
        Intent gallery = menu("图库");
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The picker's result is delivered by hand, with the file's Uri as the returned data.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The avatar is uploaded as a base64 data URI, and the server then holds the same string.
        Backend.waitUntil(() -> MyApplication.mApplication.getLoginResult().getHeadPortrait().startsWith("data:image/jpg;base64,"));
        assertEquals(MyApplication.mApplication.getLoginResult().getHeadPortrait(), server.find("users", "suId", "u1001").getString("headPortrait"));
        // Both copies of the avatar are cleared so the camera step's wait can only be satisfied by
        // a new upload.
        MyApplication.mApplication.getLoginResult().setHeadPortrait(null);
        server.find("users", "suId", "u1001").put("headPortrait", "");

        Intent camera = menu("拍照");
        // The camera result carries no data, so the test writes the image to the external cache
        // path the screen reads after the result arrives.
        picture(new File(info.getExternalCacheDir(), "output_image.jpg"));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Backend.waitUntil(() -> MyApplication.mApplication.getLoginResult().getHeadPortrait() != null);
        assertEquals(MyApplication.mApplication.getLoginResult().getHeadPortrait(), server.find("users", "suId", "u1001").getString("headPortrait"));

        // Saved before signing out, which clears the app's token.
        String token = MyApplication.mApplication.getToken();
        signOut();
        Backend.waitUntil(() -> MyApplication.mApplication.getLoginResult() == null);
        // Signing out deletes the token row on the server, opens the login screen and finishes
        // this one.
        assertNull(server.find("tokens", "token", token));
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    /**
     * A sign-out confirm that a recreation interrupts is not shown again without its text and
     * buttons; signing out with no token (the login screen clears it) sends nothing and still
     * signs out.
     */
    @Test
    public void signOutWithoutTokenClearsTheUser() throws Exception {
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        controller.get().findViewById(R.id.btn_quit_login).performClick();
        // Idling lets the dialog fragment be added before the recreation.
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        info = controller.get();
        // After recreation no fragment with the dialog's tag exists, so the confirm is not shown
        // again without its text and buttons.
        assertNull(info.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment"));
        MyApplication.mApplication.setToken(null);
        signOut();
        assertNull(MyApplication.mApplication.getLoginResult());
        // With no token nothing is sent, so the server's single token row stays.
        assertEquals(1, server.table("tokens").size());
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** Password change: a code goes to the bound phone, and the submit ends with the success message. */
    @Test
    public void changePasswordEndsWithSuccess() throws Exception {
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Intent intent = row(5);
        // Row 5 opens the password screen with business_type 1, which shows the bound phone
        // instead of a phone field.
        assertEquals(1, intent.getIntExtra("business_type", 0));
        Activity edit = Robolectric.buildActivity(EditPasswordActivity.class, intent).setup().get();
        assertEquals("通过绑定的手机号:13800000001进行校验", text(edit, R.id.tv_phone));
        edit.findViewById(R.id.btn_msgcode).performClick();
        Backend.waitUntil(() -> "发送请求成功。".equals(ShadowToast.getTextOfLatestToast()));
        type(edit, R.id.et_msgcode, server.table("smsCodes").getJSONObject(0).getString("code"));
        type(edit, R.id.et_new_password, "abc123");
        type(edit, R.id.et_new_password_again, "abc123");
        edit.findViewById(R.id.btn_submit).performClick();
        Backend.waitUntil(() -> "修改密码成功。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());
    }

    /** The bound phone's code leads to step 2; the new phone's code changes it, and the user signs in again. */
    @Test
    public void changePhoneGoesThroughBothStepsAndSignsOut() throws Exception {
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Row 4 opens the phone-change screen.
        Activity reset = Robolectric.buildActivity(ResetMobilePhoneActivity.class, row(4)).setup().get();
        assertEquals("通过绑定的手机号:13800000001进行校验", text(reset, R.id.tv_phone));
        reset.findViewById(R.id.btn_submit).performClick();
        // Without a code the submit is refused immediately, before any request.
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        reset.findViewById(R.id.btn_msgcode).performClick();
        Backend.waitUntil(() -> "发送请求成功。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.findViewById(R.id.btn_msgcode).isEnabled());
        type(reset, R.id.et_msgcode, server.table("smsCodes").getJSONObject(0).getString("code"));
        reset.findViewById(R.id.btn_submit).performClick();
        // Step 2 begins when the submit button's text changes; the new-phone field appears and the
        // code button is enabled again for the new number.
        Backend.waitUntil(() -> "确定".equals(text(reset, R.id.btn_submit)));
        assertEquals(View.VISIBLE, reset.findViewById(R.id.et_phone).getVisibility());
        assertTrue(reset.findViewById(R.id.btn_msgcode).isEnabled());
        reset.findViewById(R.id.btn_msgcode).performClick();
        // An empty new phone is refused and the button stays enabled.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.findViewById(R.id.btn_msgcode).isEnabled());

        type(reset, R.id.et_phone, "13800000019");
        // Cleared so later toast checks cannot match a toast from this step.
        ShadowToast.reset();
        reset.findViewById(R.id.btn_msgcode).performClick();
        Backend.waitUntil(() -> server.table("smsCodes").size() == 2);
        type(reset, R.id.et_msgcode, server.table("smsCodes").getJSONObject(1).getString("code"));
        reset.findViewById(R.id.btn_submit).performClick();
        // Confirming the new phone ends the session: the login result is cleared and the login
        // screen opens.
        Backend.waitUntil(() -> reset.isFinishing());
        assertNull(MyApplication.mApplication.getLoginResult());
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    private RecyclerView.ViewHolder holder(int position) {
        RecyclerView list = info.findViewById(R.id.rv_personal_info);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create and bind its
        // rows; without a layout findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private String value(int position) {
        return ((TextView) holder(position).itemView.findViewById(R.id.tv_item_value)).getText().toString();
    }

    private Intent row(int position) {
        // A row's click starts its screen; the started intent is read from the shadow, not
        // launched.
        holder(position).itemView.performClick();
        return shadowOf(info).getNextStartedActivity();
    }

    /** Opens the avatar menu, taps an entry and returns the intent its launcher started. */
    private Intent menu(String entry) {
        holder(0).itemView.performClick();
        ArrayList<View> found = new ArrayList<>();
        // Finds the menu entry by its visible text and taps the first match; idling then runs work
        // the tap posted before the started intent is read.
        info.getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(info).getNextStartedActivityForResult().intent;
    }

    private void signOut() {
        info.findViewById(R.id.btn_quit_login).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm is a DialogFragment found by its tag; pressing its positive button confirms
        // the sign-out.
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 200 by 100 bitmap written as PNG; PNG is lossless, so the quality value of 100 has
            // no effect.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
