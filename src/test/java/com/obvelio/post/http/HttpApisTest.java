/*
 * Tests the HTTP layer. Token refresh and token checks run against the local backend; the success
 * rules of the response envelope and the failure messages run on hand-built responses. Also
 * covered: the MainActivityEvent posted on EventBus for codes 19902 to 19907, the parsing of lists
 * and pages, and the method and content type each request type produces, captured by a JDK
 * HttpServer. The test registers itself on EventBus in setUp, so onEvent collects every posted
 * event into events, and it unregisters in tearDown.
 */
package com.obvelio.post.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.MyApplication;
import com.obvelio.post.business.home.bean.CourseDimension;
import com.obvelio.post.business.home.bean.MainActivityEvent;
import com.obvelio.post.business.login.bean.LoginResult;
import com.obvelio.post.business.token.CheckTokenRequest;
import com.obvelio.post.business.token.CheckTokenResult;
import com.obvelio.post.business.token.RefreshTokenRequest;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class HttpApisTest {

    private BackendServer server;
    private final List<MainActivityEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(MainActivityEvent event) {
        events.add(event);
    }

    @Test
    public void refreshCapturesNewTokensAndTheRetiredTokenForcesReLogin() throws Exception {
        JSONObject login = server.signIn("u1001");
        AtomicReference<Object> result = new AtomicReference<>();
        HttpApis.httpObservable(new RefreshTokenRequest(login.getString("refresh_token")), TypeToken.get(LoginResult.class))
                .subscribe(result::set, result::set);
        Backend.waitUntil(() -> result.get() != null);
        assertEquals("u1001", ((LoginResult) result.get()).getSuId());
        String token = MyApplication.mApplication.getToken();
        // The refresh stores a new access token in the application, and its refresh token matches
        // the backend's row for that new token.
        assertNotEquals(login.getString("access_token"), token);
        assertEquals(server.find("tokens", "token", token).getString("refreshToken"), MyApplication.mApplication.getRefreshToken());

        result.set(null);
        HttpApis.httpObservable(new CheckTokenRequest(token), TypeToken.get(CheckTokenResult.class)).subscribe(result::set, result::set);
        Backend.waitUntil(() -> result.get() != null);
        assertTrue(result.get() instanceof CheckTokenResult);

        result.set(null);
        // The access token from the first sign-in is no longer valid after the refresh, so
        // checking it fails.
        HttpApis.httpObservable(new CheckTokenRequest(login.getString("access_token")), TypeToken.get(CheckTokenResult.class))
                .subscribe(result::set, result::set);
        Backend.waitUntil(() -> result.get() != null);
        // The error message is the code itself, and one event with code 2 and the backend's
        // message is posted.
        assertEquals("19902", ((HttpResponseException) result.get()).getMessage());
        assertEquals(2, events.get(0).getEventCode());
        assertEquals("token 无效，请重新登录", events.get(0).getFilter());
    }

    @Test
    public void successIsTheStatusTheStateOrOneOfFourCodes() {
        // All six pass: a status or state of "success", or one of the codes 10000, 0, 10018 and
        // 290000.
        String[] envelopes = {"{status:'success',code:1}", "{state:'success',code:1}", "{code:10000}", "{code:0}", "{code:10018}", "{code:290000}"};
        for (String envelope : envelopes) {
            JavaHttpResponse<Object> response = JSON.parseObject(envelope, JavaHttpResponse.class);
            // The payload is set as a JSON object, so handleResult converts it to the requested
            // LoginResult type.
            response.setObject(JSON.parseObject("{suId:'u7'}"));
            assertEquals(envelope, "u7", handle(response, TypeToken.get(LoginResult.class)).blockingFirst().getSuId());
        }
    }

    @Test
    public void failuresGiveTheirMessagesAndTokenCodesForceReLogin() {
        // Four codes get fixed messages, and any other code, such as 12345, passes on the server's
        // message.
        int[] codes = {10004, 10005, 10006, 10007, 12345};
        String[] messages = {"用户不存在", "密码错误", "账号被冻结", "账号已锁定", "server says"};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(messages[i], failure(codes[i]).getMessage());
        }
        // None of these codes posts an event.
        assertTrue(events.isEmpty());
        // Each code from 19902 to 19907 fails with the code as its message and posts one event,
        // six in all. The last event carries the server's message as its filter.
        for (int code = 19902; code <= 19907; code++) {
            assertEquals("" + code, failure(code).getMessage());
        }
        assertEquals(6, events.size());
        assertEquals("server says", events.get(5).getFilter());
    }

    @Test
    public void listsAndPagesParseAndANullListIsEmpty() {
        TypeToken<List<CourseDimension>> listType = new TypeToken<List<CourseDimension>>() {};
        List<CourseDimension> list = HttpSchedulers.parse(listType, "[{id:'d1',level:1},{id:'d2',level:2,parentId:'d1'}]");
        assertEquals("d1", list.get(1).getParentId());
        // A JSON null yields an empty list rather than null.
        assertTrue(HttpSchedulers.parse(listType, "null").isEmpty());
        PageResult<CourseDimension> page = HttpSchedulers.parse(new TypeToken<PageResult<CourseDimension>>() {},
                "{records:[{id:'d3',name:'安全'}],total:11,pages:2}");
        assertEquals("安全", page.getRecords().get(0).getName());
        assertEquals(2, page.getPages());
    }

    @Test
    public void typePicksTheServiceCall() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is then read back for the backend
        // address.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The content type is cut at the first semicolon, so charset and boundary parameters
            // do not affect the comparison.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + (contentType == null ? null : contentType.split(";")[0]));
            // The reply carries code 10000, one of the success codes, so each call completes.
            byte[] body = "{\"code\":10000}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        capture.start();
        // Requests now go to the capturing server; the property is read per call, since it is set
        // after HttpApis has loaded.
        System.setProperty(HttpApis.BACKEND_PROPERTY, "http://127.0.0.1:" + capture.getAddress().getPort());
        try {
            for (int type = 0; type <= 5; type++) {
                // The FILE type is skipped, so types 0 to 5 give five captured requests.
                if (type != URLUtils.FILE) {
                    int count = seen.size();
                    HttpApis.httpObservable(new Probe(type), TypeToken.get(Object.class)).subscribe();
                    // Requests are captured in call order because each one is awaited before the
                    // next is sent.
                    Backend.waitUntil(() -> seen.size() > count);
                }
            }
        } finally {
            capture.stop(0);
        }
        // The entries follow ascending type order with FILE left out. JSON bodies have no query,
        // form and GET calls carry name=x in the query, and one type posts multipart.
        assertEquals("POST null application/json", seen.get(0));
        assertEquals("GET name=x null", seen.get(1));
        assertEquals("POST null multipart/form-data", seen.get(2));
        assertEquals("POST name=x null", seen.get(3));
        assertEquals("POST null application/json", seen.get(4));
    }

    static class Probe extends JavaRequestBean {
        private final int type;

        Probe(int type) {
            this.type = type;
        }

        /**
         * Read by the request layer as the name parameter, which is how name=x appears in the
         * query.
         */
        public String getName() {
            return "x";
        }

        @Override
        public int type() {
            return type;
        }

        @Override
        public String method() {
            // Used as the request path on the capture server.
            return "/probe";
        }
    }

    private static <T> Observable<T> handle(JavaHttpResponse<?> response, TypeToken<T> type) {
        // A single response is passed through the handleResult transformer, so envelope checks run
        // without any network.
        return Observable.<IHttpResponseBase<?>>just(response).compose(HttpSchedulers.handleResult(type));
    }

    private static Throwable failure(int code) {
        JavaHttpResponse<?> response = new JavaHttpResponse<>();
        response.setCode(code);
        response.setMessage("server says");
        // onErrorReturn turns the failure into an item, so blockingFirst returns the Throwable
        // instead of throwing it.
        return (Throwable) handle(response, TypeToken.get(LoginResult.class)).<Object>map(result -> result).onErrorReturn(e -> e).blockingFirst();
    }
}
