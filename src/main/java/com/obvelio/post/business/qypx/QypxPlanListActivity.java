/*
 * Shows the signed-in user's enterprise training plans as a paged list with pull-to-refresh and
 * load-more. onRefresh empties planList, sets pageNo back to 1 and calls getQypxPlans; onLoadMore
 * calls it for the next page. The response callback appends records to planList, advances pageNo
 * and tells the refresh layout whether more pages may follow. PlanAdapter reads planList directly,
 * so the callback and the adapter share that list. Tapping a row opens a different page by pay
 * state, and the toolbar's right button opens the personal center.
 */
package com.obvelio.post.business.qypx;

import android.content.Intent;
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
import com.obvelio.post.business.home.bean.MyCourse;
import com.obvelio.post.business.qypx.bean.QypxPlan;
import com.obvelio.post.business.qypx.bean.QypxPlanListRequest;
import com.obvelio.post.customview.CircularPercentView;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.PageResult;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.PublicUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class QypxPlanListActivity extends NormalActivity
        implements OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * pageNo is the page the next request asks for. It starts at 1, onRefresh sets it back to 1,
     * and each successful response adds one. For example, a first load and then two load-mores
     * request pages 1, 2 and 3. pageSize is sent with every request and is also the count that
     * marks a page as full.
     */
    private int pageSize = 10, pageNo = 1;

    RefreshLayout refreshLayout;
    RecyclerView rvQypxLst;

    private PlanAdapter adapter;
    /**
     * Created on the first successful response and null before then; getItemCount reports null as
     * zero rows.
     */
    private List<QypxPlan> planList;

    TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_qypx_plan_list);
        initView();
    }

    private void initView() {
        setToolbarRight("个人中心");
        setToolbarTitle("企业培训");
        setToolbarRightVisible(View.VISIBLE);
        setToolbarRightOnclickListen(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Starts the first load through the refresh listener set just above, so onCreate sends no
        // separate request.
        refreshLayout.autoRefresh();

        rvQypxLst = findViewById(R.id.rv_qypx_list);
        //线性布局的构造器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置布局管理器
        rvQypxLst.setLayoutManager(manager);
        //给rv设置分割线
        rvQypxLst.addItemDecoration(new RecyclerViewDivider(this, 0,
                DensityUtil.dip2px(this, 10), getResources().getColor(R.color.white)));

        adapter = new PlanAdapter();
        rvQypxLst.setAdapter(adapter);

        tvEmpty = findViewById(R.id.tv_empty_view);
    }

    /**
     * Asks for page pageNo of this user's plans, using the suId from the login result held by the
     * application object.
     */
    private void getQypxPlans() {
        QypxPlanListRequest request = new QypxPlanListRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);

        HttpApis.httpPost(request, this, new ProgressDispose<PageResult<QypxPlan>>() {
            @Override
            public void onNext(PageResult<QypxPlan> qypxPlanPageResult) {
                List<QypxPlan> records = qypxPlanPageResult.getRecords();
                if (planList == null) {
                    planList = new ArrayList<>();
                }
                // Page 1 is appended to the list that onRefresh has just emptied, and only the
                // refresh indicator is finished. Load-more stays open even when page 1 holds fewer
                // than pageSize records.
                if (pageNo == 1) {
                    if (records != null) {
                        planList.addAll(records);
                    }
                    refreshLayout.finishRefresh();
                } else if (records != null && records.size() != 0) {
                    // A short later page is treated as the last one. For example, 4 records with a
                    // pageSize of 10 disables load-more, while a full page of 10 leaves it open.
                    if (records.size() < pageSize) {
                        planList.addAll(records);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        planList.addAll(records);
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // A null or empty later page lands here and also turns off further load-more.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                adapter.notifyDataSetChanged();
                // Raised after every successful response, including an empty later page, so the
                // first load-more after a refresh asks for page 2.
                pageNo++;

                // The empty-state text shows only when no plan has been loaded on any page.
                if (planList.size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // pageNo is not advanced on failure, so the next refresh or load-more asks for the
                // same page again.
                if (pageNo == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    class PlanAdapter extends RecyclerView.Adapter<PlanAdapterViewHolder> {
        @NonNull
        @Override
        public PlanAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(QypxPlanListActivity.this)
                    .inflate(R.layout.item_jtwx_plan_no_pay, parent, false);
            return new PlanAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PlanAdapterViewHolder holder, int position) {
            QypxPlan plan = planList.get(position);

            //进度
            float progress = sumPlanProcess(plan);
            // The averaged progress from sumPlanProcess is passed through numScaleTwo before the
            // circular view shows it.
            holder.cpvPlan.setProgress(PublicUtils.numScaleTwo(progress));

            //支付状态
            if (plan.getPayState() == 1) {//未支付
                holder.tvPlanPayState.setVisibility(View.VISIBLE);
                holder.tvPlanPayState.setText("未支付");
            } else if (plan.getPayState() == 2) {//已支付
                holder.tvPlanPayState.setVisibility(View.INVISIBLE);
            }

            //标题
            holder.tvPlanName.setText(plan.getName());

            //企业
            holder.tvSoName.setText(plan.getTrainingCompanyName());

            //订单创建时间
            holder.tvPlanDate.setVisibility(View.INVISIBLE);

            //其余部分，对条目的单击事件进行判断。
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A pay state of 1 opens the order check page and a pay state of 2 opens the
                    // plan's course list. Both pass the whole plan under the "qypx_plan" extra,
                    // and any other state does nothing on tap.
                    if (plan.getPayState() == 1) {//未支付
                        Intent intent = new Intent(QypxPlanListActivity.this,
                                QypxCheckOrderActivity.class);
                        intent.putExtra("qypx_plan", plan);
                        startActivity(intent);
                    } else if (plan.getPayState() == 2) {//已支付
                        Intent intent = new Intent(QypxPlanListActivity.this,
                                QypxPlanCoursesActivity.class);
                        intent.putExtra("qypx_plan", plan);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return planList == null ? 0 : planList.size();
        }

        /**
         * Averages getLearnedProgress over the plan's courseware. For example, three courses at
         * 100, 50 and 0 give 150 / 3 = 50. A null plan, a null list or an empty list returns 0
         * before the division, so it never divides by zero.
         */
        private float sumPlanProcess(QypxPlan qypxPlan) {
            if (qypxPlan == null || qypxPlan.getCoursewareList() == null
                    || qypxPlan.getCoursewareList().size() == 0)
                return 0.0f;

            float sumProcess = 0;
            List<MyCourse> courseList = qypxPlan.getCoursewareList();
            for (MyCourse course : courseList) {
                sumProcess += course.getLearnedProgress();
            }

            return sumProcess / (float) courseList.size();
        }
    }

    static class PlanAdapterViewHolder extends RecyclerView.ViewHolder{
        CircularPercentView cpvPlan;
        TextView tvPlanPayState, tvPlanName, tvSoName, tvPlanDate;

        public PlanAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            cpvPlan = itemView.findViewById(R.id.cpv_plan);
            tvPlanPayState = itemView.findViewById(R.id.tv_plan_pay_state);
            tvPlanName = itemView.findViewById(R.id.tv_plan_name);
            tvPlanDate = itemView.findViewById(R.id.tv_plan_date);
            tvSoName = itemView.findViewById(R.id.tv_so_name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_right) {
            startActivity(new Intent(this, QypxPersonalCenterActivity.class));
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getQypxPlans();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing here, before the request, keeps the rows of the previous load from appearing
        // twice when page 1 is appended again.
        if (planList != null && planList.size() > 0) {
            planList.clear();
            adapter.notifyDataSetChanged();
        }
        pageNo = 1;
        getQypxPlans();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
