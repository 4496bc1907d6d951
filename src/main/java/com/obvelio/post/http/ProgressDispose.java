/*
 * An observer base that can show a loading dialog and closes it when the stream completes or
 * fails. On an HttpResponseException it also toasts the message. The activity is held weakly, so a
 * request that outlives the activity shows no dialog instead of keeping the activity in memory.
 * onSubscribe does nothing here, so the dialog appears only when dialogFragment is called.
 */
package com.obvelio.post.http;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvelio.post.MyApplication;
import com.obvelio.post.dialog.AlertDialogFragment;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.utils.ToastUtil;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class ProgressDispose<T> extends DisposeBase<T> {

    private WeakReference<FragmentActivity> mActivityReference;
    private String progressMsg;
    private DialogFragment dialogFragment;
    private boolean cancelable;
    private boolean showErrorMsg;

    public ProgressDispose(FragmentActivity fragmentActivity, String msg, Boolean showErrorMsg) {
        mActivityReference = new WeakReference<>(fragmentActivity);
        progressMsg = msg;
        this.showErrorMsg = showErrorMsg;
    }

    public ProgressDispose(FragmentActivity fragmentActivity, String msg) {
        mActivityReference = new WeakReference<>(fragmentActivity);
        progressMsg = msg;
        this.showErrorMsg= true;
    }

    public ProgressDispose(FragmentActivity fragmentActivity) {
        mActivityReference = new WeakReference<>(fragmentActivity);
        progressMsg = "";
        this.showErrorMsg= true;
    }

    /**
     * This constructor sets no activity reference, so dialogFragment never shows a dialog and only
     * error toasts remain.
     */
    public ProgressDispose(){
        this.showErrorMsg= true;
    }

    public ProgressDispose(RxFragment fragment, String target) {
        // getActivity returns null when the fragment is detached. The weak reference is then empty
        // and no dialog is shown.
        mActivityReference = new WeakReference<>(fragment.getActivity());
        progressMsg = target;
        this.showErrorMsg= true;
    }


    public ProgressDispose setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * 显示加载进度框，关闭时回调 onCancelProgress
     */
    public void dialogFragment() {
        // Showing the dialog needs a message that is not null and an activity still alive. An
        // empty message gets the default loading text.
        if (progressMsg != null && mActivityReference != null && mActivityReference.get() != null) {
            if (TextUtils.isEmpty(progressMsg)){
                progressMsg = "正在加载...";
            }
            dialogFragment = FragmentDialogUtil.showAlertDialog(mActivityReference.get(),progressMsg, new AlertDialogFragment.AbDialogonDismissListener() {
                @Override
                public void onDismiss() {
                    // The dialog's dismiss listener calls onCancelProgress, which subclasses
                    // override to react.
                    onCancelProgress();
                }
            });

        }else {
            dialogFragment = null;
            //构建的时候没有携带上下文 就不显示Progress
        }

    }

    @Override
    public void onComplete() {
        super.onComplete();
        DialogFragmentDismiss();
    }

    @Override
    public void onError(Throwable e) {
        // Only HttpResponseException messages are toasted, so other failures show nothing here.
        // The toast uses the application context, so it does not depend on the activity still
        // existing.
        super.onError(e);
        if (e!=null) {
            if (e instanceof HttpResponseException) {
                if (showErrorMsg) {
                    ToastUtil.show(MyApplication.mApplication, e.getMessage(), Toast.LENGTH_LONG);
                }
            }
        }
        DialogFragmentDismiss();
    }

    private void DialogFragmentDismiss() {
        if (dialogFragment!=null){
            try {
                // dismissAllowingStateLoss avoids the exception raised when the activity has
                // already saved its state. Any other failure is only printed, and the field is
                // cleared either way, so a second call does nothing.
                dialogFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                dialogFragment = null;
            }
        }
    }

    public void onCancelProgress() {
    }

}
