package com.obvelio.post.business.jtwx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.obvelio.post.Backend;
import com.obvelio.post.R;
import com.obvelio.post.business.home.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

/** Test support for the jtwx screens: the home as the home tab opens it, started screens and dialogs. */
public class Jtwx {

    /** Signs in and opens the jtwx home from the home tab's entry, once its plans have loaded. */
    public static JtwxHomeActivity home(BackendServer server, String suId) throws Exception {
        JtwxHomeActivity.companyInfo = null;
        Backend.signIn(server, suId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain(main);
        main.findViewById(R.id.tv_name_jtwx).performClick();
        JtwxHomeActivity home = Robolectric.buildActivity(JtwxHomeActivity.class, next(main)).setup().get();
        Backend.waitUntil(() -> home.rvRecentPlans.getAdapter() != null);
        return home;
    }

    /** The screen the activity starts next (the last one started, once one is), leaving none queued. */
    public static Intent next(Activity activity) throws Exception {
        Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return drain(activity);
    }

    /** Takes the screens started so far off the queue, returning the last one or null. */
    public static Intent drain(Activity activity) {
        Intent last = null;
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            last = intent;
        }
        return last;
    }

    public static <T extends Activity> T open(Class<T> type, Activity opener) throws Exception {
        return Robolectric.buildActivity(type, next(opener)).setup().get();
    }

    /** The showing alert with the message, once it shows. */
    public static AlertDialog alert(String message) throws Exception {
        AlertDialog[] found = new AlertDialog[1];
        Backend.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void confirm(String message) throws Exception {
        alert(message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the items of the list dialogs a picker shows, one level after another. */
    public static void pick(int... items) {
        for (int item : items) {
            ShadowLooper.idleMainLooper();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps "拍照" or "图库" in the photo menu the activity shows; the camera or gallery it starts. */
    public static Intent menu(Activity activity, String source) throws Exception {
        // FileProvider keeps the directories of the first test that used it for the whole run
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, source, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        ShadowLooper.idleMainLooper();
        return next(activity);
    }

    /** Takes a photo ("拍照": the camera writes its file) or picks one ("图库") through the photo menu. */
    public static void photo(Activity activity, String source) throws Exception {
        Intent intent = menu(activity, source);
        if (source.equals("拍照")) {
            picture(new File(activity.getExternalCacheDir(), "output_image.jpg"));
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        } else {
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(activity.getCacheDir(), "picked.png")))));
        }
    }

    private static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
