package com.obvelio.post;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.business.login.bean.LoginResult;
import com.obvelio.post.http.HttpApis;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test support: the backend stand-in on a free loopback port, and waiting for the app's requests. */
public class Backend {

    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer(0);
        System.setProperty(HttpApis.BACKEND_PROPERTY, server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Signs a stored user in, as a successful login leaves the app. */
    public static LoginResult signIn(BackendServer server, String suId) {
        JSONObject answer = server.signIn(suId);
        LoginResult result = answer.getJSONObject("object").toJavaObject(LoginResult.class);
        MyApplication.mApplication.setLoginResult(result);
        MyApplication.mApplication.setToken(answer.getString("access_token"));
        MyApplication.mApplication.setRefreshToken(answer.getString("refresh_token"));
        return result;
    }
}
