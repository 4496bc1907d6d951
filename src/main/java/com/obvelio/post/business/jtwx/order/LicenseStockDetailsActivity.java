/*
 * Shows the remaining count and the change history of one stock item that the caller passes in.
 * onCreate reads a StockResponse.NormalGoodStockBean from the intent extra "stock_bean". initView
 * then shows its remaining count and requests the flow records for its goods ID and the logged-in
 * user. The response replaces items, which the inner adapter reads directly, and each row gets a
 * label and a sign from its workflow type.
 */
package com.obvelio.post.business.jtwx.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.order.request.LicenseStockDetailsRequest;
import com.obvelio.post.business.jtwx.order.response.StockResponse;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;

import java.util.List;

/**
 * 单个证照库存流水
 */
public class LicenseStockDetailsActivity extends NormalActivity {

    TextView tvGoodLeftTimes;
    RecyclerView rvUseRecord;
    /**
     * Set from the intent in onCreate and read by initView and getLicenseStockDetails without a
     * null check, so the caller must supply it under "stock_bean".
     */
    StockResponse.NormalGoodStockBean stockBean;
    /**
     * Records from the last response: null before it arrives, and a null response leaves the list
     * showing no rows.
     */
    private List<StockResponse.NormalGoodBillItem> items;
    private LicenseFlowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_license_stock_details);
        // Must run before initView, which reads stockBean.
        stockBean = (StockResponse.NormalGoodStockBean) getIntent().getSerializableExtra("stock_bean");
        setToolbarTitle("人次流水详情");
        initView();
    }

    private void initView() {
        tvGoodLeftTimes = findViewById(R.id.tv_good_left_times);
        // For example, a remaining count of 8 shows as "剩余：8次".
        tvGoodLeftTimes.setText("剩余：" + stockBean.getSurplusLicenseCount() + "次");

        rvUseRecord = findViewById(R.id.rv_use_record);
        LinearLayoutManager leftManager = new LinearLayoutManager(LicenseStockDetailsActivity.this);
        rvUseRecord.setLayoutManager(leftManager);
        // A 10dp white divider acts as a gap between rows.
        rvUseRecord.addItemDecoration(new RecyclerViewDivider(LicenseStockDetailsActivity.this, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(this, 10), getResources().getColor(R.color.white)));
        getLicenseStockDetails();
    }

    /**
     * 人次库存流水明细
     */
    private void getLicenseStockDetails() {
        LicenseStockDetailsRequest request = new LicenseStockDetailsRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setGoodsId(stockBean.getGoodsId());
        // ProgressDispose is given the activity and a loading message here, unlike the no-argument
        // form used by the order list.
        HttpApis.httpPost(request, this, new ProgressDispose<List<StockResponse.NormalGoodBillItem>>(LicenseStockDetailsActivity.this, "数据请求中。。。") {
            @Override
            public void onNext(List<StockResponse.NormalGoodBillItem> result) {
                // getItemCount reads this field, so a null result shows zero rows.
                items = result;
                // Attaching the adapter on the first reply triggers a full bind; any later reply
                // only notifies it.
                if (adapter == null) {
                    adapter = new LicenseFlowAdapter();
                    rvUseRecord.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    class LicenseFlowAdapter extends RecyclerView.Adapter<LicenseFlowViewHolder> {

        @NonNull
        @Override
        public LicenseFlowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(LicenseStockDetailsActivity.this).inflate(R.layout.item_license_stock_record, parent, false);
            LicenseFlowViewHolder viewHolder = new LicenseFlowViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull LicenseFlowViewHolder holder, int position) {
            StockResponse.NormalGoodBillItem folwItem = items.get(position);
            // The sign defaults to "-". Types 1, 3, 4 and 20, and any unlisted type, switch it to
            // "+", so only types 2, 5, 19 and 21 show "-".
            String flowName = "";
            String flowTimesBefore = "-";
            // Example: type 3 with organization name A and count 5 shows "A赠送" and "+5", and type
            // 2 with count 1 shows "A赊账" and "-1".
            if (folwItem.getWorkflowType() == 1) {
                flowName = "个人购买";
                flowTimesBefore = "+";
            } else if (folwItem.getWorkflowType() == 2) {
                flowName = folwItem.getOrganizationName() + "赊账";
            } else if (folwItem.getWorkflowType() == 3) {
                flowName = folwItem.getOrganizationName() + "赠送";
                flowTimesBefore = "+";
            } else if (folwItem.getWorkflowType() == 4) {
                flowName = folwItem.getOrganizationName() + "分配";
                flowTimesBefore = "+";
            } else if (folwItem.getWorkflowType() == 5) {
                // Type 5 is labelled with the training plan name, not the organization name.
                flowName = folwItem.getTrainingPlanName();
            } else if (folwItem.getWorkflowType() == 19) {
                flowName = "退货";
            } else if (folwItem.getWorkflowType() == 20) {
                flowName = "转入";
                flowTimesBefore = "+";
            } else if (folwItem.getWorkflowType() == 21) {
                flowName = "转出";
            } else {
                // Any workflow type not listed above falls here and shows with "+".
                flowName = "其它";
                flowTimesBefore = "+";
            }
            holder.tvFlowName.setText(flowName);
            holder.tvFlowTimes.setText(flowTimesBefore + folwItem.getWorkflowCount());
            holder.tvFlowDate.setText(folwItem.getWorkflowDate());
        }

        @Override
        public int getItemCount() {
            // Zero until the first response is stored.
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Looks up the three text views once per inflated row, so rebinding only sets text.
     */
    static class LicenseFlowViewHolder extends RecyclerView.ViewHolder {
        TextView tvFlowName;
        TextView tvFlowTimes;
        TextView tvFlowDate;

        public LicenseFlowViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFlowName = itemView.findViewById(R.id.tv_flow_name);
            tvFlowTimes = itemView.findViewById(R.id.tv_flow_times);
            tvFlowDate = itemView.findViewById(R.id.tv_flow_date);
        }
    }
}
