/*
 * Registration screen that collects phone, SMS code, user name and password, and hands them to a
 * LoginPresenter. The SMS-code button checks the phone, starts a 60-second countdown on the button
 * and asks the presenter to send a code. The submit button runs the checks in register() and then
 * calls the presenter's register. The privacy and agreement labels open SimpleWebViewActivity with
 * "url" and "title" extras. The countdown state, messageCount and disposable, is shared between
 * countDown and onDestroy.
 */
package com.obvelio.post.business.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvelio.post.R;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.ToastUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    EditText etMobilePhone;
    EditText etMsgCode;
    EditText etNewPwd;
    Button btnMsgCode;
    Button btnSubmit;
    /**
     * Seconds left on the SMS-code countdown; it starts at 60, drops by one per tick and is set
     * back to 60 when the countdown reaches zero.
     */
    private int messageCount = 60;
    /**
     * Holds the countdown subscription, so the tick handler can stop it at zero and onDestroy can
     * stop it early.
     */
    Disposable disposable;
    /**
     * Only the one-argument constructor sets this. getMsgCode, register, login and
     * saveAccountAfterLoginSuccess all call through it.
     */
    LoginPresenter loginPresenter;
    TextView tvPrivacy;
    TextView tvAgreement;
    EditText etUserName;

    public RegisterFragment() {
    }

    public RegisterFragment(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_register, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    /**
     * Runs from onViewCreated, after the layout has been inflated. All four clickable views send
     * their clicks to this fragment's onClick.
     */
    private void initView() {
        etMobilePhone = findViewById(R.id.et_register_phone);
        etMsgCode = findViewById(R.id.et_register_msgcode);
        etNewPwd = findViewById(R.id.et_register_new_password);
        etUserName = findViewById(R.id.et_register_username);
        btnMsgCode = findViewById(R.id.btn_register_msgcode);
        btnMsgCode.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btn_register_submit);
        btnSubmit.setOnClickListener(this);
        tvPrivacy = findViewById(R.id.tv_register_privacy);
        tvPrivacy.setOnClickListener(this);
        tvAgreement = findViewById(R.id.tv_register_agree);
        tvAgreement.setOnClickListener(this);
    }

    private void getMsgCode() {
        String phone = etMobilePhone.getText().toString();
        if (phone == null || phone.isEmpty()) {
            ToastUtil.show(getActivity(), "请输入手机号码");
        } else if (!PublicUtils.isMobileNO(phone)) {
            ToastUtil.show(getActivity(), "请输入正确的手机号码");
        } else {
            // The countdown starts before the code request is sent, and both use the same phone
            // that passed the checks.
            countDown();
            loginPresenter.getMessageCode(this, phone);
        }
    }

    /**
     * timer(1s).repeat(60) emits once a second, up to 60 times, and each tick runs on the main
     * thread. Trace: the first tick shows 59s, and the 60th tick brings messageCount to 0. That
     * re-enables the button, restores its label, disposes the subscription and resets the count to
     * 60, so a later click starts a fresh run.
     */
    private void countDown() {
        btnMsgCode.setEnabled(false);
        disposable = Observable.timer(1, TimeUnit.SECONDS)
                .repeat(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        messageCount--;
                        btnMsgCode.setText("倒计时:" + messageCount + "s");
                        if (messageCount == 0) {
                            btnMsgCode.setEnabled(true);
                            btnMsgCode.setText("获取验证码");
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                                messageCount = 60;
                            }
                        }
                    }
                });
    }

    /**
     * Checks run in order: phone present, phone format, SMS code, user name, password present,
     * password at least 6 characters, then PublicUtils.isValidPasswordChars. The first failure shows a
     * toast and nothing is sent.
     */
    private void register() {
        String phone = etMobilePhone.getText().toString();
        if (phone == null || phone.isEmpty()) {
            ToastUtil.show(getActivity(), "请输入手机号码");
        } else if (!PublicUtils.isMobileNO(phone)) {
            ToastUtil.show(getActivity(), "请输入正确的手机号码");
        } else {
            String newPassword = etNewPwd.getText().toString();
            String userName = etUserName.getText().toString();
            // Only the SMS code is trimmed, so " 1234 " becomes "1234". Phone, user name and
            // password are checked and sent as typed, and a padded password keeps its spaces.
            String msgCode = etMsgCode.getText().toString().trim();
            if (msgCode == null || msgCode.isEmpty()) {
                ToastUtil.show(getActivity(), "请输入短信验证码");
            } else if (userName == null || userName.isEmpty()) {
                ToastUtil.show(getActivity(), "请输入用户名");
            } else if (newPassword == null || newPassword.isEmpty()) {
                ToastUtil.show(getActivity(), "请输入密码");
            } else if (newPassword.length() < 6) {
                ToastUtil.show(getActivity(), "新密码的长度不能小于6位");
            } else if (!PublicUtils.isValidPasswordChars(newPassword)) {
                ToastUtil.show(getActivity(), "新密码由数字、字母");
            } else {
                loginPresenter.register(this, phone, msgCode,userName, newPassword);
            }
        }
    }

    public void login(RxAppCompatActivity activity) {
        // Passes the fields' Editable contents rather than Strings, read at the moment of the
        // call.
        loginPresenter.login(activity,etMobilePhone.getText(), etNewPwd.getText());
    }

    @Override
    public void onClick(View view) {
        // One Intent is built per click, but only the two text-link branches use it. Ids not
        // listed here do nothing.
        Intent intent = new Intent();
        if (view.getId() == R.id.btn_register_msgcode) {
            getMsgCode();
        } else if (view.getId() == R.id.btn_register_submit) {
            register();
        }else if (view.getId() == R.id.tv_register_agree){
            intent.putExtra("url", "https://static.example/common_zgym/agreement.html");
            intent.putExtra("title", "服务协议");
            intent.setComponent(new ComponentName(getActivity(), SimpleWebViewActivity.class));
            startActivity(intent);
        }else if (view.getId() == R.id.tv_register_privacy){
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "https://static.example/common_zgym/privacy.html");
            intent.setComponent(new ComponentName(getActivity(), SimpleWebViewActivity.class));
            startActivity(intent);
        }
    }


    /**
     * Reads the phone and password fields when called, so it saves whatever they hold at that
     * moment.
     */
    public void saveAccountAfterLoginSuccess() {
        String phone = etMobilePhone.getText().toString();
        String newPassword = etNewPwd.getText().toString();
        loginPresenter.saveAccount(getActivity(), phone, newPassword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown, so no tick touches the button after the fragment is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
