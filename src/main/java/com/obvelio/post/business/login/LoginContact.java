/*
 * Declares both sides of the login screen's contract: view callbacks for code, register and login
 * outcomes, and the presenter's result entry points.
 */
package com.obvelio.post.business.login;

import com.obvelio.post.business.login.bean.LoginResult;
import com.obvelio.post.business.login.bean.RegisterResult;
import com.obvelio.post.mvpbase.MvpView;

public interface LoginContact {
    interface ILoginView extends MvpView {
        //获取验证码返回的结果
        void onGetMessageCodeSuccess(String msg);

        void onGetMessageCodeFailed(String message);

        void onRegisterSuccess(RegisterResult registerResult);

        void onRegisterFailed(String message);

        void onLoginSuccess(LoginResult result);

        void onLoginFailed(String message, LoginResult loginResult);

    }

    interface ILoginPresenter {
        void onGetMessageCodeResult(int code, String message);

        void onRegisterResult(int code, RegisterResult result);

        /**
         * A login result carries both a message and the result object, matching onLoginFailed,
         * which receives both.
         */
        void onLoginResult(String message, LoginResult loginResult);

    }
}
