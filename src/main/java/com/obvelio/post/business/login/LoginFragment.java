/*
 * Drives the login screen: it fills the account and password fields from stored preferences, sends
 * each click to the shared LoginPresenter or opens another screen, and switches the two fields
 * between password entry and SMS-code entry. The presenter holds the current login mode. A mode
 * switch therefore calls setLoginMode first and then reads getLoginMode to choose hints, length
 * limits and whether the code button is shown. Requesting a code checks the phone number, starts a
 * 60-second countdown on the button and then asks the presenter to send the code. onDestroy stops
 * any countdown still running.
 */
package com.obvelio.post.business.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvelio.post.R;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.SPUtils;
import com.obvelio.post.utils.ToastUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    EditText etAccount;
    EditText etPassword;
    Button btnLoginMsgcode;
    Button btnLogin;
    TextView tvAgreement;
    TextView tvPrivacy;
    TextView tvForgetPwd;
    TextView tvSwitchLoginMode;
    private final LoginPresenter loginPresenter;


    /**
     * Seconds left in the code countdown. It starts at 60, drops by one on each tick, and goes
     * back to 60 when it reaches zero, so the next request counts down from 60 again.
     */
    private int messageCount = 60;
    /**
     * Subscription of the running countdown, disposed by countDown at zero and by onDestroy. It
     * stays null until the first code request.
     */
    Disposable disposable;

    public LoginFragment() {
        this(null);
    }

    /**
     * The presenter is fixed here and is used for login, code requests, mode switching and saving
     * the account.
     */
    public LoginFragment(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_login, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Reading preferences needs a Context, so nothing is set up while the fragment is
        // detached.
        if (getContext() == null) {
            return;
        }
        // Read under the same keys that LoginPresenter.saveAccount writes.
        String saveUserName = (String) SPUtils.get(getContext(), "key_user_name", "");


        etAccount = findViewById(R.id.et_account);

        if (saveUserName != null && !saveUserName.isEmpty()) {
            etAccount.setText(saveUserName);

        }


        String saveLoginPwd = (String) SPUtils.get(getContext(), "key_password", "");

        etPassword = findViewById(R.id.et_password);
        // Each field is filled only when its stored value is non-empty, so the empty default
        // leaves the field blank.
        if (saveLoginPwd != null && !saveLoginPwd.isEmpty()) {
            etPassword.setText(saveLoginPwd);

        }

        btnLogin = findViewById(R.id.btn_login);

        btnLogin.setOnClickListener(this);

        tvAgreement = findViewById(R.id.tv_agree);

        tvAgreement.setOnClickListener(this);

        tvPrivacy = findViewById(R.id.tv_privacy);
        tvPrivacy.setOnClickListener(this);

        tvForgetPwd = findViewById(R.id.tv_forget_pwd);
        tvForgetPwd.setOnClickListener(this);

        tvSwitchLoginMode = findViewById(R.id.tv_switch_login_mode);

        tvSwitchLoginMode.setOnClickListener(this);

        btnLoginMsgcode = findViewById(R.id.btn_login_msgcode);
        btnLoginMsgcode.setOnClickListener(this);
    }

    /**
     * Called after a successful login. It passes the text now in both fields to the presenter,
     * which decides what is kept in preferences.
     */
    public void saveAccountAfterLoginSuccess() {
        String account = etAccount.getText().toString();
        String pwd = etPassword.getText().toString();
        loginPresenter.saveAccount(getActivity(), account, pwd);
    }

    /**
     * Disables the code button, then emits once a second up to 60 times. Ticks are timed on the IO
     * scheduler and delivered on the main thread so the button text can change. Each tick lowers
     * messageCount, so the first tick shows 59s and the 60th reaches 0.
     */
    private void countDown() {
        // The button stays disabled while counting, so a second tap cannot start an overlapping
        // countdown on the shared messageCount.
        btnLoginMsgcode.setEnabled(false);
        disposable = Observable.timer(1, TimeUnit.SECONDS)//延迟
                .repeat(60)//重复次数
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        messageCount--;
                        btnLoginMsgcode.setText("倒计时:" + messageCount + "s");
                        // At zero the button is restored, the subscription is disposed and the
                        // counter is reset for the next request.
                        if (messageCount == 0) {
                            btnLoginMsgcode.setEnabled(true);
                            btnLoginMsgcode.setText("获取验证码");
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                                messageCount = 60;
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each branch matches the id of one view registered in initView. The intent is filled only
        // by the branches that open another screen.
        if (v.getId() == R.id.btn_login) {
            // The keyboard is hidden before the presenter checks the input. The raw Editable
            // contents are passed and read there.
            NormalActivity activity = (NormalActivity) getActivity();
            if (activity != null) {
                activity.hideKeyboard();
            }
            loginPresenter.login((RxAppCompatActivity) getActivity(), etAccount.getText(), etPassword.getText());
        } else if (v.getId() == R.id.tv_agree) {
            // Opens the agreement page in SimpleWebViewActivity, passing the page address and
            // title as extras.
            intent.putExtra("url", "https://static.app.example/common/agreement.html");
            intent.putExtra("title", "服务协议");
            intent.setComponent(new ComponentName(getActivity(), SimpleWebViewActivity.class));
            startActivity(intent);

        } else if (v.getId() == R.id.tv_privacy) {
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "https://static.app.example/common/privacy.html");
            intent.setComponent(new ComponentName(getActivity(), SimpleWebViewActivity.class));
            startActivity(intent);
        } else if (v.getId() == R.id.tv_forget_pwd) {
            intent.putExtra("business_type", 2);
            intent.setComponent(new ComponentName(getActivity(), EditPasswordActivity.class));
            startActivity(intent);

        } else if (v.getId() == R.id.tv_switch_login_mode) {
            // The mode is toggled and both fields are cleared first, so text typed for one mode is
            // not carried into the other. The branch below then sets up the fields for the new
            // mode.
            loginPresenter.setLoginMode();
            etPassword.setText("");
            etAccount.setText("");

            // Password mode: the account field takes up to 18 characters, since the presenter also
            // accepts an ID card number there. The password field takes up to 20 characters, and
            // the code button is hidden.
            if (loginPresenter.getLoginMode() == 1) {//密码

                btnLoginMsgcode.setVisibility(View.GONE);
                etPassword.setHint("请输入密码");
                etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                etPassword.setInputType(129);
                etAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

                etAccount.setHint("请输入手机号码/身份证号");
                tvSwitchLoginMode.setText("验证码登录");
            } else {//验证码

                // Code mode: an 11-character phone number and a numeric code field of 6
                // characters, with the code button shown.
                btnLoginMsgcode.setVisibility(View.VISIBLE);
                etPassword.setHint("请输入短信验证码");

                etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                etAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

                etAccount.setHint("请输入手机号");

                etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                tvSwitchLoginMode.setText("账号密码登录");

            }
        } else if (v.getId() == R.id.btn_login_msgcode) {
            // The phone number must be non-empty and must pass PublicUtils.isMobileNO. Either
            // failure shows a toast and returns before any countdown starts.
            String phone = etAccount.getText().toString();
            if (phone == null || phone.isEmpty()) {
                ToastUtil.show(getContext(), "请输入手机号。");
                return;
            } else {
                if (!PublicUtils.isMobileNO(phone)) {
                    ToastUtil.show(getContext(), "请输入正确的手机号。");
                    return;
                }
            }
            // The countdown starts before the request is sent, so the button is already disabled
            // while the request is in flight.
            countDown();
            loginPresenter.getMessageCode(this, phone);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops countdown ticks from updating the button after the fragment is
        // destroyed.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
