/*
 * Receives the result of HttpApis.httpObservableDownload. save streams the response body to a file
 * on a background thread, and onNext then gets the file's absolute path on the main thread. A
 * progress dialog is opened in onSubscribe when requested and closed by either onNext or onError.
 * The dialogFragment field is the only state those callbacks share.
 */
package com.obvelio.post.http;

import android.content.Context;
import android.os.Environment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * 文件下载：保存到应用的下载目录，完成后回调保存路径
 */
public class FileDownLoad extends DisposeBase<String> {

    public interface OnDownloadDone {
        void onDownDone(Context context, String path);
    }

    private final Context context;
    private final boolean showProgress;
    private final OnDownloadDone onDownloadDone;
    /**
     * Null while no dialog is showing; it is set only when showProgress is true and context is a
     * FragmentActivity.
     */
    private DialogFragment dialogFragment;

    public FileDownLoad(Context context, boolean showProgress, OnDownloadDone onDownloadDone) {
        this.context = context;
        this.showProgress = showProgress;
        this.onDownloadDone = onDownloadDone;
    }

    String save(ResponseBody body, String fileName) throws IOException {
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        // Only the last path segment is kept, so a fileName of "docs/a.pdf" is written as "a.pdf"
        // directly in dir, and an existing file of that name is overwritten.
        File file = new File(dir, new File(fileName).getName());
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showProgress && context instanceof FragmentActivity) {
            dialogFragment = FragmentDialogUtil.showAlertDialog((FragmentActivity) context, "下载中...", null);
        }
    }

    @Override
    public void onNext(String path) {
        dismiss();
        onDownloadDone.onDownDone(context, path);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        dismiss();
        ToastUtil.show(context, "下载失败");
    }

    private void dismiss() {
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = null;
        }
    }
}
