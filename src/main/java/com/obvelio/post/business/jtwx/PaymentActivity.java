/*
 * Shows an order amount and, on tap, sends a WeChat app-pay request built from server-issued order
 * parameters. The outcome comes back asynchronously as an EventBus PayResultMessage handled on the
 * main thread, and a success sets result 1 and closes the screen. Registration with EventBus in
 * onCreate is paired with unregistration in onDestroy, so a result can only be received while the
 * activity exists.
 */
package com.obvelio.post.business.jtwx;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.order.response.SubmitOrderResult;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.ToastUtil;
import com.obvelio.post.wxapi.PayResultMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentActivity extends NormalActivity {
    TextView tvMoney;
    Button btnPay;
    IWXAPI msgApi;
    private SubmitOrderResult payParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_jtwx_payment);
        EventBus.getDefault().register(this);
        setToolbarTitle("支付");
        // The caller must supply a SubmitOrderResult under "pay_params"; initView reads it
        // straight away to show the amount and later to build the request.
        payParams = (SubmitOrderResult) getIntent().getSerializableExtra("pay_params");
        initView();
        msgApi = WXAPIFactory.createWXAPI(this, "");
        msgApi.registerApp("WECHAT_APP_ID");

    }

    private void initView() {
        tvMoney = findViewById(R.id.tv_money_value);
        tvMoney.setText("￥" + payParams.getAmount());
        btnPay = findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every signing field comes from the server result unchanged, since the signature
                // covers them as a set.
                PayReq req = new PayReq();
                req.appId = payParams.getAppId();
                req.partnerId = payParams.getPartnerId();
                req.prepayId = payParams.getPrepayId();
                // WeChat app payment expects this fixed package value rather than one from the
                // server.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = payParams.getNonceStr();
                req.timeStamp = payParams.getTimestamp();
                req.sign = payParams.getSign();
                msgApi.sendReq(req);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Code 1 reports success, closes the screen and returns result code 1 to the caller; -2 means
     * the user cancelled, and any other code is shown as a generic failure while the screen stays
     * open for a retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayResultMessage message) {
        if (message.getCode() == 1) {
            ToastUtil.show(this, "支付成功。");
            setResult(1);
            finish();
        } else if (message.getCode() == -2) {
            ToastUtil.show(this, "支付被取消。");
        } else {
            ToastUtil.show(this, "其它错误，支付失败。");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so a late payment result cannot reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
