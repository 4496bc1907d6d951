/*
 * Request bean carrying a refresh token fixed at construction. Unlike the sgpx requests, it does
 * not override system(), so JavaRequestBean's default value is used.
 */
package com.obvelio.post.business.token;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:刷新 token，返回新的登录结果
 */
public class RefreshTokenRequest extends JavaRequestBean {
    private String refreshToken;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String method() {
        return "/common/token/refresh";
    }
}
