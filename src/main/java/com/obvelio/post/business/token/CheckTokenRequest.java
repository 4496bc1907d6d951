/*
 * Request bean that carries a token to be checked. The token is set once in the constructor, and
 * system() is not overridden, so JavaRequestBean's default applies.
 */
package com.obvelio.post.business.token;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:校验 token
 */
public class CheckTokenRequest extends JavaRequestBean {
    private String token;

    public CheckTokenRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String method() {
        return "/common/token/check";
    }
}
