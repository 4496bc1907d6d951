// Stand-in for the Baijiayun playback SDK (a host program): the viewer and marquee settings.
package com.baijiayun.videoplayer.ui.bean;

public class VideoPlayerConfig {
    private final String userName;
    private final String userId;
    private LPHorseLamp horseLamp;

    public VideoPlayerConfig(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    public void setHorseLamp(LPHorseLamp horseLamp) {
        this.horseLamp = horseLamp;
    }

    /** The viewer line the placeholder playback screen shows. */
    public String describe() {
        return userName + "（" + userId + "）" + (horseLamp == null ? "" : "\n跑马灯：" + horseLamp.text);
    }
}
