/*
 * Shows the current user's orders in a list. onCreate sets up the RecyclerView and then requests
 * the orders; the response is kept in orderList, which the inner adapter reads for every row. Each
 * row turns its numeric state into a label and decides which action buttons appear. Pay opens the
 * checkout screen with PayParams, and appraise opens the rating screen with the course id. Cancel
 * posts a cancel request and, on success, marks the order cancelled in place and redraws the list.
 */
package com.obvelio.post.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.mine.AppraiseActivity;
import com.obvelio.post.business.purchase.CheckOrderActivity;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.PublicUtils;

import java.util.List;

/**
 * 我的订单
 */

public class PlatOrderActivity extends NormalActivity {

    /**
     * Created only when a response arrives. cancelOrder calls notifyDataSetChanged on it, which
     * works because the cancel buttons exist only in rows bound by this adapter.
     */
    private MyOrderAdapter adapter;
    /**
     * Shared data for the adapter. It is replaced on each successful load, and cancelOrder changes
     * its entries in place. It can be null when the server returns null, and getItemCount treats
     * that as zero rows.
     */
    private List<PlatOrder> orderList;

    RecyclerView rvContent;
    TextView tvEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.layout_single_list);
        initView();
        // Must run after initView, because onNext writes into rvContent and tvEmptyView.
        getMyOrders();
    }

    private void initView() {
        setToolbarTitle("我的订单");
        tvEmptyView = findViewById(R.id.tv_empty_view);
        rvContent = findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(linearLayoutManager);
        // Builds the row divider from a 10 dp size passed through DensityUtil.dip2px and the
        // bg_f6f6f6 colour.
        rvContent.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(this, 10), getResources().getColor(R.color.bg_f6f6f6)));
    }

    private void getMyOrders() {
        PlatOrdersRequest request = new PlatOrdersRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        // Sends the logged-in user's suId. The ProgressDispose subclass gets the loading text and
        // receives either the parsed order list in onNext or the failure in onError.
        HttpApis.httpPost(request, this, new ProgressDispose<List<PlatOrder>>(this, "数据加载中。。。") {
            @Override
            public void onNext(List<PlatOrder> platOrders) {
                orderList = platOrders;
                // A new adapter is attached on every response, even an empty one, so an empty
                // result clears the rows instead of leaving old ones on screen.
                adapter = new MyOrderAdapter();
                rvContent.setAdapter(adapter);
                // Null and empty are both treated as no orders: the empty-state view appears and a
                // toast reports that none were found.
                if (platOrders == null || platOrders.size() == 0) {
                    tvEmptyView.setVisibility(View.VISIBLE);
                    toastMsg("没有查询到订单");
                } else {
                    tvEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Runs the base error handling and then adds a failure toast. orderList and the
                // adapter are left as they were.
                super.onError(e);
                toastMsg("查询订单失败。。");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class MyOrderAdapter extends RecyclerView.Adapter<MyOrderViewHolder> {

        @Override
        public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PlatOrderActivity.this).inflate(R.layout.item_order, parent, false);
            return new MyOrderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyOrderViewHolder holder, final int position) {
            // State mapping: 1 awaiting payment, 2 paid, 3 cancelled, 4 cancelled on timeout, 5
            // not reviewed, 6 review rejected, 99 course withdrawn. Any other value, such as 0,
            // shows the generic other-state label.
            int state = orderList.get(position).getState();
            String stateStr = "";
            if (state == 1) {
                stateStr = "等待支付";
            } else if (state == 2) {
                stateStr = "支付完成";
            } else if (state == 3) {
                stateStr = "已取消";
            } else if (state == 4) {
                stateStr = "超时取消";
            } else if (state == 5) {
                stateStr = "未审核";
            } else if (state == 6) {
                stateStr = "审核不通过";
            } else if (state == 99) {
                stateStr = "课程已下架";
            } else {
                stateStr = "其它状态";
            }
            // State 1 shows pay and cancel, and state 2 shows only appraise. Any other state hides
            // the whole operation row; its buttons keep their old visibility, but their container
            // is gone. Rows are recycled, so each branch must set visibility explicitly.
            if (orderList.get(position).getState() == 1) {
                holder.ll_operate.setVisibility(View.VISIBLE);
                holder.btn_appraise.setVisibility(View.GONE);
                holder.btn_cancel_order.setVisibility(View.VISIBLE);
                holder.btn_pay.setVisibility(View.VISIBLE);
            } else if (orderList.get(position).getState() == 2) {
                holder.ll_operate.setVisibility(View.VISIBLE);
                holder.btn_appraise.setVisibility(View.VISIBLE);
                holder.btn_cancel_order.setVisibility(View.GONE);
                holder.btn_pay.setVisibility(View.GONE);
            } else {
                holder.ll_operate.setVisibility(View.GONE);
            }
            holder.tv_order_state.setText(stateStr);
            // Falls back to the default course cover when the image fails to load.
            Glide.with(PlatOrderActivity.this).load(orderList.get(position).getCoverUrl()).error(R.mipmap.ic_course_cover_default).into(holder.img_order_cover);
            holder.tv_order_id.setText("订单号：" + orderList.get(position).getOrderNumber());
            holder.tv_course_dimension.setText(orderList.get(position).getCreateDate());
            holder.tv_course_name.setText(orderList.get(position).getCoursewareName());
            String price = PublicUtils.StringScaleTwo(orderList.get(position).getPrice());
            // The price passes through PublicUtils.StringScaleTwo before the yuan sign is added in
            // front.
            holder.tv_order_money.setText("￥" + price);
            // Listeners are set again on each bind, so a recycled holder acts on its current
            // position. Each one reads orderList at click time.
            holder.btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    directToPay(orderList.get(position));
                }
            });
            holder.btn_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrder(orderList.get(position));
                }
            });
            holder.btn_appraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    directToAppraise(orderList.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero before the first load finishes or when the response was null.
            return (orderList == null) ? 0 : orderList.size();
        }
    }

    /**
     * Static, so it holds no reference to the activity. It looks up the row views once for each
     * inflated item.
     */
    static class MyOrderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_order_id;
        TextView tv_order_state;
        TextView tv_course_name;
        TextView tv_course_dimension;
        TextView tv_order_money;
        ImageView img_order_cover;

        LinearLayout ll_operate;
        Button btn_cancel_order;
        Button btn_pay;
        Button btn_appraise;

        public MyOrderViewHolder(View itemView) {
            super(itemView);
            tv_order_id = itemView.findViewById(R.id.tv_order_id);
            tv_order_state = itemView.findViewById(R.id.tv_order_state);
            tv_course_name = itemView.findViewById(R.id.tv_course_name);
            tv_course_dimension = itemView.findViewById(R.id.tv_course_dimension);
            tv_order_money = itemView.findViewById(R.id.tv_order_money);
            img_order_cover = itemView.findViewById(R.id.img_order_cover);
            ll_operate = itemView.findViewById(R.id.ll_operate);
            btn_cancel_order = itemView.findViewById(R.id.btn_cancel_order);
            btn_pay = itemView.findViewById(R.id.btn_pay);
            btn_appraise = itemView.findViewById(R.id.btn_appraise);
        }
    }

    /**
     * 支付
     */
    private void directToPay(PlatOrder order) {
        // Copies only the paid amount, course id, cover, name and order id into PayParams, which
        // travels to CheckOrderActivity under the "pay_params" extra.
        Intent intent = new Intent(PlatOrderActivity.this, CheckOrderActivity.class);
        PayParams params = new PayParams();
        params.setAmount(order.getPaidAmount());
        params.setCourseId(order.getCoursewareId());
        params.setCourseCover(order.getCoverUrl());
        params.setCourseName(order.getCoursewareName());
        params.setOrderId(order.getOrderId());
        intent.putExtra("pay_params", params);
        startActivity(intent);
    }

    /**
     * 去评价
     */
    private void directToAppraise(PlatOrder order) {
        Intent intent = new Intent(this, AppraiseActivity.class);
        // Passes only the course id, under the "course_id" key; the order itself is not passed on.
        intent.putExtra("course_id", order.getCoursewareId());
        startActivity(intent);
    }

    private void cancelOrder(final PlatOrder platOrder) {
        CancelOrderRequest request = new CancelOrderRequest();
        // Identifies the order by its order number, not its order id.
        request.setOrderNumber(platOrder.getOrderNumber());
        HttpApis.httpPost(request, this, new ProgressDispose<Object>() {
            @Override
            public void onNext(Object o) {
                // On success only the local copy is set to state 3 (cancelled), with no reload.
                // The rebind then shows the cancelled label and hides the operation row.
                platOrder.setState(3);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // Failure goes only to the base handling, and the order keeps its current state.
                super.onError(e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
