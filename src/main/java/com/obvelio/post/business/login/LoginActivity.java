/*
 * Hosts the login and register screens as two fragments swapped in one container, both driven by
 * one presenter that reports back through the ILoginView callbacks. The toolbar's right button
 * switches fragments, and its text names the other screen. After a successful login the visible
 * fragment saves the account; if a token_error extra was passed, MainActivity is also started
 * before finishing. The stored token is cleared on every resume.
 */
package com.obvelio.post.business.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.MainActivity;
import com.obvelio.post.business.login.bean.LoginResult;
import com.obvelio.post.business.login.bean.RegisterResult;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.mvpbase.BaseMvpActivity;
import com.obvelio.post.utils.ToastUtil;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContact.ILoginView
, View.OnClickListener{
    LoginFragment loginFragment;
    RegisterFragment registerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("登录");
        setToolbarRightVisible(View.VISIBLE);
        setToolbarRightColor(getResources().getColor(R.color.live_blue));
        setToolbarRight("注册");
        setToolbarRightOnclickListen(this);
        initFragments();
        // Runs after the fragments are committed; any non-null token_error extra shows an alert
        // about a login on another device.
        receiveDate();
    }

    private void receiveDate() {
        Intent intent=getIntent();
        if (intent!=null&&intent.getStringExtra("token_error")!=null){
            DialogUtils.showAlert(this, "提示", "您的账号已在另一台设备登录，如果需要继续使用，请重新登录。", false, "确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void initFragments() {
        // Both fragments are created once with the shared presenter and reused on every switch.
        loginFragment = new LoginFragment(presenter);
        registerFragment = new RegisterFragment(presenter);
        commitFragment(R.id.baseLayout, loginFragment);
    }

    private void switchFragment() {
        // A visible login fragment switches to register; any other state switches back to login.
        if (loginFragment.isVisible()) {
            setToolbarTitle("注册");
            setToolbarRight("登录");
            commitFragment(R.id.baseLayout, registerFragment);
        } else {
            setToolbarTitle("登录");
            setToolbarRight("注册");
            commitFragment(R.id.baseLayout, loginFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switchFragment();
    }

    @Override
    public void onGetMessageCodeFailed(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onGetMessageCodeSuccess(String msgCode) {
    }

    @Override
    public void onRegisterSuccess(RegisterResult registerResult) {
        // A successful registration is followed by a login started from the register fragment.
        registerFragment.login(this);
    }

    @Override
    public void onRegisterFailed(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        // The fragment visible at this moment is the one whose account is saved.
        if (loginFragment.isVisible()){
            loginFragment.saveAccountAfterLoginSuccess();
        }else {
            registerFragment.saveAccountAfterLoginSuccess();
        }
        // MainActivity is started only when the screen was opened after a token error; otherwise
        // the activity just finishes.
        if (getIntent().getStringExtra("token_error") != null) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();

    }

    @Override
    public void onLoginFailed(String message, LoginResult loginResult) {
        ToastUtil.show(this, message);
    }



    @Override
    protected void onResume() {
        // Clearing the token before super.onResume drops the session token each time this screen
        // comes to the front.
        MyApplication.mApplication.setToken(null);
        super.onResume();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
