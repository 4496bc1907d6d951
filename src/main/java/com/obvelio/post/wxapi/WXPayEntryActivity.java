/*
 * Receives the WeChat SDK's callback intent, turns a payment response into a PayResultMessage
 * posted on the default EventBus, and then closes. onCreate and onNewIntent both hand their intent
 * to the same api instance, which calls back onResp.
 */
package com.obvelio.post.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvelio.post.utils.ConstantsUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：以 PayResultMessage 通知支付页面（1 成功，-2 取消）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConstantsUtil.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent that is about to be handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK becomes 1, and every other code, such as a cancel, is passed through
            // unchanged.
            EventBus.getDefault().post(new PayResultMessage(resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : resp.errCode));
        }
        // Finishes after any response, not only after payments.
        finish();
    }
}
