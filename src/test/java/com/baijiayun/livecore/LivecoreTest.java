/*
 * Robolectric tests for the stream name and URL helpers, and for LiveRequestManager against a
 * local backend from Backend.start(). The second test needs the server up for four requests and
 * stopped for the last one, which is why that request follows the finally block.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.livecore.network.request.JsonAdapter;
import com.baijiayun.livecore.network.request.LiveRequestManager;
import com.baijiayun.livecore.wrapper.url.StreamUrls;
import com.obvelio.post.Backend;
import com.obvelio.post.http.JavaHttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LivecoreTest {

    @Test
    public void namesAndUrlsFollowTheRtmpLayout() {
        assertEquals("u1-cam0051", StreamUrls.buildStreamName("u1", "cam", 5));
        assertEquals("rtmp://live.example:1935/mgclient/s9", StreamUrls.buildRtmpPullUrl("live.example", "s9"));
        assertEquals("rtp://10.0.0.2:5004", StreamUrls.buildRtpUrl("10.0.0.2", 5004));
        // The expectations take the digits after push or pull, and a hyphen in the host does not
        // change the result. Input without either marker gives "".
        assertEquals("12", StreamUrls.extractStreamId("rtmp://x/push12-a"));
        assertEquals("7", StreamUrls.extractStreamId("rtmp://h/pull7-b"));
        assertEquals("12", StreamUrls.extractStreamId("rtmp://live-a.example/push12-a"));
        assertEquals("", StreamUrls.extractStreamId(""));
        assertEquals("", StreamUrls.extractStreamId("no-marker"));
    }

    @Test
    public void requestManagerGivesTheBodyTheModelOrAnHttpException() throws Exception {
        BackendServer server = Backend.start();
        String url = server.url() + "/common/token/check?token=nope";
        LiveRequestManager parsing = new LiveRequestManager(new BJNetworkClient(), new JsonAdapter());
        // Without a JsonAdapter the manager still returns the raw String or response, but asking
        // for a model class fails with HttpException.
        LiveRequestManager plain = new LiveRequestManager(new BJNetworkClient());
        try {
            assertTrue(plain.getObservable(url, String.class).blockingFirst().contains("19902"));
            assertTrue(plain.getObservable(url, null, 0).blockingFirst().isSuccessful());
            assertEquals(19902, parsing.getObservable(url, JavaHttpResponse.class).blockingFirst().getCode());
            // The cast widens the item type so onErrorReturn can emit the Throwable itself for the
            // instanceof check.
            Object noAdapter = plain.getObservable(url, JavaHttpResponse.class).map(Object.class::cast).onErrorReturn(e -> e).blockingFirst();
            assertTrue(noAdapter instanceof HttpException);
        } finally {
            server.stop();
        }
        // With the server stopped, this request also surfaces as an HttpException.
        Object unreachable = plain.getObservable(url, BJResponse.class).map(Object.class::cast).onErrorReturn(e -> e).blockingFirst();
        assertTrue(unreachable instanceof HttpException);
    }
}
