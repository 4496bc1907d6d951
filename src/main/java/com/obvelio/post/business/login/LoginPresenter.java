/*
 * Checks and encrypts the login screen's input, hands requests to LoginModel and passes the
 * model's results on to the view. It also owns the login mode, which starts as password login and
 * is toggled by setLoginMode. login checks the fields and picks the grant type from that mode.
 * Account, phone and password values are reversed character by character and then RSA-encrypted
 * before they go into a request.
 */
package com.obvelio.post.business.login;

import android.content.Context;
import android.text.Editable;

import com.obvelio.post.MyApplication;
import com.obvelio.post.business.login.bean.LoginResult;
import com.obvelio.post.business.login.bean.MessageCodeRequest;
import com.obvelio.post.business.login.bean.RegisterRequest;
import com.obvelio.post.business.login.bean.RegisterResult;
import com.obvelio.post.business.login.bean.TokenLoginRequest;
import com.obvelio.post.mvpbase.BaseMvpPresenter;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.RSAUtils;
import com.obvelio.post.utils.SPUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

public class LoginPresenter extends BaseMvpPresenter<LoginContact.ILoginView> implements LoginContact.ILoginPresenter {
    /**
     * Current mode, one of the two constants below. It is read by login and by the fragment to set
     * up its fields.
     */
    private int loginMode = 1;
    public static final int LOGIN_MODE_PWD = 1;
    public static final int LOGIN_MODE_MSG_CODE = 2;

    /**
     * Built with this presenter as its callback target, so model results come back through the
     * on...Result methods.
     */
    LoginModel model;

    public LoginPresenter() {
        model = new LoginModel(this);

    }

    public void getMessageCode(RxFragment rxFragment, String userUnique) {
        // The number is reversed before encryption: for example "13812345678" becomes
        // "87654321831". The cipher name is sent along with it.
        StringBuffer sbUserUnique = new StringBuffer(userUnique);
        MessageCodeRequest request = new MessageCodeRequest();
        request.setUserUnique(RSAUtils.encryptByPublic(sbUserUnique.reverse().toString(), "MIGfMA0GCSzJDCo6XVAPPXHHH6LZHPCTnGVGdOPBN68jvtUvfwAAPbO81OYCQi6z3fG/rKGvUE3Da/8f7733wCkCfJP181IZy98PWPtSjtrz5KeYxDsg/FyRUSEcBm1J+WCDQBSIMCZmRpxKoG8/8f2qHBAjGcDwf8o5zEYOdZqcEeMvdKgcRyCnTYlCZlBSBQVEAiaUtmprbYgR4zOAIVUJ"));
        request.setCipherAlgorithm(RSAUtils.RSA_ECB);
        model.getMessageCode(rxFragment, request);
    }

    @Override
    public void onGetMessageCodeResult(int resultCode, String message) {
        // 0 is the only success code. Any other code is handled as a failure.
        if (resultCode == 0) {
            getView().onGetMessageCodeSuccess(message);
        } else {
            getView().onGetMessageCodeFailed(message);
        }
    }


    public void register(RxFragment rxFragment, String userUnique, String smsCode, String userName, String password) {
        RegisterRequest request = new RegisterRequest();
        // The phone number and the password are both reversed and encrypted with the same embedded
        // public key. The SMS code and user name are sent as given.
        StringBuffer sbUserUnique = new StringBuffer(userUnique);
        StringBuffer sbPwd = new StringBuffer(password);
        request.setUserUnique(RSAUtils.encryptByPublic(sbUserUnique.reverse().toString(), "MIGfMA0GCSzJDCo6XVAPPXHHH6LZHPCTnGVGdOPBN68jvtUvfwAAPbO81OYCQi6z3fG/rKGvUE3Da/8f7733wCkCfJP181IZy98PWPtSjtrz5KeYxDsg/FyRUSEcBm1J+WCDQBSIMCZmRpxKoG8/8f2qHBAjGcDwf8o5zEYOdZqcEeMvdKgcRyCnTYlCZlBSBQVEAiaUtmprbYgR4zOAIVUJ"));
        request.setPassword(RSAUtils.encryptByPublic(sbPwd.reverse().toString(), "MIGfMA0GCSzJDCo6XVAPPXHHH6LZHPCTnGVGdOPBN68jvtUvfwAAPbO81OYCQi6z3fG/rKGvUE3Da/8f7733wCkCfJP181IZy98PWPtSjtrz5KeYxDsg/FyRUSEcBm1J+WCDQBSIMCZmRpxKoG8/8f2qHBAjGcDwf8o5zEYOdZqcEeMvdKgcRyCnTYlCZlBSBQVEAiaUtmprbYgR4zOAIVUJ"));
        request.setSmsCode(smsCode);
        request.setUserName(userName);
        request.setCipherAlgorithm(RSAUtils.RSA_ECB);
        model.register(rxFragment, request);
    }

    @Override
    public void onRegisterResult(int resultCode, RegisterResult result) {
        if (resultCode == 0) {
            getView().onRegisterSuccess(result);
        } else {
            // The view gets a fixed failure text, because the model passes a null result on
            // failure.
            getView().onRegisterFailed("注册失败");
        }
    }


    public void login(RxAppCompatActivity activity, Editable etMobile, Editable etPassword) {

        String strMobile = etMobile.toString();
        String strPwd = etPassword.toString();

        // Checks run in a fixed order: empty account, then account format, then empty password or
        // code. The first check that fails reports to the view and returns without sending a
        // request. Password mode accepts a phone number or an ID card number; code mode accepts
        // only a phone number.
        if (loginMode == LOGIN_MODE_PWD && (strMobile == null || strMobile.trim().isEmpty())) {
            getView().onLoginFailed("请输入登录账号", null);
            return;
        }

        if (loginMode == LOGIN_MODE_MSG_CODE && (strMobile == null || strMobile.trim().isEmpty())) {
            getView().onLoginFailed("请输入手机号", null);
            return;
        }
        if (loginMode == LOGIN_MODE_PWD && !PublicUtils.isMobileNO(strMobile) && !PublicUtils.IDCardValidate(strMobile)) {
            getView().onLoginFailed("请输入正确的手机号或者身份证号", null);
            return;
        }
        if (loginMode == LOGIN_MODE_MSG_CODE && !PublicUtils.isMobileNO(strMobile)) {
            getView().onLoginFailed("请输入正确的手机号", null);
            return;
        }
        if (strPwd == null || strPwd.isEmpty()) {
            if (loginMode == LOGIN_MODE_PWD) {
                getView().onLoginFailed("请输入密码", null);
            } else {
                getView().onLoginFailed("请输入短信验证码", null);
            }
            return;
        }

        // Both values are reversed and then encrypted with encryptWithFillType using RSA_ECB. For
        // example, an input of "abc123" is encrypted as "321cba".
        String strUsermobile = RSAUtils.encryptWithFillType(new StringBuffer(etMobile.toString()).reverse().toString(), RSAUtils.RSA_ECB);
        String strUserPwd = RSAUtils.encryptWithFillType(new StringBuffer(etPassword.toString()).reverse().toString(), RSAUtils.RSA_ECB);
        TokenLoginRequest request = new TokenLoginRequest(strUsermobile, strUserPwd);
        // Marks whether the second encrypted value holds a password or an SMS code.
        if (loginMode == LOGIN_MODE_PWD) {
            request.setGrant_type("password");
        } else {
            request.setGrant_type("sms_code");
        }
        model.tokenLogin(activity, request);

    }

    @Override
    public void onLoginResult(String errorMessage, LoginResult result) {
        // A null or empty error means success. The result is stored on the application object
        // before the view is told, so code reacting to onLoginSuccess can read it there.
        if (errorMessage == null || errorMessage.isEmpty()) {
            MyApplication.mApplication.setLoginResult(result);
            getView().onLoginSuccess(result);
        } else {
            getView().onLoginFailed(errorMessage, result);
        }
    }

    public void saveAccount(Context context, String userName, String password) {
        // Writes under the same keys that the fragment's initView reads back.
        SPUtils.put(context, "key_user_name", userName);
        // The password is not kept on the device in plain text: only the account is saved, and a
        // password saved before is cleared.
        SPUtils.put(context, "key_password", "");


    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode() {
        // Any value other than password mode switches back to password mode, so the mode only ever
        // alternates between 1 and 2.
        if (loginMode == LOGIN_MODE_PWD) {
            loginMode = LOGIN_MODE_MSG_CODE;
        } else {
            loginMode = LOGIN_MODE_PWD;
        }
    }
}
