package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;

import com.baijiayun.livecore.wrapper.url.StreamUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamUrlsTest {

    @Test
    public void namesAndUrlsFollowTheRtmpLayout() {
        assertEquals("u1-cam0051", StreamUrls.buildStreamName("u1", "cam", 5));
        assertEquals("rtmp://live.example:1935/mgclient/s9", StreamUrls.buildRtmpPullUrl("live.example", "s9"));
        assertEquals("rtp://10.0.0.2:5004", StreamUrls.buildRtpUrl("10.0.0.2", 5004));
        assertEquals("12", StreamUrls.extractStreamId("rtmp://x/push12-a"));
        assertEquals("7", StreamUrls.extractStreamId("rtmp://h/pull7-b"));
        assertEquals("", StreamUrls.extractStreamId(""));
        assertEquals("", StreamUrls.extractStreamId("no-marker"));
    }
}
