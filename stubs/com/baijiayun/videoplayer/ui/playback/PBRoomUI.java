// Stand-in for the Baijiayun playback SDK (a host program): checks the entry arguments, reports
// bad ones through the listener and opens a placeholder playback screen.
package com.baijiayun.videoplayer.ui.playback;

import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.live.ui.RoomActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

public class PBRoomUI {

    public static void enterPBRoom(Context context, String roomId, String token, String sessionId, int version,
                                   VideoPlayerConfig config, OnEnterPBRoomFailedListener listener) {
        String error = null;
        if (TextUtils.isEmpty(roomId) || !TextUtils.isDigitsOnly(roomId)) {
            error = "房间号错误";
        } else if (TextUtils.isEmpty(token)) {
            error = "回放token错误";
        } else if (config == null) {
            error = "播放配置为空";
        }
        if (error == null) {
            RoomActivity.open(context, "回放：" + roomId + "（场次 " + sessionId + "）", config.describe());
        } else if (listener != null) {
            listener.onEnterPBRoomFailed(error);
        }
    }

    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }
}
