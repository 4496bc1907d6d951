/*
 * Shows the logged-in user's enterprise-training orders as a paged list with pull-to-refresh and
 * load-more. getQypxOrder requests one page into the shared qypxOrders list, and pageNo together
 * with hasNextPageData track where paging stands between calls. onRefresh resets to page 1 and
 * clears the list before fetching, while onLoadMore advances the page only when the last response
 * was a full page. Each order row has a nested list of its courses, with buttons to open a
 * check-order screen, cancel the order, or rate a course.
 */
package com.obvelio.post.business.qypx;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.mine.AppraiseActivity;
import com.obvelio.post.business.order.CancelOrderRequest;
import com.obvelio.post.business.qypx.bean.QypxOrder;
import com.obvelio.post.business.qypx.bean.QypxOrderRequest;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.PageResult;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.GlideRoundTransform;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业培训订单列表
 */
public class QypxOrderListActivity extends NormalActivity implements OnRefreshLoadMoreListener {

    /**
     * Created lazily by the first successful page response, so it is null until then; onRefresh
     * and cancelOrder only notify it once it exists.
     */
    private QypxOrderAdapter adapter;
    //分页参数
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Set after each response: true when the page came back full, which is the only case where
     * onLoadMore issues another request.
     */
    private boolean hasNextPageData = false;
    SmartRefreshLayout refreshLayout;
    RecyclerView rvContent;
    /**
     * Holds every loaded page in order. Both adapters index into it, so it must only change
     * alongside a notify call.
     */
    private List<QypxOrder> qypxOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.layout_single_refresh_list);
        initView();
        qypxOrders = new ArrayList<>();
    }

    private void initView() {
        setToolbarTitle("企业培训订单");
        rvContent = findViewById(R.id.rv_content);
        LinearLayoutManager orderPlanLayoutMg = new LinearLayoutManager(this);
        rvContent.setLayoutManager(orderPlanLayoutMg);
        rvContent.addItemDecoration(new RecyclerViewDivider(this, RecyclerView.HORIZONTAL,
                DensityUtil.dip2px(this, 10), getResources().getColor(R.color.bg_f2f2f2)));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Starts the first load through the same onRefresh path a manual pull uses.
        refreshLayout.autoRefresh();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without a full previous page, no request is sent and the footer switches to its
        // no-more-data state.
        if (!hasNextPageData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // pageNo is advanced before the request, and onError steps it back if the request
            // fails.
            pageNo++;
            getQypxOrder();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNo = 1;
        // The list is emptied and the adapter notified before the request is sent. Otherwise page
        // 1 would be appended to stale rows, and the RecyclerView could keep positions that no
        // longer exist.
        qypxOrders.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getQypxOrder();
    }

    /**
     * 获取企业培训订单
     */
    private void getQypxOrder() {
        QypxOrderRequest qypxOrderRequest = new QypxOrderRequest();
        // The user id comes from the application-wide login result, so this needs a logged-in
        // session.
        qypxOrderRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        qypxOrderRequest.setPageNo(pageNo);
        qypxOrderRequest.setPageSize(pageSize);
        HttpApis.httpPost(qypxOrderRequest, this, new ProgressDispose<PageResult<QypxOrder>>() {
            @Override
            public void onNext(PageResult<QypxOrder> qypxOrderPageResult) {
                // A null records list adds nothing, but the rest of the callback still runs so the
                // refresh or load-more indicator is finished.
                if (qypxOrderPageResult.getRecords() != null) {
                    qypxOrders.addAll(qypxOrderPageResult.getRecords());
                }

                if (adapter == null) {
                    adapter = new QypxOrderAdapter();
                    rvContent.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // A page counts as full when it holds at least pageSize records. With pageSize 20,
                // 20 records allow another load, while 13 records end paging. If the total is
                // exactly 20, the next request returns an empty page and sets this to false.
                if (qypxOrderPageResult.getRecords() != null && qypxOrderPageResult.getRecords().size() >= pageSize) {
                    hasNextPageData = true;
                } else {
                    hasNextPageData = false;
                }
                // pageNo tells a refresh from a load-more, so the matching indicator is the one
                // that gets finished.
                if (pageNo == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (pageNo == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    // Reverting the increment from onLoadMore means the next load-more retries the
                    // same page instead of skipping it.
                    pageNo--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(QypxOrder platOrder) {
        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
        cancelOrderRequest.setOrderNumber(platOrder.getOrderNumber());
        HttpApis.httpPost(cancelOrderRequest, this, new ProgressDispose<Object>() {
            @Override
            public void onNext(Object o) {
                // Only the local copy is marked as state 3, with no refetch. The rebind then shows
                // it as cancelled and hides its operate row.
                platOrder.setState(3);
                adapter.notifyDataSetChanged();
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

    class QypxOrderViewHolder extends RecyclerView.ViewHolder {


        TextView tv_order_number;
        TextView tv_order_state;
        TextView tv_discount_tip;
        TextView tv_discount_money;
        TextView tv_money;
        Button btn_operate;
        Button btn_cancel_order;
        /**
         * Looked up in setChildItems rather than in the constructor, so it is only assigned once a
         * row is bound.
         */
        RecyclerView rvChildCourse;
        LinearLayout ll_operate;

        public QypxOrderViewHolder(View itemView) {
            super(itemView);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            tv_order_state = itemView.findViewById(R.id.tv_order_state);
            tv_discount_tip = itemView.findViewById(R.id.tv_discount_tip);
            tv_discount_money = itemView.findViewById(R.id.tv_discount_money);
            tv_money = itemView.findViewById(R.id.tv_money);
            btn_operate = itemView.findViewById(R.id.btn_operate);
            btn_cancel_order = itemView.findViewById(R.id.btn_cancel_order);
            ll_operate = itemView.findViewById(R.id.ll_operate);
        }

        public void setChildItems(final int pos) {
            rvChildCourse = itemView.findViewById(R.id.rv_child_course);
            LinearLayoutManager layoutManager = new LinearLayoutManager(QypxOrderListActivity.this);
            // Holders are reused across rows, so the divider is added only on the first bind.
            // Without this check every rebind would stack one more decoration.
            if (rvChildCourse.getItemDecorationCount() == 0)
            rvChildCourse.addItemDecoration(new RecyclerViewDivider(QypxOrderListActivity.this, RecyclerView.HORIZONTAL,
                    DensityUtil.dip2px(QypxOrderListActivity.this, 1), getResources().getColor(R.color.bg_f2f2f2)));
            rvChildCourse.setLayoutManager(layoutManager);
            // A new child adapter is built on every bind, tied to the order at this position.
            rvChildCourse.setAdapter(new QypxOrderChildAdapter(qypxOrders.get(pos)));
        }
    }

    static class QypxOrderChildViewHolder extends RecyclerView.ViewHolder {
        ImageView img_order_cover;
        TextView tv_course_name;
        Button btn_appraise;
        TextView tv_so_name;

        public QypxOrderChildViewHolder(View itemView) {
            super(itemView);
            img_order_cover = itemView.findViewById(R.id.img_order_cover);
            tv_course_name = itemView.findViewById(R.id.tv_course_name);
            btn_appraise = itemView.findViewById(R.id.btn_appraise);
            tv_so_name = itemView.findViewById(R.id.tv_so_name);
        }
    }


    class QypxOrderAdapter extends RecyclerView.Adapter<QypxOrderViewHolder> {
        @NonNull
        @Override
        public QypxOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(QypxOrderListActivity.this).inflate(R.layout.item_qypx_order, parent, false);
            return new QypxOrderViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull final QypxOrderViewHolder holder, final int position) {
            // The nested course list is filled before the order fields are set.
            holder.setChildItems(position);
            holder.tv_order_number.setText("订单号：" + qypxOrders.get(position).getOrderNumber());
            // State 2 shows as purchased, state 3 as cancelled, and every other value as awaiting payment.
            int state = qypxOrders.get(position).getState();
            holder.tv_order_state.setText(state == 2 ? "购买成功" : state == 3 ? "已取消" : "待付款");
            holder.tv_money.setText("￥" + qypxOrders.get(position).getPaidAmount());
            // The operate row stays visible for any state other than 2 and 3.
            if (state == 2 || state == 3) {
                holder.ll_operate.setVisibility(View.GONE);
            } else {
                holder.ll_operate.setVisibility(View.VISIBLE);
            }
            holder.btn_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(QypxOrderListActivity.this, QypxCheckOrderActivity.class);
                    intent.putExtra("qypx_order", qypxOrders.get(position));
                    startActivity(intent);
                }
            });
            holder.btn_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelOrder(qypxOrders.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return qypxOrders.size();
        }
    }

    class QypxOrderChildAdapter extends RecyclerView.Adapter<QypxOrderChildViewHolder> {
        QypxOrder qypxOrder;

        public QypxOrderChildAdapter(QypxOrder qypxOrder) {
            this.qypxOrder = qypxOrder;
        }

        @NonNull
        @Override
        public QypxOrderChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(QypxOrderListActivity.this).inflate(R.layout.item_qypx_order_child, parent, false);
            return new QypxOrderChildViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull QypxOrderChildViewHolder holder, int position) {
            // The cover is center-cropped and rounded, and the default cover image is shown when
            // loading fails.
            Glide.with(QypxOrderListActivity.this)
                    .load(qypxOrder.getCoursewareList().get(position).getCoverUrl())
                    .transform(new CenterCrop(), new GlideRoundTransform(QypxOrderListActivity.this, 10))
                    .error(R.mipmap.ic_course_cover_default).into(holder.img_order_cover);
            holder.tv_course_name.setText(qypxOrder.getCoursewareList().get(position).getName());
            holder.btn_appraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(QypxOrderListActivity.this, AppraiseActivity.class);
                    // The course id is read from the order's courseware list when the button is
                    // tapped, not when the row is bound.
                    intent.putExtra("course_id", qypxOrder.getCoursewareList().get(position).getId());
                    startActivity(intent);
                }
            });
            holder.tv_so_name.setText(qypxOrder.getCoursewareList().get(position).getOnlineSchoolName());
        }

        @Override
        public int getItemCount() {
            // An order with a null courseware list shows no course rows.
            return qypxOrder.getCoursewareList() == null ? 0 : qypxOrder.getCoursewareList().size();
        }
    }
}
