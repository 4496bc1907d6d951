/*
 * Builds a login request whose username and password are fixed at construction, with only
 * grant_type left adjustable, and reports one constant path from method().
 */
package com.obvelio.post.business.login.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:登录（密码或短信验证码），返回 token
 */
public class TokenLoginRequest extends JavaRequestBean {
    private String username;
    private String password;
    /**
     * The constructor does not set it, so it is null unless setGrant_type runs first.
     */
    private String grant_type;

    public TokenLoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    @Override
    public String method() {
        return "/common/member/login";
    }
}
