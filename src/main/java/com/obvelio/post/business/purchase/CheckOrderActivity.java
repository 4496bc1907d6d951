/*
 * Confirmation screen for buying one course, fed by a PayParams read from the launching intent.
 * The pay button takes one of two routes, chosen by the WeChat checkbox. When it is checked, the
 * screen creates an order if none exists and then asks for payment parameters. When it is
 * unchecked, it submits an exchange order with a card code already redeemed through the code
 * dialog. WeChat results arrive as PayResultMessage events over EventBus, and a success polls the
 * order status until it reads paid. Both completion paths set result code 1 and close.
 */
package com.obvelio.post.business.purchase;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.course_purchase.bean.CreateOrderRequest;
import com.obvelio.post.business.course_purchase.bean.CreateOrderResult;
import com.obvelio.post.business.course_purchase.bean.GetOrderInfoByIdRequest;
import com.obvelio.post.business.course_purchase.bean.GetOrderInfoByIdResult;
import com.obvelio.post.business.course_purchase.bean.GetPayParamResult;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.business.order.PayParams;
import com.obvelio.post.business.purchase.bean.ExchangeCourseRequest;
import com.obvelio.post.business.purchase.bean.SubmitExchangeOrderRequest;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.http.DisposeBase;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.ToastUtil;
import com.obvelio.post.wxapi.PayResultMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确定订单
 */

public class CheckOrderActivity extends NormalActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * payType == 1 表示微信支付
     */
    private static final int PAY_TYPE_WECHAT = 1;
    /**
     * payType == 2 表示使用课程卡兑换
     */
    private static final int PAY_TYPE_EXCHANGE = 2;

    TextView tvCourseName; //课程名称
    TextView tvCourseDimension; //课程维度
    TextView tvOrderMoney; //课程价格
    TextView tvMoney; //需支付的钱
    CheckBox cbWechat; //选择微信支付
    TextView tvCardCode; //兑换卡号
    Button btnPay; //确认订单按钮
    ImageView imgCourseCover; //课程封面
    TextView tvChangeUser; //切换用户

    private PayParams payParams;
    /**
     * Changed only in onCheckedChanged, where unchecking the WeChat box selects card exchange, so
     * it only ever holds one of the two constants.
     */
    private int payType = PAY_TYPE_WECHAT;
    /**
     * Comes from pay_params when the order already exists; otherwise it stays null until
     * createOrder succeeds. Once it is set, further pay taps skip order creation.
     */
    private String orderId; //订单Id
    /**
     * Set only after the server accepts a redemption code in exchangeCourse. The exchange route
     * will not submit while it is null.
     */
    private String cardCode;

    /**
     * Wait dialog shown while the order status is polled. It is created in onGetMessage before
     * polling starts, and every path that stops polling dismisses it.
     */
    private AlertDialog dialogFragment; //显示网络请求状态
    IWXAPI msgApi;

    /**
     * Kept from the createOrder response, because getOrderPayResult reads its order id. Polling
     * therefore needs an order created on this screen, not one passed in through pay_params.
     */
    private CreateOrderResult createOrderResult;

    /**
     * 循环查询订单状态的次数
     **/
    private int getOrderStateTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_check_order);
        // Pairs with the unregister call in onDestroy, so onGetMessage receives payment results
        // only while this screen exists.
        EventBus.getDefault().register(this);
        msgApi = WXAPIFactory.createWXAPI(this, "");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        receiveData();
        initView();
    }

    /**
     * Reads the PayParams passed under the key pay_params. When it is present, its order id is
     * taken so that an order created elsewhere is reused rather than created again.
     */
    private void receiveData() {
        Intent intent = getIntent();
        if (intent != null) {
            payParams = (PayParams) intent.getSerializableExtra("pay_params");
        }
        if (payParams != null) {
            orderId = payParams.getOrderId();
        }
    }

    private void initView() {
        setToolbarTitle("确认订单");

        imgCourseCover = findViewById(R.id.img_course_cover);
        Glide.with(this).load(payParams.getCourseCover())
                .error(R.mipmap.ic_course_cover_default).into(imgCourseCover);

        tvCourseName = findViewById(R.id.tv_course_name);
        tvCourseDimension = findViewById(R.id.tv_course_dimension);
        if (payParams != null) {
            tvCourseName.setText(payParams.getCourseName());
            tvCourseDimension.setText("类型：随到随学");
        }

        tvOrderMoney = findViewById(R.id.tv_order_money);
        // StringScaleTwo gives the amount two decimal places. The same amount fills both the order
        // price and the amount due, with nothing deducted between them.
        tvOrderMoney.setText("￥" + PublicUtils.StringScaleTwo(payParams.getAmount()));//保留两位小数
        tvMoney = findViewById(R.id.tv_money);
        tvMoney.setText("￥" + PublicUtils.StringScaleTwo(payParams.getAmount()));
        cbWechat = findViewById(R.id.cb_pay_type_wechat);
        // Each check change on this box sets payType through onCheckedChanged.
        cbWechat.setOnCheckedChangeListener(this);
        tvCardCode = findViewById(R.id.tv_course_card_code);
        tvCardCode.setOnClickListener(this);
        btnPay = findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
        tvChangeUser = findViewById(R.id.tv_change_user);
        tvChangeUser.setOnClickListener(this);
    }


    /**
     * 支付的时候，如果还没有订单Id，要先创建订单。得到订单Id。支付的时候传输OrderId
     */
    private void createOrder() {
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        createOrderRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        createOrderRequest.setBuyNumber(1);
        // buyType follows the payment route: 2 for card exchange, and 1 for WeChat or any other
        // value. Buy number is always 1 and origin is fixed at 2.
        if (payType == PAY_TYPE_WECHAT) {
            createOrderRequest.setBuyType(1);
        } else if (payType == PAY_TYPE_EXCHANGE) {
            createOrderRequest.setBuyType(2);
        } else {
            createOrderRequest.setBuyType(1);
        }


        createOrderRequest.setCoursewareId(payParams.getCourseId());

        createOrderRequest.setOrigin(2);
        createOrderRequest.setOnlineSchoolSoId(payParams.getOnlineSchoolSoId());
        HttpApis.httpPost(createOrderRequest, this, new ProgressDispose<CreateOrderResult>() {
            @Override
            public void onNext(CreateOrderResult createOrderResult) {
                // Both the whole result and its order id are kept. orderId lets the next pay tap
                // skip creation, and the result feeds the status polling.
                CheckOrderActivity.this.createOrderResult = createOrderResult;
                orderId = createOrderResult.getOrderId();
                getPayParams();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * 在线支付暂未启用，只给出提示
     */
    private void getPayParams() {

        DialogUtils.showAlert(this, "在线支付暂未启用");
    }

    /**
     * 发送支付参数给微信
     */
    private void pay(GetPayParamResult getPayParamResult) {
        // Copies the server-supplied signed parameters into a WeChat PayReq. packageValue is the
        // fixed string Sign=WXPay that the WeChat SDK expects for app payments.
        PayReq req = new PayReq();
        req.appId = getPayParamResult.getAppId();
        req.partnerId = getPayParamResult.getPartnerId();
        req.prepayId = getPayParamResult.getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = getPayParamResult.getNonceStr();
        req.timeStamp = getPayParamResult.getTimeStamp();
        req.sign = getPayParamResult.getSign();
        msgApi.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the WeChat box is watched. A successful exchangeCourse unchecks it, which arrives
        // here and switches to the exchange route.
        if (buttonView.getId() == R.id.cb_pay_type_wechat) {
            if (isChecked) {
                payType = PAY_TYPE_WECHAT;
            } else {
                payType = PAY_TYPE_EXCHANGE;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {

            if (payType == PAY_TYPE_WECHAT) { //微信支付

                if (orderId != null) { //已经生成订单
                    getPayParams();
                } else {
                    createOrder(); //先生成订单
                }
            } else { //课程卡兑换

                // cardCode is set only by a successful exchangeCourse, so a code must be redeemed
                // through the card dialog before this route can submit.
                if (cardCode == null) {
                    DialogUtils.showAlert(this, "请输入课程卡进行兑换。");
                    return;
                }
                submitExchangeOrder();
            }
        } else if (v.getId() == R.id.tv_change_user) {
            startActivity(new Intent(this, LoginActivity.class));

        } else if (v.getId() == R.id.tv_course_card_code) {
            // Builds a one-field input dialog whose window background is made transparent, so only
            // the inflated layout's own drawing shows.
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_dlg_single_input, null);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            tvTitle.setText("兑换学习卡");
            EditText etValue = inflate.findViewById(R.id.et_value);
            etValue.setHint("请输入兑换码");

            final AlertDialog dialog = DialogUtils.showDialog(this, inflate);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            // OK hides the keyboard before dismissing the dialog. It then sends the typed text
            // exactly as entered, even if empty, to exchangeCourse, which keeps it only if the
            // server accepts it.
            inflate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckOrderActivity.this.hideKeyboardFromDialog(dialog);
                    dialog.dismiss();
                    exchangeCourse(etValue.getText().toString());
                }
            });
            inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * 查询订单是否支付成功
     */
    private void getOrderPayResult() {

        // Without an order created by createOrder on this screen there is nothing to query, so the
        // user is told and polling never starts.
        if (createOrderResult == null || createOrderResult.getOrderId() == null) {
            ToastUtil.show(this, "没有订单号。");
            return;
        }

        GetOrderInfoByIdRequest request = new GetOrderInfoByIdRequest();
        request.setOrderNumber(createOrderResult.getOrderId());
        HttpApis.httpPost(request, this, new DisposeBase<GetOrderInfoByIdResult>() {
            @Override
            public void onNext(GetOrderInfoByIdResult getOrderInfoByIdResult) {

                //订单状态 2 表示已支付
                if (getOrderInfoByIdResult == null) {
                    // A null response ends polling and closes the wait dialog without setting a
                    // result.
                    dialogFragment.dismiss();
                    return;
                }
                // Status 2 means paid: result code 1 goes back to the caller and the screen
                // closes.
                if (getOrderInfoByIdResult.getOrderStatus() == 2) {
                    setResult(1);
                    finish();

                } else { //每隔200毫秒循环查询支付结果
                    // onGetMessage resets the counter to 0 and queries once. Each unpaid answer
                    // waits 200 ms, adds one and queries again. The answer that arrives with the
                    // counter at 10 stops polling, giving at most 11 queries and about 2 seconds
                    // of delays.
                    if (getOrderStateTimes >= 10) { //查询10次后停止查询
                        dialogFragment.dismiss();
                        return;
                    }

                    // The button's view queue serves only as a delay timer, and the retry runs on
                    // the UI thread like the rest of the screen.
                    btnPay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOrderStateTimes++;
                            getOrderPayResult();
                        }
                    }, 200);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed query also ends polling, so the dialog is closed here because no retry
                // follows.
                dialogFragment.dismiss();
            }
        });
    }


    /**
     * Asks the server to redeem the code for this course and user. Only on success is the code
     * stored and shown in the card field, and the WeChat box unchecked, which moves payType to
     * exchange.
     */
    private void exchangeCourse(final String etCardValue) {
        hideKeyboard();
        final ExchangeCourseRequest exchangeCourseRequest = new ExchangeCourseRequest();
        exchangeCourseRequest.setRedemptionCode(etCardValue);
        exchangeCourseRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        exchangeCourseRequest.setCoursewareId(payParams.getCourseId());
        HttpApis.httpPost(exchangeCourseRequest, this, new ProgressDispose<Object>(this, "数据请求中。。") {
            @Override
            public void onNext(Object o) {
                hideKeyboard();
                cardCode = etCardValue;
                tvCardCode.setText(cardCode);
                cbWechat.setChecked(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * 卡兑换支付
     */
    private void submitExchangeOrder() {

        // Sends the redeemed cardCode together with orderId. The order id may still be null if no
        // order was passed in or created; origin 2 matches createOrder.
        SubmitExchangeOrderRequest request = new SubmitExchangeOrderRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setOrderId(orderId);
        request.setOnlineSchoolSoId(payParams.getOnlineSchoolSoId());
        request.setCoursewareId(payParams.getCourseId());
        request.setRedemptionCode(cardCode);
        request.setOrigin(2);
        HttpApis.httpPost(request, this, new ProgressDispose<Object>(this, "数据请求中。。。") {
            @Override
            public void onNext(Object o) {
                toastMsg("课程卡下单成功。");
                setResult(1);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 微信支付结果的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayResultMessage resultMessage) { //展示支付结果
        // Code 1 is success, -2 is cancelled and anything else is failure. Only success starts
        // status polling.
        if (resultMessage.getCode() == 1) { //支付成功

            ToastUtil.show(this, "支付成功。");
            //显示等待查询结果的窗口
            dialogFragment = DialogUtils.showDialog(this, View.inflate(this, R.layout.procrss_layout, null));
            dialogFragment.show();
            getOrderStateTimes = 0;
            getOrderPayResult();

        } else if (resultMessage.getCode() == -2) { //支付取消
            ToastUtil.show(this, "支付被取消。");

        } else { //支付失败
            ToastUtil.show(this, "其它错误，支付失败。");
        }
    }
}
