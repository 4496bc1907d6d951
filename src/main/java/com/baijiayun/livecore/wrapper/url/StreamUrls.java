/*
 * Builds and parses the strings that address media streams: stream names, RTMP push and pull URLs
 * on a fixed port and application name, RTP host:port URLs, and the stream id embedded in a URL.
 */
package com.baijiayun.livecore.wrapper.url;

import android.text.TextUtils;

public class StreamUrls {

    public static final int RTMP_PORT = 1935;
    public static final String RTMP_APP_NAME = "mgclient";

    /**
     * Example: userId "u1", alias "cam" and streamType 2 give "u1-cam0021"; the type is
     * zero-padded to three digits and a literal 1 is appended.
     */
    public static String buildStreamName(String userId, String alias, int streamType) {
        return String.format("%s-%s%03d%d",
                userId, alias, streamType, 1L);
    }

    public static String buildRtmpPushUrl(String domain, String streamId) {
        return String.format("rtmp://%s:%d/%s/%s", domain, RTMP_PORT, RTMP_APP_NAME, streamId);
    }

    public static String buildRtmpPullUrl(String domain, String streamId) {
        return String.format("rtmp://%s:%d/%s/%s", domain, RTMP_PORT, RTMP_APP_NAME, streamId);
    }

    public static String buildRtpUrl(String host, int port) {
        return String.format("rtp://%s:%d", host, port);
    }

    public static String extractStreamId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // 取 "pull" 或 "push" 之后到第一个 "-" 之间的部分
            int offset = 0;
            // When both words appear, "push" wins because it is checked last; when neither
            // appears, offset stays 0 and extraction starts at index 4.
            if (url.contains("pull")) {
                offset = url.indexOf("pull");
            }
            if (url.contains("push")) {
                offset = url.indexOf("push");
            }
            String result = url.substring(offset + 4, url.indexOf("-", offset + 4));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
