/*
 * Static helpers that build platform AlertDialogs; the shorter showAlert overloads fill in a
 * default title, a single positive button and cancelable true, then funnel into the eight-argument
 * form, which shows the dialog right away and returns it.
 */
package com.obvelio.post.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

    public static AlertDialog showAlert(Context context, String msg) {
        return showAlert(context, "提示", msg, true, "确定", null);
    }

    /**
     * A null listener still lets the button close the dialog.
     */
    public static AlertDialog showAlert(Context context, String msg, DialogInterface.OnClickListener listener) {
        return showAlert(context, "提示", msg, true, "确定", listener);
    }

    public static AlertDialog showAlert(Context context, String title, String msg, boolean cancelable, String positive,
                                        DialogInterface.OnClickListener listener) {
        return showAlert(context, title, msg, cancelable, positive, null, listener, null);
    }

    public static AlertDialog showAlert(Context context, String title, String msg, boolean cancelable, String positive, String negative,
                                        DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener);
        // Without negative text only the positive button is added, so negativeListener is ignored.
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        return builder.show();
    }

    /**
     * 以自定义布局显示的对话框，由调用方 show
     */
    public static AlertDialog showDialog(Context context, View content) {
        // Title, buttons and cancelable keep the builder's defaults here.
        return new AlertDialog.Builder(context).setView(content).create();
    }
}
