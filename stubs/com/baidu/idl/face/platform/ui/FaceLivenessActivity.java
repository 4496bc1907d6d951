// Stand-in for the Baidu face platform SDK's liveness screen (a camera device); see
// FaceCaptureActivity. It shows the configured actions and takes them as done.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FaceLivenessActivity extends FaceCaptureActivity {

    @Override
    String previewTip() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        List<LivenessTypeEnum> actions = new ArrayList<>(config.getLivenessTypeList());
        if (config.isLivenessRandom()) {
            Collections.shuffle(actions);
        }
        StringBuilder tip = new StringBuilder("请按提示完成动作：");
        for (LivenessTypeEnum action : actions) {
            tip.append('\n').append(action.tip);
        }
        return tip.toString();
    }

    /**
     * Every preview here reports OK with a gray placeholder frame, so the listed actions count as
     * done without being checked, unlike the Baidu SDK, which reports only after its camera has
     * seen each action.
     */
    @Override
    void onCaptured(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        onLivenessCompletion(status, message, base64ImageMap);
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
    }
}
