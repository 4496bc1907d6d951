/*
 * Shows the user's account stock in one list, with per-product usage counts first and package
 * stocks after them. getStock fills the two lists from one StockResponse and attaches
 * StockAdapter, which maps list positions across both lists. Tapping a product row opens
 * LicenseStockDetailsActivity with the bean as an extra. Tapping a package row requests that
 * package's usage bill and shows its validity and each usage in an alert.
 */
package com.obvelio.post.business.jtwx.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.order.request.PackageStockDetailsRequest;
import com.obvelio.post.business.jtwx.order.request.StockRequest;
import com.obvelio.post.business.jtwx.order.response.StockResponse;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户：人次库存（按商品）与套餐库存
 */
public class MyAccountActivity extends NormalActivity {

    RecyclerView rvContent;
    TextView tvEmptyView;

    /**
     * Both lists start empty and are replaced only by non-null reply lists, so the adapter can
     * always call size() on them.
     */
    private List<StockResponse.NormalGoodStockBean> licenseStocks = new ArrayList<>();
    private List<StockResponse.PackageGoodStockBean> packageStocks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.layout_single_list);
        setToolbarTitle("我的账户");
        rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        tvEmptyView = findViewById(R.id.tv_empty_view);
        getStock();
    }

    private void getStock() {
        StockRequest request = new StockRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        HttpApis.httpPost(request, this, new ProgressDispose<StockResponse>(this, "数据请求中。。。") {
            @Override
            public void onNext(StockResponse result) {
                if (result.getLicenseStockList() != null) {
                    licenseStocks = result.getLicenseStockList();
                }
                if (result.getGoodsPackageStockList() != null) {
                    packageStocks = result.getGoodsPackageStockList();
                }
                // The empty view shows only when both lists are empty: 0 product stocks plus 0
                // package stocks shows it, while 2 plus 0 hides it.
                tvEmptyView.setVisibility(licenseStocks.size() + packageStocks.size() == 0 ? View.VISIBLE : View.GONE);
                rvContent.setAdapter(new StockAdapter());
            }
        });
    }

    /**
     * 套餐库存使用明细，以对话框显示
     */
    private void showPackageStockDetails(StockResponse.PackageGoodStockBean stockBean) {
        PackageStockDetailsRequest request = new PackageStockDetailsRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setOrderFormGoodsPackageId(stockBean.getOrderFormGoodsPackageId());
        request.setGoodsId(stockBean.getGoodsId());
        // The request names the package order and the goods; the reply is a list of usage entries
        // for that package.
        HttpApis.httpPost(request, this, new ProgressDispose<List<StockResponse.PackageGoodBillItem>>(this, "数据请求中。。。") {
            @Override
            public void onNext(List<StockResponse.PackageGoodBillItem> result) {
                // The message starts with the validity range, then adds one line per usage entry
                // giving date and count. For example, two entries give three lines, and an empty
                // reply leaves only the validity line.
                StringBuilder msg = new StringBuilder("有效期：" + stockBean.getBeginUseDate() + " 至 " + stockBean.getEndUseDate());
                for (StockResponse.PackageGoodBillItem item : result) {
                    msg.append("\n").append(item.getWorkflowDate()).append("  使用").append(item.getUsedLicense()).append("次");
                }
                // Single-button alert titled with the package name.
                DialogUtils.showAlert(MyAccountActivity.this, stockBean.getGoodsPackageName(), msg.toString(), true, "确定", null);
            }
        });
    }

    /**
     * 先列人次库存，后列套餐库存
     */
    class StockAdapter extends RecyclerView.Adapter<StockViewHolder> {

        @NonNull
        @Override
        public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StockViewHolder(LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.item_personal_info, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
            // The avatar image is hidden for both kinds of row.
            holder.imgHead.setVisibility(View.GONE);
            // Positions below licenseStocks.size() are product rows; the rest are offset by that
            // size into packageStocks. With 3 product stocks and 2 package stocks, position 4 maps
            // to packageStocks index 1.
            if (position < licenseStocks.size()) {
                StockResponse.NormalGoodStockBean stockBean = licenseStocks.get(position);
                holder.tvItemName.setText(stockBean.getGoodsName());
                holder.tvItemValue.setText("剩余：" + stockBean.getSurplusLicenseCount() + "次");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyAccountActivity.this, LicenseStockDetailsActivity.class);
                        // Passing the bean as an extra requires NormalGoodStockBean to be
                        // Serializable or Parcelable.
                        intent.putExtra("stock_bean", stockBean);
                        startActivity(intent);
                    }
                });
            } else {
                StockResponse.PackageGoodStockBean stockBean = packageStocks.get(position - licenseStocks.size());
                holder.tvItemName.setText(stockBean.getGoodsPackageName());
                // Package rows show used over total; 3 used of 10 shows "已用：3/10次".
                holder.tvItemValue.setText("已用：" + stockBean.getUsedLicenseCount() + "/" + stockBean.getLicenseCount() + "次");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPackageStockDetails(stockBean);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The row count is the sum of both list sizes and must stay consistent with the split
            // in onBindViewHolder.
            return licenseStocks.size() + packageStocks.size();
        }
    }

    static class StockViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemName, tvItemValue;
        ImageView imgHead;

        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            tvItemValue = itemView.findViewById(R.id.tv_item_value);
            imgHead = itemView.findViewById(R.id.img_info_head);
        }
    }
}
