/*
 * Builds an AlertDialogFragment, sets its fields directly and adds it through the activity's
 * fragment manager under a shared tag, returning the fragment so the caller can dismiss it later.
 * Whether the fragment shows a spinner or buttons depends only on whether positive or negative
 * text was given.
 */
package com.obvelio.post.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentDialogUtil {

    /**
     * 加载进度框
     */
    public static DialogFragment showAlertDialog(FragmentActivity activity, String msg, AlertDialogFragment.AbDialogonDismissListener listener) {
        // No button text is set, so this always yields the spinner form; it is cancelable and the
        // listener runs on every dismissal.
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.message = msg;
        dialog.onDismissListener = listener;
        return show(activity, dialog, true);
    }

    public static DialogFragment showProgressDialog(FragmentActivity activity, int titleRes, String msg, boolean cancelable) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        // A resource id of 0 or less means no title.
        if (titleRes > 0) {
            dialog.title = activity.getString(titleRes);
        }
        dialog.message = msg;
        return show(activity, dialog, cancelable);
    }

    public static DialogFragment showAlertDialog(FragmentActivity activity, String title, String msg, String positive, String negative,
                                                 boolean cancelable, AlertDialogFragment.AbDialogOnClickListener listener) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.title = title;
        dialog.message = msg;
        dialog.positive = positive;
        dialog.negative = negative;
        dialog.onClickListener = listener;
        return show(activity, dialog, cancelable);
    }

    public static DialogFragment showAlertDialog(FragmentActivity activity, String title, String msg, String positive, String negative,
                                                 final DialogInterface.OnClickListener listener) {
        // Adapts one platform click listener to both buttons, passing BUTTON_POSITIVE or
        // BUTTON_NEGATIVE as which so the caller can tell them apart.
        return showAlertDialog(activity, title, msg, positive, negative, true, new AlertDialogFragment.AbDialogOnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    private static DialogFragment show(FragmentActivity activity, AlertDialogFragment dialog, boolean cancelable) {
        dialog.setCancelable(cancelable);
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state; a copy restored later dismisses itself in AlertDialogFragment.onCreate.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "AlertDialogFragment").commitAllowingStateLoss();
        return dialog;
    }
}
