/*
 * A DialogFragment whose text and listeners are placed in package-private fields by
 * FragmentDialogUtil before the fragment is added; onCreateDialog then reads them to build either
 * a spinner-with-message dialog or a message dialog with up to two buttons. Button clicks and the
 * final dismissal are forwarded to the two listener interfaces. The fields live only in this
 * instance, so nothing is kept across recreation.
 */
package com.obvelio.post.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * 提示框：有按钮时为确认框，否则为加载进度框
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Called once the dialog is dismissed, whether by a button, a back press or a cancel.
     */
    public interface AbDialogonDismissListener {
        void onDismiss();
    }

    public interface AbDialogOnClickListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);
    }

    String title;
    String message;
    String positive;
    String negative;
    AbDialogOnClickListener onClickListener;
    AbDialogonDismissListener onDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy that the system restores has lost its text and listeners, so it is not shown.
        if (savedInstanceState != null) {
            // Turning off dialog mode keeps the fragment from building a dialog before the removal
            // below takes effect; the state-loss variant works even after state is saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title);
        // With no button text at all the dialog becomes a progress box; a null title just leaves
        // the title bar out.
        if (positive == null && negative == null) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // Padding values are raw pixels, not dp.
            layout.setPadding(48, 48, 48, 48);
            layout.addView(new ProgressBar(getActivity()));
            TextView tvMessage = new TextView(getActivity());
            tvMessage.setText(message);
            tvMessage.setPadding(32, 0, 0, 0);
            layout.addView(tvMessage);
            return builder.setView(layout).create();
        }
        builder.setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onClickListener != null) {
                        onClickListener.onPositiveClick(dialog);
                    }
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onClickListener != null) {
                        onClickListener.onNegativeClick(dialog);
                    }
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
