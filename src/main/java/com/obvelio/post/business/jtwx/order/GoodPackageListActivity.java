/*
 * Lists the purchasable goods packages for one product and training category, and turns a
 * confirmed selection into an order that is paid in PaymentActivity. onCreate reads the extras and
 * calls getGoodPackages, whose reply is stored in goodPackages and shown through
 * GoodPackageAdapter. Tapping a row asks for confirmation. makeOrder then submits an order for a
 * single package and passes the returned payment parameters, enriched with price, name and
 * quantity, to PaymentActivity through payLauncher. A result code of 1 from that screen closes
 * this list.
 */
package com.obvelio.post.business.jtwx.order;

import android.content.DialogInterface;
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
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.JtwxHomeActivity;
import com.obvelio.post.business.jtwx.PaymentActivity;
import com.obvelio.post.business.jtwx.apply.response.GoodPackage;
import com.obvelio.post.business.jtwx.order.request.GoodPackageRequest;
import com.obvelio.post.business.jtwx.order.request.SubmitOrderRequest;
import com.obvelio.post.business.jtwx.order.response.SubmitOrderResult;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.PublicUtils;

import java.util.List;

/**
 * 购买学习人次：商品套餐列表，选中后生成订单并去支付
 */
public class GoodPackageListActivity extends NormalActivity {

    RecyclerView rvContent;
    TextView tvEmptyView;

    /**
     * Training category from the intent extra; it is -1 when the extra is missing and is sent to
     * the server as a string.
     */
    private int trainingCategoryId;
    /**
     * Product id from extra "product_id"; it is null when absent and is sent unchanged as goodsId.
     */
    private String productId;
    /**
     * Set only by the list reply; the adapter is attached in that same callback, so its methods
     * never see this list before it is assigned.
     */
    private List<GoodPackage> goodPackages;

    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the Activity Result API requires. Result code 1 means payment succeeded and closes the
     * list; any other code leaves the list open for another choice.
     */
    private final ActivityResultLauncher<Intent> payLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // 1 = 支付成功
            if (result.getResultCode() == 1) {
                finish();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.layout_single_list);
        setToolbarTitle("购买学习人次");
        trainingCategoryId = getIntent().getIntExtra("trainingCategoryId", -1);
        productId = getIntent().getStringExtra("product_id");
        rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        tvEmptyView = findViewById(R.id.tv_empty_view);
        getGoodPackages();
    }

    private void getGoodPackages() {
        GoodPackageRequest request = new GoodPackageRequest();
        // Both ids come from static app state: the logged-in user and
        // JtwxHomeActivity.companyInfo. Both must be set before this screen opens, or these calls
        // throw.
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setSoId(JtwxHomeActivity.companyInfo.getSoId());
        // 只有settleType为0的计划会进入此页面
        request.setSettleType(0);
        request.setGoodsId(productId);
        // A missing extra gives -1 here, which is sent as the string "-1".
        request.setTrainingCategoryId(String.valueOf(trainingCategoryId));
        HttpApis.httpPost(request, this, new ProgressDispose<List<GoodPackage>>(this, "数据请求中。。。") {
            @Override
            public void onNext(List<GoodPackage> result) {
                goodPackages = result;
                // An empty reply shows the empty view; the adapter is still attached and reports
                // zero rows.
                tvEmptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
                rvContent.setAdapter(new GoodPackageAdapter());
            }
        });
    }

    private void makeOrder(GoodPackage goodPackage) {
        SubmitOrderRequest request = new SubmitOrderRequest();
        request.setSoId(JtwxHomeActivity.companyInfo.getSoId());
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setGoodsPackageId(goodPackage.getGoodsPackageId());
        // Each order covers exactly one package; setNum(1) below repeats that quantity for the
        // payment screen.
        request.setGoodsPackageNumber(1);
        // 行业报名为2，此页面只服务企业（安全教育）计划
        request.setStudyType(1);
        // The payment channel "WXPAY" and trade type "APP" are fixed for every order placed here.
        request.setPayBank("WXPAY");
        request.setTradeType("APP");
        HttpApis.httpPost(request, this, new ProgressDispose<SubmitOrderResult>(this, "数据请求中。。。") {
            @Override
            public void onNext(SubmitOrderResult submitOrderResult) {
                // The reply holds only payment parameters, so amount, name and count are filled
                // locally from the chosen package. The amount uses the same numScaleTwo of the
                // unit price that the list row shows.
                submitOrderResult.setAmount(PublicUtils.numScaleTwo(goodPackage.getUnitPrice()));
                submitOrderResult.setGoodsName(goodPackage.getGoodsPackageName());
                submitOrderResult.setNum(1);
                Intent intent = new Intent(GoodPackageListActivity.this, PaymentActivity.class);
                // SubmitOrderResult is Serializable, which lets the whole object travel as the
                // "pay_params" extra.
                intent.putExtra("pay_params", submitOrderResult);
                payLauncher.launch(intent);
            }
        });
    }

    /**
     * Reads goodPackages directly; a new adapter is built on each reply rather than notified of
     * changes.
     */
    class GoodPackageAdapter extends RecyclerView.Adapter<GoodPackageViewHolder> {

        @NonNull
        @Override
        public GoodPackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GoodPackageViewHolder(LayoutInflater.from(GoodPackageListActivity.this).inflate(R.layout.item_personal_info, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GoodPackageViewHolder holder, int position) {
            GoodPackage goodPackage = goodPackages.get(position);
            // The shared item_personal_info row has an avatar image that package rows hide.
            holder.imgHead.setVisibility(View.GONE);
            holder.tvItemName.setText(goodPackage.getGoodsPackageName());
            holder.tvItemValue.setText("￥" + PublicUtils.numScaleTwo(goodPackage.getUnitPrice()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the confirm button places an order; goodPackage is the row's item
                    // captured at bind time.
                    DialogUtils.showAlert(GoodPackageListActivity.this, "提示", "是否购买" + goodPackage.getGoodsPackageName() + "？", true, "确定", "我再想想", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            makeOrder(goodPackage);
                        }
                    }, null);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Size of the last reply, so an empty reply gives zero rows.
            return goodPackages.size();
        }
    }

    static class GoodPackageViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemName, tvItemValue;
        ImageView imgHead;

        public GoodPackageViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            tvItemValue = itemView.findViewById(R.id.tv_item_value);
            imgHead = itemView.findViewById(R.id.img_info_head);
        }
    }
}
