/*
 * Sends the login screen's three network requests through HttpApis.httpPost and turns each outcome
 * into a call on the presenter it was built with. A code request reports 0 with the response text,
 * or -1 with the error message. Registration reports 0 with the result, or -1 with null. Token
 * login reports a null error with the result on success, or an error message with a null result.
 */
package com.obvelio.post.business.login;

import com.obvelio.post.business.login.bean.LoginResult;
import com.obvelio.post.business.login.bean.MessageCodeRequest;
import com.obvelio.post.business.login.bean.RegisterRequest;
import com.obvelio.post.business.login.bean.RegisterResult;
import com.obvelio.post.business.login.bean.TokenLoginRequest;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.HttpResponseException;
import com.obvelio.post.http.ProgressDispose;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

public class LoginModel {
    private LoginContact.ILoginPresenter presenter;

    public LoginModel(LoginContact.ILoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void getMessageCode(RxFragment fragment, MessageCodeRequest request) {
        // Uses ProgressDispose's no-argument constructor, whereas register and tokenLogin pass a
        // host and a progress message.
        HttpApis.httpPost(request, fragment, new ProgressDispose<String>() {
            @Override
            public void onNext(String baseHttpResult) {
                presenter.onGetMessageCodeResult(0, baseHttpResult);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                presenter.onGetMessageCodeResult(-1, e.getMessage());
            }
        });
    }

    public void register(RxFragment fragment, RegisterRequest request) {
        HttpApis.httpPost(request, fragment, new ProgressDispose<RegisterResult>(fragment, "数据请求中。。。") {
            @Override
            public void onNext(RegisterResult registerResult) {
                presenter.onRegisterResult(0, registerResult);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // ProgressDispose already shows a server refusal with its own message.
                if (!(e instanceof HttpResponseException)) {
                    presenter.onRegisterResult(-1, null);
                }
            }
        });
    }

    public void tokenLogin(RxAppCompatActivity activity, TokenLoginRequest request) {
        HttpApis.httpPost(request, activity, new ProgressDispose<LoginResult>(activity, "正在登录。。。") {
            @Override
            public void onNext(LoginResult baseHttpResult) {
                presenter.onLoginResult(null, baseHttpResult);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // A server refusal passes its own message. Any other error passes its message, or
                // its toString when the message is null, so the presenter gets a non-null error
                // and takes its failure branch.
                if (e instanceof HttpResponseException) {
                    HttpResponseException exception = (HttpResponseException) e;
                    presenter.onLoginResult(exception.getMessage(), null);

                } else {
                    presenter.onLoginResult(e.getMessage() != null ? e.getMessage() : e.toString(), null);
                }
            }
        });
    }

}
