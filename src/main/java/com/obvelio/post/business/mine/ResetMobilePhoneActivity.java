/*
 * Drives a two-step phone number change screen: the user first proves control of the bound number
 * with an SMS code, then enters a new number plus a fresh code sent to it. The step field decides
 * what the submit button and the code button do, and only a successful validation moves it from 1
 * to 2. Each request reverses its sensitive strings and encrypts them with the embedded public key
 * before posting through HttpApis. A successful change logs the user out on the server, blanks
 * stored credentials and returns to the login screen, while a shared Rx countdown throttles code
 * requests and is cancelled on validation or destruction.
 */
package com.obvelio.post.business.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.business.login.bean.MessageCodeRequest;
import com.obvelio.post.business.mine.bean.ResetMobilePhoneRequest;
import com.obvelio.post.business.mine.bean.ValidateMsgCodeRequest;
import com.obvelio.post.business.token.QuitTokenRequest;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.RSAUtils;
import com.obvelio.post.utils.SPUtils;
import com.obvelio.post.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 功能描述：修改手机号码
 */

public class ResetMobilePhoneActivity extends NormalActivity implements View.OnClickListener {
    Button btnMsgCode;
    Button btnSubmit;
    EditText etMobilePhone;
    EditText etMsgCode;
    TextView tvPhone;
    /**
     * Only the success handler in validateMsgCode changes this, from 1 to 2; nothing sets it back,
     * so the flow restarts at step 1 only when the screen is opened again.
     */
    private int step = 1;//当前步骤，1校验原手机号码，2输入新的手机号，输入短信验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_reset_mobile_phone);
        initView();
    }

    private void initView() {
        tvPhone = findViewById(R.id.tv_phone);
        etMobilePhone = findViewById(R.id.et_phone);
        setToolbarTitle("修改手机号");
        // Step 1 shows the bound number as text and hides the new-number field; validateMsgCode
        // swaps these visibilities for step 2.
        tvPhone.setText("通过绑定的手机号:" + MyApplication.mApplication.getLoginResult().getMobilePhone() + "进行校验");
        tvPhone.setVisibility(View.VISIBLE);
        etMobilePhone.setVisibility(View.INVISIBLE);
        etMsgCode = findViewById(R.id.et_msgcode);
        btnMsgCode = findViewById(R.id.btn_msgcode);
        btnMsgCode.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        btnSubmit.setText("下一步");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shared by countDown, validateMsgCode and onDestroy; it stays null until the first code
     * request.
     */
    Disposable disposable;
    /**
     * Seconds left on the code button; reset to 60 whenever the countdown is disposed.
     */
    private int messageCount = 60;

    /**
     * 倒计时
     */
    private void countDown() {
        btnMsgCode.setEnabled(false);
        // timer emits once after one second and repeat(60) resubscribes it, so up to 60 ticks
        // arrive on the main thread, one per second, while the waiting runs on the io scheduler.
        disposable = Observable.timer(1, TimeUnit.SECONDS).repeat(60).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The first tick shows 59s; after the 60th tick messageCount reaches 0,
                        // the button is re-enabled and the count goes back to 60.
                        messageCount--;
                        btnMsgCode.setText("倒计时:" + messageCount + "s");
                        if (messageCount == 0) {
                            btnMsgCode.setEnabled(true);
                            btnMsgCode.setText("获取验证码");
                            // disposable is assigned when subscribe returns, a second before the
                            // first tick, so it is already set when this runs.
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                                messageCount = 60;
                            }
                        }
                    }
                });
    }

    private void getMsgCode() {
        String originPhone;
        // Step 1 requests a code for the stored login number without checking it; step 2 checks
        // the typed new number first.
        if (step == 1) {
            originPhone = MyApplication.mApplication.getLoginResult().getMobilePhone();
        } else {
            originPhone = this.etMobilePhone.getText().toString();
            if (originPhone == null || originPhone.isEmpty()) {
                ToastUtil.show(this, "请输入手机号码");
                return;
            }
            if (!PublicUtils.isMobileNO(originPhone)) {
                ToastUtil.show(this, "请输入正确的手机号码");
                return;
            }
        }
        // The countdown starts before the request is sent, so the button stays locked for 60
        // seconds whether or not sending succeeds.
        countDown();
        StringBuffer stringBuffer = new StringBuffer(originPhone);
        MessageCodeRequest messageCodeRequest = new MessageCodeRequest();
        // The number is reversed before RSA encryption, so 12345 is sent as the encryption of
        // 54321; every encrypted field in this class gets the same reversal.
        messageCodeRequest.setUserUnique(RSAUtils.encryptByPublic(stringBuffer.reverse().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB"));
        messageCodeRequest.setCipherAlgorithm(RSAUtils.RSA_ECB);
        HttpApis.httpPost(messageCodeRequest, this, new ProgressDispose<Object>(this, "请求中。。。") {
            @Override
            public void onNext(Object o) {
                ToastUtil.show(ResetMobilePhoneActivity.this, "发送请求成功。");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 校验短信验证码
     */
    private void validateMsgCode() {
        String curPhone = MyApplication.mApplication.getLoginResult().getMobilePhone();
        // trim() strips surrounding spaces, so a code made only of spaces is rejected as empty.
        String msgCode = etMsgCode.getText().toString().trim();
        if (msgCode == null || msgCode.isEmpty()) {
            ToastUtil.show(this, "请输入短信验证码");
            return;
        }
        ValidateMsgCodeRequest validateMsgCodeRequest = new ValidateMsgCodeRequest();
        // Validates against the bound number from the login result, not the text field, which is
        // hidden in step 1.
        validateMsgCodeRequest.setMobilePhone(RSAUtils.encryptByPublic(new StringBuffer(curPhone).reverse().toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB"));
        validateMsgCodeRequest.setSmsCode(RSAUtils.encryptByPublic(new StringBuffer(msgCode).reverse().toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB"));
        validateMsgCodeRequest.setCipherAlgorithm(RSAUtils.RSA_ECB);
        HttpApis.httpPost(validateMsgCodeRequest, this, new ProgressDispose<Object>() {
            @Override
            public void onNext(Object o) {
                // Moving to step 2 reroutes the submit button to resetMobilePhone and makes
                // getMsgCode use the typed number; the countdown is stopped so a code for the new
                // number can be requested at once.
                step = 2;
                tvPhone.setVisibility(View.INVISIBLE);
                etMobilePhone.setVisibility(View.VISIBLE);
                btnSubmit.setText("确定");
                btnMsgCode.setEnabled(true);
                btnMsgCode.setText("获取验证码");
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    messageCount = 60;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 校验通过后，重设手机号码
     */
    private void resetMobilePhone() {
        // Unlike the code, the new number is not trimmed, so it must pass isMobileNO exactly as
        // typed.
        String newphone = this.etMobilePhone.getText().toString();
        if (newphone == null || newphone.isEmpty()) {
            ToastUtil.show(this, "请输入手机号码");
            return;
        }
        if (!PublicUtils.isMobileNO(newphone)) {
            ToastUtil.show(this, "请输入正确的手机号码");
            return;
        }
        String msgCode = this.etMsgCode.getText().toString().trim();
        if (msgCode == null || msgCode.isEmpty()) {
            ToastUtil.show(this, "请输入短信验证码");
            return;
        }
        ResetMobilePhoneRequest resetMobilePhoneRequest = new ResetMobilePhoneRequest();
        // The account is identified by suId sent as is; only the phone and the code are encrypted.
        resetMobilePhoneRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        resetMobilePhoneRequest.setMobilePhone(RSAUtils.encryptByPublic(new StringBuffer(newphone).reverse().toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB"));
        resetMobilePhoneRequest.setSmsCode(RSAUtils.encryptByPublic(new StringBuffer(msgCode).reverse().toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB"));
        resetMobilePhoneRequest.setCipherAlgorithm(RSAUtils.RSA_ECB);
        HttpApis.httpPost(resetMobilePhoneRequest, this, new ProgressDispose<String>() {
            @Override
            public void onNext(String o) {
                ToastUtil.show(ResetMobilePhoneActivity.this, "修改手机号码成功，请重新登录");
                // Logout runs only after the server confirms the change.
                quitLogin();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 退出登录
     */
    private void quitLogin() {
        // The token is read up front; local state is cleared only in onNext, so if the logout
        // request fails the user stays on this screen still signed in.
        String token = MyApplication.mApplication.getToken();
        QuitTokenRequest quitTokenRequest = new QuitTokenRequest(token);
        HttpApis.httpPost(quitTokenRequest, this, new ProgressDispose<Object>(this, "退出登录中。。。") {
            @Override
            public void onNext(Object o) {
                MyApplication.mApplication.setLoginResult(null);
                // Blanks the saved user name and password so the old credentials are no longer
                // stored.
                SPUtils.put(ResetMobilePhoneActivity.this, "key_user_name", "");
                SPUtils.put(ResetMobilePhoneActivity.this, "key_password", "");
                Intent intent = new Intent(ResetMobilePhoneActivity.this, LoginActivity.class);
                startActivity(intent);
                // finish removes this screen so back navigation from the login screen does not
                // return to it.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Submit runs the action of the current step; the code button always goes through
        // getMsgCode, which checks step itself.
        if (v.getId() == R.id.btn_submit) {
            if (step == 1) {
                validateMsgCode();
            } else {
                resetMobilePhone();
            }

        } else if (v.getId() == R.id.btn_msgcode) {
            getMsgCode();
        }
    }

    /**
     * 停止倒计时
     */
    @Override
    protected void onDestroy() {
        // Stops pending ticks so the callback never touches the views of a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
