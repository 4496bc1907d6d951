// Stand-in for the Baidu face platform SDK's face detection screen (a camera device); see
// FaceCaptureActivity.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends FaceCaptureActivity {

    @Override
    String previewTip() {
        return "请正对屏幕，人脸采集中";
    }

    @Override
    void onCaptured(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        onDetectCompletion(status, message, base64ImageMap);
    }

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
    }
}
