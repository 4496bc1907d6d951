// Stand-in for the Baidu face platform SDK's capture screen (a camera device). There is no camera
// here: a started preview hands the subclass one placeholder frame, as the SDK hands its best frame.
package com.baidu.idl.face.platform.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

abstract class FaceCaptureActivity extends FragmentActivity {
    /** Set once a frame has been accepted; a new preview delivers nothing until it is cleared. */
    protected boolean mIsCompletion = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable capture = new Runnable() {
        @Override
        public void run() {
            if (!mIsCompletion) {
                HashMap<String, String> images = new HashMap<>();
                images.put("bestImage0", placeholderFrame());
                onCaptured(FaceStatusEnum.OK, "采集成功", images);
            }
        }
    };
    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(Color.BLACK);
        setContentView(tipView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    protected void onPause() {
        stopPreview();
        super.onPause();
    }

    protected void startPreview() {
        tipView.setText(previewTip());
        handler.removeCallbacks(capture);
        handler.post(capture);
    }

    protected void stopPreview() {
        handler.removeCallbacks(capture);
    }

    abstract String previewTip();

    abstract void onCaptured(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);

    private static String placeholderFrame() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
