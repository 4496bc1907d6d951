/*
 * Shows the signed-in user's orders as a paged list that can be filtered by status, refreshed by
 * pulling down, and extended by loading more. Pull-to-refresh, a filter change and the first
 * automatic refresh all set pageNo to 1 and call getJtwxOrders, while load-more calls it with the
 * current pageNo. Each response either replaces or extends jtwxOrderList, which the inner adapter
 * reads directly. pageNo moves forward only when the page held records. pageNo and orderStatus are
 * shared between the listeners and the response callback, which compares them with the values it
 * sent to ignore late replies.
 */
package com.obvelio.post.business.jtwx.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.order.request.JtwxOrderRequest;
import com.obvelio.post.business.jtwx.order.response.JtwxOrder;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.PageResult;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class JtwxOrderActivity extends NormalActivity implements RadioGroup.OnCheckedChangeListener, OnRefreshLoadMoreListener {

    RecyclerView rvOrderList;
    RadioGroup rgFilter;
    RefreshLayout refreshLayoutOrder;

    /**
     * Created on the first current response and reused after that, so it stays null until data
     * arrives.
     */
    private JtwxOrderAdapter adapter;
    /**
     * Rows read by JtwxOrderAdapter: null until the first refresh, then replaced by page-1 results
     * and extended by later pages.
     */
    private List<JtwxOrder> jtwxOrderList;
    /**
     * The 1-based number of the next page to request. It is above 1 only after a current,
     * non-empty response, so jtwxOrderList is already set whenever a later page is requested.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * The status code sent with every request, set by the filter buttons and starting at 0.
     */
    private int orderStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_jtwx_order);
        setToolbarTitle("我的订单");
        initView();

    }

    private void initView() {
        rvOrderList = findViewById(R.id.rv_order_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvOrderList.setLayoutManager(linearLayoutManager);
        // Draws a 1dp line in the app divider colour between rows. DensityUtil converts that dp
        // value to pixels for the screen.
        rvOrderList.addItemDecoration(new RecyclerViewDivider(JtwxOrderActivity.this, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(this, 1), getResources().getColor(R.color.divider_app)));

        rgFilter = findViewById(R.id.rg_filter);
        rgFilter.setOnCheckedChangeListener(this);
        refreshLayoutOrder = findViewById(R.id.refreshLayout_order);
        refreshLayoutOrder.setOnRefreshLoadMoreListener(this);//刷新与加载更多
        // Starts the first load: autoRefresh shows the refresh header and calls onRefresh, which
        // fetches page 1.
        refreshLayoutOrder.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取订单列表
     */
    private void getJtwxOrders() {
        // Every request carries the logged-in user's suId with the current filter and page, so the
        // login result must already be set.
        JtwxOrderRequest orderRequest = new JtwxOrderRequest();
        orderRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        orderRequest.setOrderStatus(orderStatus);
        orderRequest.setPageNo(pageNo);
        orderRequest.setPageSize(pageSize);
        // The page and filter are copied here because the fields can change before the reply
        // arrives. For example, a page-2 load for status 0 is in flight when the user picks done,
        // which sets orderStatus to 2 and pageNo to 1. The page-2 reply then sees 0 ≠ 2, leaves
        // the list alone and only stops the load-more indicator.
        final int requestPageNo = pageNo;
        final int requestOrderStatus = orderStatus;
        HttpApis.httpPost(orderRequest, this, new ProgressDispose<PageResult<JtwxOrder>>() {
            @Override
            public void onNext(PageResult<JtwxOrder> result) {
                // Page 1 replaces the whole list and closes the refresh indicator. Any later page
                // is appended and closes the load-more indicator. A response for an earlier page
                // or filter only closes its indicator.
                boolean stale = requestPageNo != pageNo || requestOrderStatus != orderStatus;
                // A null result and a null record list are handled the same way: page 1 becomes an
                // empty list and a later page adds nothing.
                List<JtwxOrder> records = result == null ? null : result.getRecords();
                if (requestPageNo == 1) {
                    if (!stale) {
                        jtwxOrderList = records != null ? records : new ArrayList<JtwxOrder>();
                    }
                    refreshLayoutOrder.finishRefresh(true);
                } else {
                    if (!stale && records != null) {
                        // jtwxOrderList is not null here, because a page above 1 is requested only
                        // after a page-1 reply has assigned the list.
                        jtwxOrderList.addAll(records);
                    }
                    refreshLayoutOrder.finishLoadMore(true);
                }
                if (stale) {
                    return;
                }
                // Attaching the adapter binds all rows at once. Later replies only notify it, and
                // it also sees a replaced list because it reads the field directly.
                if (adapter == null) {
                    adapter = new JtwxOrderAdapter(JtwxOrderActivity.this);
                    rvOrderList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // An empty or missing page leaves pageNo unchanged, so the next load-more asks for
                // the same page again. Example: 20 records on page 1 move pageNo to 2, 5 records
                // on page 2 move it to 3, and an empty page 3 keeps it at 3.
                if (result == null || result.getRecords() == null || result.getRecords().size() <= 0) {
                    return;
                }
                pageNo++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // pageNo is not advanced on failure, so a retry requests the same page. The
                // requested page picks which indicator to stop.
                if (requestPageNo == 1) {
                    refreshLayoutOrder.finishRefresh(false);
                } else {
                    refreshLayoutOrder.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * 选择订单状态 0.全部 2.已完成 1.未完成
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the three buttons keeps the previous orderStatus but still
        // restarts from page 1.
        if (checkedId == R.id.rb_all) {
            orderStatus = 0;
        } else if (checkedId == R.id.rb_done) {
            orderStatus = 2;
        } else if (checkedId == R.id.rb_un_done) {
            orderStatus = 1;
        }
        // The old rows stay on screen until the page-1 reply replaces the list.
        pageNo = 1;
        getJtwxOrders();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests pageNo, which already points past the last page appended.
        getJtwxOrders();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list is cleared in place and the adapter notified, so the rows disappear at once
        // while page 1 loads. On the first refresh there is no list yet, so an empty one is
        // created.
        if (jtwxOrderList != null) {
            jtwxOrderList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            jtwxOrderList = new ArrayList<>();
        }
        pageNo = 1;
        getJtwxOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class JtwxOrderAdapter extends RecyclerView.Adapter<JtwxOrderViewHolder> {

        private Context context;

        public JtwxOrderAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public JtwxOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_jtwx_order, parent, false);
            JtwxOrderViewHolder viewHolder = new JtwxOrderViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull JtwxOrderViewHolder holder, int position) {
            // position indexes whatever list the activity holds at bind time, since the adapter
            // has no copy of its own.
            JtwxOrder order = jtwxOrderList.get(position);
            holder.tvOrderNumber.setText("订单编号：" + order.getOfId());
            holder.tvCategoryName.setText(order.getTrainingCategoryName());
            holder.tvGoodNname.setText(order.getGoodsName());
            holder.tvGoodPackageName.setText(order.getGoodsPackageName());
            holder.tvNum.setText("数量：" + order.getGoodsPackageNumber());
            holder.tvMoney.setText("金额：" + order.getAggregateAmount() + "元");
            holder.tvOrderCreateDate.setText(order.getCreateDate());
        }

        @Override
        public int getItemCount() {
            // Zero until the first refresh creates the list.
            return jtwxOrderList == null ? 0 : jtwxOrderList.size();
        }
    }

    /**
     * Looks up each row's views once, when the row is inflated, so rebinding a recycled row only
     * sets text.
     */
    static class JtwxOrderViewHolder extends RecyclerView.ViewHolder {

        ImageView imgOrderIcon;
        TextView tvOrderNumber;
        TextView tvOrderState;
        TextView tvCategoryName;
        TextView tvGoodNname;
        TextView tvGoodPackageName;
        TextView tvNum;
        TextView tvMoney;
        TextView tvOrderCreateDate;

        public JtwxOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            imgOrderIcon = itemView.findViewById(R.id.img_order_icon);
            tvOrderNumber = itemView.findViewById(R.id.tv_order_number);
            tvOrderState = itemView.findViewById(R.id.tv_order_state);
            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            tvGoodNname = itemView.findViewById(R.id.tv_good_name);
            tvGoodPackageName = itemView.findViewById(R.id.tv_good_package_name);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvOrderCreateDate = itemView.findViewById(R.id.tv_order_create_date);
        }
    }
}
