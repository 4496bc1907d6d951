/*
 * Helpers for the practice and exam tests: they find a question's page in the ViewPager2 and tap
 * its options, find and press showing alert dialogs, and run face checks. Robolectric performs no
 * real layout, so views are measured and laid out at a fixed 1080×1920 before rows are read. Each
 * step then idles the main looper, so posted work has run before the next step.
 */
package com.obvelio.post.business.sgpx.question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obvelio.post.Backend;
import com.obvelio.post.FaceLivenessExpActivity;
import com.obvelio.post.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test support for the practice and exam screens: question pages, dialogs and face checks. */
public class Questions {

    /** The page of the question whose text is given, laid out with its option rows. */
    public static View page(FragmentActivity activity, String question) {
        ViewPager2 pager = activity.findViewById(R.id.question_pager);
        for (int i = 0; i < pager.getAdapter().getItemCount(); i++) {
            // Each page is shown in turn without animation, so its fragment gets created.
            pager.setCurrentItem(i, false);
            layout(activity.getWindow().getDecorView());
            // FragmentStateAdapter tags its fragments "f" plus the item id, which with default ids
            // is the position.
            View page = activity.getSupportFragmentManager().findFragmentByTag("f" + i).getView();
            // The match is on the end of the title, so any text the title carries before the
            // question does not stop a match.
            if (text(page, R.id.tv_question_title).endsWith(question)) {
                // The option list is laid out so its view holders exist for answer to click.
                layout(page.findViewById(R.id.rv_answers));
                return page;
            }
        }
        throw new AssertionError("no question " + question);
    }

    /** Taps the options (1-based) of a question in order; the done button follows for a multiple choice. */
    public static View answer(FragmentActivity activity, String question, int... options) {
        View page = page(activity, question);
        RecyclerView rows = page.findViewById(R.id.rv_answers);
        for (int option : options) {
            // Options are 1-based, so option 1 is adapter position 0. Each click is followed by a
            // layout so the rows rebind before the next one.
            rows.findViewHolderForAdapterPosition(option - 1).itemView.performClick();
            layout(rows);
        }
        // The done button is visible only when the question needs it, which the call sites use for
        // multiple choice; single choices complete on the tap itself.
        if (page.findViewById(R.id.btn_select_done).getVisibility() == View.VISIBLE) {
            page.findViewById(R.id.btn_select_done).performClick();
            layout(rows);
        }
        return page;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void layout(View view) {
        // EXACTLY specs give every view the full 1080×1920 regardless of its own size request.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    /** The showing alert with the message, once it shows. */
    public static AlertDialog alert(String message) throws InterruptedException {
        // The dialog may be shown by work that finishes later, so this waits for it, then looks it
        // up again to return it.
        Backend.waitUntil(() -> shown(message) != null);
        return shown(message);
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a showing AlertDialog with exactly this message counts; the first match in
            // shown order wins.
            if (dialog instanceof AlertDialog && dialog.isShowing() && message.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Runs the face check the screen started, of the given kind, on the face stand-in, and hands its result back. */
    public static String passFace(Activity screen, int verifyType) throws InterruptedException {
        ShadowActivity.IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
        // The started activity must be the face screen, asked for this verify type; a missing
        // extra reads as 0 and fails the check.
        assertEquals(FaceLivenessExpActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(verifyType, check.intent.getIntExtra("verify_type", 0));
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, check.intent).setup().get();
        // The face screen finishes by itself once its check is done, and only then do its result
        // code and intent exist.
        Backend.waitUntil(face::isFinishing);
        Intent result = shadowOf(face).getResultIntent();
        // The result is handed back to the screen that asked for it, as onActivityResult would
        // deliver it.
        shadowOf(screen).receiveResult(check.intent, shadowOf(face).getResultCode(), result);
        ShadowLooper.idleMainLooper();
        // The report id is returned so tests can compare it with the ids saved on the exam record.
        return result.getStringExtra("faceReportId");
    }
}
