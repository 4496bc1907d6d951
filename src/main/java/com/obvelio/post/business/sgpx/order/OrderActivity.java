/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh. onRefresh clears the
 * shared orders list and resets pageNo to 1, and onLoadMore raises pageNo; both then call
 * getOrders. getOrders appends the reply's records to orders and creates the adapter on the first
 * successful reply. Each row shows a cover image, the order number, the category, the course name,
 * the amount cut to two decimals and a fixed state text, and an empty-view text appears when page
 * one returns nothing.
 */
package com.obvelio.post.business.sgpx.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.order.bean.GetOrdersResult;
import com.obvelio.post.business.sgpx.order.bean.Order;
import com.obvelio.post.business.sgpx.order.bean.OrdersRequest;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends NormalActivity implements OnRefreshLoadMoreListener {


    /**
     * Shared by the request callback, which appends each page, and the adapter, which reads it by
     * position.
     */
    private List<Order> orders;
    /**
     * Null until the first successful reply, so rvOrders has no adapter before then.
     */
    private OrderAdapter adapter;
    private int pageNo = 1;
    /**
     * Page size sent with every request. pageNo is 1-based and is reset by onRefresh.
     */
    private int pageSize = 20;

    /**
     * 控件
     */
    SmartRefreshLayout refreshLayoutOrder;
    RecyclerView rvOrders;
    TextView tvEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_order);
        // Must exist before autoRefresh, because onRefresh calls orders.clear().
        if (orders == null) {
            orders = new ArrayList<Order>();
        }
        initView();
        // autoRefresh calls onRefresh, which loads page one through getOrders.
        refreshLayoutOrder.autoRefresh();
    }

    private void initView() {
        setToolbarTitle("我的订单");
        refreshLayoutOrder = findViewById(R.id.refreshLayout_order);
        refreshLayoutOrder.setOnRefreshLoadMoreListener(this);
        rvOrders = findViewById(R.id.rv_orders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvOrders.setLayoutManager(linearLayoutManager);
        rvOrders.addItemDecoration(new RecyclerViewDivider(this, 0, 2, getResources().getColor(R.color.divider_app)));
        tvEmptyView = findViewById(R.id.tv_empty_view);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_order_id;
        TextView tv_order_state;
        TextView tv_course_name;
        TextView tv_course_dimension;
        TextView tv_order_money;
        ImageView img_order_cover;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_order_id = itemView.findViewById(R.id.tv_order_id);
            tv_order_state = itemView.findViewById(R.id.tv_order_state);
            tv_course_name = itemView.findViewById(R.id.tv_course_name);
            tv_course_dimension = itemView.findViewById(R.id.tv_course_dimension);
            tv_order_money = itemView.findViewById(R.id.tv_order_money);
            img_order_cover = itemView.findViewById(R.id.img_order_cover);
        }
    }

    class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {

        @NonNull
        @Override
        public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OrderViewHolder(LayoutInflater.from(OrderActivity.this).inflate(R.layout.item_order, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull OrderViewHolder holder, final int position) {
            // When the cover fails to load, Glide shows the default course cover instead.
            Glide.with(OrderActivity.this).load(orders.get(position).getCoverUrl()).error(R.mipmap.ic_course_cover_default).into(holder.img_order_cover);
            holder.tv_order_id.setText("订单号：" + orders.get(position).getOrderNumber());
            holder.tv_course_dimension.setText("职业分类：" + orders.get(position).getTypeDimension());
            holder.tv_course_name.setText(orders.get(position).getCoursewareName());
            String money = orders.get(position).getAggregateAmount();
            if (money != null && money.length() > 0 && money.contains(".")) {
                int pos = money.indexOf(".");
                // For "12.3456", the '.' is at index 2 and 7 - 2 = 5 > 3, so substring(0, 5) gives
                // "12.34"; extra digits are cut, not rounded. "12.3" (4 - 2 = 2) and "12.34" (5 -
                // 2 = 3) are shown unchanged.
                if (money.length() - pos > 3) { //金额保留2位小数
                    holder.tv_order_money.setText("￥" + money.substring(0, pos + 3));
                } else {
                    holder.tv_order_money.setText("￥" + orders.get(position).getAggregateAmount());
                }
            } else {
                // Amounts without a decimal point are shown as they are.
                holder.tv_order_money.setText("￥" + orders.get(position).getAggregateAmount());
            }
            holder.tv_order_state.setText("支付完成");//目前默认支付完成
        }

        @Override
        public int getItemCount() {
            // Returns 0 while orders is null.
            return orders == null ? 0 : orders.size();
        }
    }

    private void getOrders() {
        OrdersRequest request = new OrdersRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        HttpApis.httpPost(request, this, new ProgressDispose<GetOrdersResult>() {
            @Override
            public void onNext(GetOrdersResult result) {
                // With a null result, the empty view is shown only on page one. Both finish calls
                // are made because this callback serves refresh and load-more alike.
                if (result == null){
                    if (pageNo == 1) {//首页没数据
                        tvEmptyView.setVisibility(View.VISIBLE);
                    }
                    refreshLayoutOrder.finishRefresh(true);
                    refreshLayoutOrder.finishLoadMore(true);
                }else {
                    List<Order> resultOrders = result.getRecords();
                    // onRefresh has already cleared orders, so an empty page one leaves the list
                    // blank and shows the empty view.
                    if (pageNo == 1 && (resultOrders == null || resultOrders.size() == 0)) {//首页没数据
                        tvEmptyView.setVisibility(View.VISIBLE);
                    } else if (resultOrders != null) {//分页或首页有数据
                        orders.addAll(resultOrders);
                        tvEmptyView.setVisibility(View.GONE);
                    }
                    // The adapter is created on the first successful reply. Attaching it draws the
                    // current orders, so notifyDataSetChanged is only needed on later replies.
                    if (adapter == null) {//数据适配器
                        adapter = new OrderAdapter();
                        rvOrders.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    refreshLayoutOrder.finishRefresh(true);
                    refreshLayoutOrder.finishLoadMore(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Lowering pageNo only above 1 keeps it at least 1. For example, a failed load of
                // page 3 goes back to 2, and a failed page one stays at 1 with orders still
                // cleared.
                if (pageNo > 1) {
                    pageNo--;
                }
                refreshLayoutOrder.finishRefresh(false);
                refreshLayoutOrder.finishLoadMore(false);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list is emptied before the request is sent, so it stays empty if the refresh fails.
        orders.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageNo = 1;
        getOrders();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNo is raised before the request; onError in getOrders lowers it again if the load
        // fails.
        pageNo++;
        getOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
