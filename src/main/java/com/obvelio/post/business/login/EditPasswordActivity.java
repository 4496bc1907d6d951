/*
 * Lets a user change their password while logged in, or reset it from a phone number, with the
 * mode read from an integer intent extra before the views are set up. In change mode the phone
 * number comes from the application's login result and is only displayed. In reset mode it is
 * typed into a field. The code button checks the phone, starts a 60-second countdown on itself and
 * requests an SMS code. The submit button checks every input and posts a change or reset request.
 * Each value sent is reversed and then encrypted with a fixed RSA public key.
 */
package com.obvelio.post.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.login.bean.EditPasswordRequest;
import com.obvelio.post.business.login.bean.MessageCodeRequest;
import com.obvelio.post.business.login.bean.ResetPasswordRequest;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.RSAUtils;
import com.obvelio.post.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 修改/重置密码界面
 */

public class EditPasswordActivity extends NormalActivity implements View.OnClickListener {

    /**
     * Intent extra key for the mode: 1 selects change, any other value selects reset, and a
     * missing extra falls back to 1.
     */
    public static final String BUSSINESS_TYPE = "business_type";

    TextView tvPhone;
    EditText etMobilePhone;
    EditText etMsgCode;
    EditText etNewPwd;
    EditText etNewPedAgain;
    Button btnMsgCode;
    Button btnSubmit;
    /**
     * Subscription of the running countdown, shared by countDown and onDestroy; it stays null
     * until the code button is first used.
     */
    Disposable disposable;

    int businessType = 1;//默认是1，代表修改密码
    /**
     * Seconds left on the code button; it drops by one per tick to 0 and is put back to 60 when
     * the countdown ends on its own.
     */
    private int messageCount = 60;//获取验证码的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_edit_password);
        // The mode must be read before initView, which chooses the title and the visible phone
        // view from it.
        receiveData();
        initView();
    }


    private void receiveData() {
        Intent intent = getIntent();
        businessType = intent.getIntExtra(BUSSINESS_TYPE, 1);
    }

    private void initView() {
        tvPhone = findViewById(R.id.tv_phone);
        etMobilePhone = findViewById(R.id.et_phone);
        if (businessType == 1) {
            //修改密码
            setToolbarTitle("修改密码");
            tvPhone.setText("通过绑定的手机号:" + MyApplication.mApplication.getLoginResult().getMobilePhone() + "进行校验");
            tvPhone.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view's space, so both modes lay out the
            // same way.
            etMobilePhone.setVisibility(View.INVISIBLE);
        } else {
            //重置密码
            setToolbarTitle("重置密码");
            tvPhone.setVisibility(View.INVISIBLE);
            etMobilePhone.setVisibility(View.VISIBLE);
        }
        etMsgCode = findViewById(R.id.et_msgcode);
        etNewPwd = findViewById(R.id.et_new_password);
        etNewPedAgain = findViewById(R.id.et_new_password_again);
        btnMsgCode = findViewById(R.id.btn_msgcode);
        btnMsgCode.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

    }

    //获取验证码
    private void getMsgCode() {
        String msisdn;
        // In change mode the phone is taken from the login result unchecked; in reset mode it is
        // read from the field and rejected with a toast if empty or not accepted by
        // PublicUtils.isMobileNO.
        if (businessType == 1) {
            msisdn = MyApplication.mApplication.getLoginResult().getMobilePhone();
        } else {
            msisdn = etMobilePhone.getText().toString();
            if (msisdn == null || msisdn.isEmpty()) {
                ToastUtil.show(this, "请输入手机号码");
                return;
            } else if (!PublicUtils.isMobileNO(msisdn)) {
                ToastUtil.show(this, "请输入正确的手机号码");
                return;
            }
        }

        // The number is reversed before encryption, e.g. "13800001111" becomes "11110000831", and
        // RSA_ECB is set on the request as the algorithm name.
        StringBuffer msisdnBuffer = new StringBuffer(msisdn);
        MessageCodeRequest request = new MessageCodeRequest();
        request.setUserUnique(RSAUtils.encryptByPublic(msisdnBuffer.reverse().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB"));
        request.setCipherAlgorithm(RSAUtils.RSA_ECB);
        // Uses the no-argument ProgressDispose constructor, unlike the submit request; success
        // only shows a toast and errors go to ProgressDispose.onError.
        HttpApis.httpPost(request, this, new ProgressDispose<Object>() {
            @Override
            public void onNext(Object t) {
                ToastUtil.show(EditPasswordActivity.this, "发送请求成功。");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });


    }

    /**
     * Checks phone, code, new password and confirmation in that order, stopping with a toast at
     * the first failure, then builds, encrypts and posts the request.
     */
    private void editPassword() {
        String phone;
        if (businessType == 1) {
            phone = MyApplication.mApplication.getLoginResult().getMobilePhone();
        } else {
            phone = etMobilePhone.getText().toString();
            if (phone == null || phone.isEmpty()) {
                ToastUtil.show(this, "请输入手机号码");
                return;
            } else if (!PublicUtils.isMobileNO(phone)) {
                ToastUtil.show(this, "请输入正确的手机号码");
                return;
            }
        }
        // Only the SMS code is trimmed; both passwords are checked and sent exactly as typed.
        String msgCode = etMsgCode.getText().toString().trim();
        if (msgCode == null || msgCode.isEmpty()) {
            ToastUtil.show(this, "请输入短信验证码");
            return;
        }
        // Password rules: not empty, at least 6 characters, and only the characters isValidPasswordChars
        // accepts. The confirmation is checked only after these pass.
        String newPwd = etNewPwd.getText().toString();
        String newPwdAgain = etNewPedAgain.getText().toString();
        if (newPwd == null || newPwd.isEmpty()) {
            ToastUtil.show(this, "请输入新密码");
            return;
        } else if (newPwd.length() < 6) {
            ToastUtil.show(this, "新密码的长度不能小于6位");
            return;
        } else if (!PublicUtils.isValidPasswordChars(newPwd)) {
            ToastUtil.show(this, "新密码由数字、字母、下划线组成");
            return;
        }
        if (newPwdAgain == null || newPwdAgain.isEmpty()) {
            ToastUtil.show(this, "请再次输入新密码");
            return;
        } else if (!newPwd.equals(newPwdAgain)) {
            ToastUtil.show(this, "两次输入的密码不一致");
            return;
        }


        // ResetPasswordRequest fits an EditPasswordRequest variable, so it is a subtype and takes
        // the same setters; only change mode adds the user's suId.
        EditPasswordRequest entity = null;
        if (businessType == 1) {//修改密码
            entity = new EditPasswordRequest();
            entity.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        } else {//重置密码
            entity = new ResetPasswordRequest();
        }
        // Each of the four values is reversed and encrypted on its own with the same key, e.g. the
        // password "abc123" is encrypted as "321cba"; the confirmation is sent too, although it
        // already equals the password.
        StringBuffer phoneBuffer = new StringBuffer(phone);
        entity.setMobilePhone(RSAUtils.encryptByPublic(phoneBuffer.reverse().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB"));
        StringBuffer msgCodeBuffer = new StringBuffer(msgCode);
        entity.setMessageCode(RSAUtils.encryptByPublic(msgCodeBuffer.reverse().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB"));
        StringBuffer newPwdBuffer = new StringBuffer(newPwd);
        entity.setPassword(RSAUtils.encryptByPublic(newPwdBuffer.reverse().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB"));
        StringBuffer newPwdAgainBuffer = new StringBuffer(newPwdAgain);
        entity.setConfirmPassword(RSAUtils.encryptByPublic(newPwdAgainBuffer.reverse().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB"));

        entity.setCipherAlgorithm(RSAUtils.RSA_ECB);

        // On success a mode-specific toast is shown and the activity closes itself.
        HttpApis.httpPost(entity, this, new ProgressDispose<String>(this, "请求中。。。") {
            @Override
            public void onNext(String t) {

                ToastUtil.show(EditPasswordActivity.this, businessType == 1 ? "修改密码成功。" : "重置密码成功。");
                EditPasswordActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the code and submit buttons register this listener, so any other click submits.
        if (view.getId() == R.id.btn_msgcode) {
            String mobilePhone = businessType == 1
                    ? MyApplication.mApplication.getLoginResult().getMobilePhone()
                    : etMobilePhone.getText().toString();
            // The phone is checked here before countDown starts; the countdown then runs whatever
            // the request's outcome.
            if (mobilePhone == null || mobilePhone.isEmpty()) {
                ToastUtil.show(this, "请输入手机号。");
                return;
            } else if (!PublicUtils.isMobileNO(mobilePhone)) {
                ToastUtil.show(this, "请输入正确的手机号。");
                return;
            }
            //设置倒计时,请求获取验证码接口
            countDown();
            getMsgCode();
        } else {
            editPassword();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //获取验证码的倒计时
    private void countDown() {
        // While disabled the button cannot start a second countdown, which would replace
        // disposable and decrement messageCount twice per tick.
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
                            // The reset to 60 sits inside this check, so it runs once, when the
                            // countdown ends.
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                                messageCount = 60;
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from touching btnMsgCode after the activity is gone; disposable is null if
        // the code button was never used.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
