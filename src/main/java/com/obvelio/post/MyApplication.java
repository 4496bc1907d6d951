/*
 * Application subclass that publishes itself through a static field at startup and installs a
 * crash handler. It holds the logged-in user's result and tokens in memory for the rest of the
 * app. It opens the local greenDAO database on the first getSession call and reuses that one
 * session afterwards.
 */
package com.obvelio.post;

import android.app.Application;

import com.obvelio.post.business.login.bean.LoginResult;
import com.obvelio.post.greendao.gen.DaoMaster;
import com.obvelio.post.greendao.gen.DaoSession;
import com.obvelio.post.utils.CrashApphandler;

public class MyApplication extends Application {

    /**
     * Set in onCreate. Static helpers such as getCurrentAppCachePath read it, so calling them
     * before onCreate runs hits a null reference.
     */
    public static MyApplication mApplication;

    private LoginResult loginResult;
    private String token;
    private String refreshToken;
    private DaoSession session;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        CrashApphandler.getInstance().init(this);
    }

    /**
     * 应用缓存目录
     */
    public static String getCurrentAppCachePath() {
        return mApplication.getCacheDir().getAbsolutePath();
    }

    public DaoSession getSession() {
        // The session is built on the first call and kept for the app's lifetime, so later calls
        // return the same session on the same database file.
        if (session == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "obvelio.db");
            session = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return session;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
