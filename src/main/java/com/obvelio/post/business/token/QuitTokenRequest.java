/*
 * Request bean that carries the token to log out. The token is fixed in the constructor, and
 * system() is not overridden, so JavaRequestBean's default applies.
 */
package com.obvelio.post.business.token;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:退出登录，注销 token
 */
public class QuitTokenRequest extends JavaRequestBean {
    private String token;

    public QuitTokenRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String method() {
        return "/common/token/quit";
    }
}
