/*
 * Confirm-order screen for enterprise training. It reads either a QypxPlan or a QypxOrder from the
 * launching Intent, prefers the plan, and takes the order id and the training company so id from
 * whichever one is present. initView fills the account, plan, company and amount labels and passes
 * the matching course list to CourseAdapter. The change-account link opens LoginActivity and shows
 * the user name again when it returns. getPayParams posts a GetPayParamRequest and hands the
 * result to pay, which builds a WeChat PayReq and sends it through msgApi.
 */
package com.obvelio.post.business.qypx;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.course_purchase.bean.GetPayParamRequest;
import com.obvelio.post.business.course_purchase.bean.GetPayParamResult;
import com.obvelio.post.business.home.bean.MyCourse;
import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.business.qypx.bean.QypxOrder;
import com.obvelio.post.business.qypx.bean.QypxPlan;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.GlideRoundTransform;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 企业培训-确认订单界面
 */
public class QypxCheckOrderActivity extends NormalActivity implements View.OnClickListener {

    //课程列表
    RecyclerView rvQypxCourseList;
    //用户头像
    ImageView imgUserHeadPortrait;
    //购买账号
    TextView tvPurchaseAccount;
    //更换账号
    TextView tvChangeAccount;
    //企培计划名称
    TextView tvQypxPlanName;
    //企培机构名称
    TextView tvQypxSoName;
    //优惠后的金额
    TextView tvCompanyDiscountMoney;
    //支付的金额
    TextView tvMoney;
    //确认支付按钮
    TextView btnPay;
    private String orderId;
    private String trainingCompanySoId;

    IWXAPI msgApi;

    //企培计划课程列表
    private QypxPlan plan;
    private QypxOrder order;

    private CourseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_qypx_check_order);
        // msgApi is created and registered here, before pay() can call sendReq on it.
        msgApi = WXAPIFactory.createWXAPI(this, "");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        // At least one of the two extras must be present: if plan is null, order is dereferenced
        // straight away.
        plan = (QypxPlan) getIntent().getSerializableExtra("qypx_plan");
        order = (QypxOrder) getIntent().getSerializableExtra("qypx_order");
        // When both extras are present, the plan wins for these ids and also for the adapter and
        // labels set in initView.
        orderId = plan != null ? plan.getOrderId() : order.getOrderId();
        trainingCompanySoId = plan != null ? plan.getTrainingCompanySoId() : order.getCompanySoId();

        initView();
    }

    private void initView() {
        setToolbarTitle("确认订单");

        rvQypxCourseList = findViewById(R.id.rv_course_list);
        // Courses scroll horizontally in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvQypxCourseList.setLayoutManager(linearLayoutManager);
        // The 12dp gap is converted to pixels with DensityUtil.dip2px before it is passed to the
        // divider.
        rvQypxCourseList.addItemDecoration(new RecyclerViewDivider(this, 1,
                DensityUtil.dip2px(this, 12f), getResources().getColor(R.color.divider_f8f8f8)));

        imgUserHeadPortrait = findViewById(R.id.img_user_head_portrait);
        // getLoginResult() is used without a null check, so a logged-in user is assumed. If the
        // avatar fails to load, the launcher icon is shown.
        Glide.with(this)
                .load(MyApplication.mApplication.getLoginResult().getHeadPortrait())
                .error(R.mipmap.ic_launcher)
                .into(imgUserHeadPortrait);
        tvPurchaseAccount = findViewById(R.id.tv_purchase_account);
        tvChangeAccount = findViewById(R.id.tv_change_account);
        tvChangeAccount.setOnClickListener(this);
        tvQypxPlanName = findViewById(R.id.tv_qypx_plan_name);
        tvQypxSoName = findViewById(R.id.tv_qypx_so_name);
        tvCompanyDiscountMoney = findViewById(R.id.tv_company_discount_money);
        tvMoney = findViewById(R.id.tv_money);
        btnPay = findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);

        tvPurchaseAccount.setText(MyApplication.mApplication.getLoginResult().getUserName());

        // Exactly one list is passed to CourseAdapter and the other is null. getItemCount depends
        // on this to count a non-zero number of rows.
        if (plan == null) {
            adapter = new CourseAdapter(null, order.getCoursewareList());
            tvQypxSoName.setText(order.getCompanyName());
            tvQypxPlanName.setText(order.getName());
            // Both amount labels show the same paidAmount with a ￥ prefix.
            tvMoney.setText("￥" + order.getPaidAmount());
            tvCompanyDiscountMoney.setText("￥" + order.getPaidAmount());
        } else {
            adapter = new CourseAdapter(plan.getCoursewareList(), null);
            tvQypxSoName.setText(plan.getTrainingCompanyName());
            tvQypxPlanName.setText(plan.getName());
            tvMoney.setText("￥" + plan.getPaidAmount());
            tvCompanyDiscountMoney.setText("￥" + plan.getPaidAmount());
        }
        rvQypxCourseList.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the request with the training company so id, trade type "APP" and type 1, then posts
     * it. On success, pay() gets the result; on error, the ProgressDispose default handling runs.
     */
    private void getPayParams(String orderId) {
        GetPayParamRequest request = new GetPayParamRequest();
        request.setSoId(trainingCompanySoId);
        request.setTradeType("APP");
        request.setOrderId(orderId);
        request.setType(1);

        HttpApis.httpPost(request, this, new ProgressDispose<GetPayParamResult>() {
            @Override
            public void onNext(GetPayParamResult result) {
                pay(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Copies the server-signed fields into a PayReq. packageValue is set to the fixed "Sign=WXPay"
     * value that WeChat app payment expects.
     */
    private void pay(GetPayParamResult result) {
        PayReq req = new PayReq();
        req.appId = result.getAppId();
        req.partnerId = result.getPartnerId();
        req.prepayId = result.getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = result.getNonceStr();
        req.timeStamp = result.getTimeStamp();
        req.sign = result.getSign();

        msgApi.sendReq(req);
    }

    @Override
    public void onClick(View v) {
        // The two clickable views are told apart by id. The pay button only shows an alert through
        // DialogUtils and does not start a payment.
        if (v.getId() == R.id.btn_pay) {
            DialogUtils.showAlert(QypxCheckOrderActivity.this, "在线支付暂未启用");
        } else if (v.getId() == R.id.tv_change_account) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Launching through loginLauncher, not startActivity, lets its callback refresh the
            // account label.
            loginLauncher.launch(intent);
        }
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // Runs for any result code, including cancel, and reads the current
                            // user name again.
                            tvPurchaseAccount.setText(MyApplication.mApplication.getLoginResult().getUserName());
                        }
                    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private int getOrderStateTimes = 0;

    /**
     * Binds one of two course lists. qypxCourseList holds the plan's MyCourse items and
     * qypxCourseListOrder holds the order's PlatCourse items.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {
        private List<MyCourse> qypxCourseList;
        private List<PlatCourse> qypxCourseListOrder;

        public CourseAdapter(List<MyCourse> qypxCourseList, List<PlatCourse> qypxCourseListOrder) {
            this.qypxCourseList = qypxCourseList;
            this.qypxCourseListOrder = qypxCourseListOrder;
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(QypxCheckOrderActivity.this)
                    .inflate(R.layout.item_saled_course_2, parent, false);
            CourseViewHolder courseViewHolder = new CourseViewHolder(view);
            return courseViewHolder;
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            // The branch depends on the outer plan field, not on which list is non-null. This
            // matches because initView passes the plan's list only when plan is set.
            if (plan != null) {
                // Each cover is center-cropped and then given rounded corners with radius 10, with
                // a default cover if loading fails.
                Glide.with(QypxCheckOrderActivity.this)
                        .load(qypxCourseList.get(position).getCoverUrl())
                        .transform(new CenterCrop(), new GlideRoundTransform(QypxCheckOrderActivity.this, 10))
                        .error(R.mipmap.ic_course_cover_default)
                        .into(holder.imgSellCourseCover);
                holder.tvSellCourseName.setText(qypxCourseList.get(position).getName());
                holder.tvSellCoursePrice.setText("￥" + qypxCourseList.get(position).getPrice());
                // For example, a salesNumber of 25 shows as "25人购买".
                holder.tvSellCourseNum.setText(qypxCourseList.get(position).getSalesNumber() + "人购买");
            } else {
                Glide.with(QypxCheckOrderActivity.this)
                        .load(qypxCourseListOrder.get(position).getCoverUrl())
                        .transform(new CenterCrop(), new GlideRoundTransform(QypxCheckOrderActivity.this, 10))
                        .error(R.mipmap.ic_course_cover_default)
                        .into(holder.imgSellCourseCover);
                holder.tvSellCourseName.setText(qypxCourseListOrder.get(position).getName());
                holder.tvSellCoursePrice.setText("￥" + qypxCourseListOrder.get(position).getPrice());
                holder.tvSellCourseNum.setText(qypxCourseListOrder.get(position).getSalesNumber() + "人购买");
            }
        }

        @Override
        public int getItemCount() {
            // Returns the size of whichever list is the only non-null one. With a 3-item plan list
            // and a null order list the count is 3. With both lists null, or both non-null, the
            // count is 0.
            return qypxCourseList == null && qypxCourseListOrder == null ? 0 : (qypxCourseList != null && qypxCourseListOrder == null ? qypxCourseList.size() : (qypxCourseList == null && qypxCourseListOrder != null ? qypxCourseListOrder.size() : 0));
        }
    }

    /**
     * Caches the views of one item_saled_course_2 row so onBindViewHolder does not look them up
     * again.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        //销售的课程封面
        ImageView imgSellCourseCover;

        //销售的课程名称
        TextView tvSellCourseName;

        //销售的课程价格
        TextView tvSellCoursePrice;

        //销售的课程的销售数量
        TextView tvSellCourseNum;

        TextView tvPitchNumber;

        public CourseViewHolder(View itemView) {
            super(itemView);
            imgSellCourseCover = itemView.findViewById(R.id.img_sell_course_cover);
            tvSellCourseName = itemView.findViewById(R.id.tv_sell_course_name);
            tvSellCoursePrice = itemView.findViewById(R.id.tv_sell_course_price);
            // The sales-count text view has the id tv_sales_volume.
            tvSellCourseNum = itemView.findViewById(R.id.tv_sales_volume);
            tvPitchNumber = itemView.findViewById(R.id.tv_pitch_number);
        }
    }
}
