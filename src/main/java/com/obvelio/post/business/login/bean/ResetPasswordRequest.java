/*
 * Inherits everything from EditPasswordRequest and overrides only the endpoint path.
 */
package com.obvelio.post.business.login.bean;

public class ResetPasswordRequest extends EditPasswordRequest{
    @Override
    public String method() {
        return  "/common/member/resetPasswordBySms";
    }
}
