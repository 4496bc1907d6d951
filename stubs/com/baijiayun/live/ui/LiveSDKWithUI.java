// Stand-in for the Baijiayun live classroom SDK (a host program): checks the entry arguments,
// reports bad ones through the listener and opens a placeholder room screen.
package com.baijiayun.live.ui;

import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;

public class LiveSDKWithUI {

    public static void enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user, LiveSDKEnterRoomListener listener) {
        if (roomId <= 0) {
            listener.onError("房间号错误");
        } else if (TextUtils.isEmpty(sign)) {
            listener.onError("签名错误");
        } else if (user == null || TextUtils.isEmpty(user.name) || TextUtils.isEmpty(user.number)) {
            listener.onError("用户信息错误");
        } else {
            RoomActivity.open(context, "直播间：" + roomId, user.name + "（" + user.number + "）");
        }
    }

    public static class LiveRoomUserModel {
        final String name;
        final String number;

        /** The placeholder room shows no avatar and knows one role, so those two are not kept. */
        public LiveRoomUserModel(String name, String avatar, String number, LPConstants.LPUserType type) {
            this.name = name;
            this.number = number;
        }
    }

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }
}
