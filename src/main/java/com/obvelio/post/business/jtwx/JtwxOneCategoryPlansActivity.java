/*
 * Lists the plans of one training category, whose id comes from the "trainingCategoryId" extra (-1
 * when absent). Ids 1, 2 and 11 fetch company plans using JtwxHomeActivity.companyInfo, and any
 * other id fetches industry plans. Either response becomes the adapter's list and toggles the
 * empty label. The fetch runs once, in onCreate. For ids 3 and 4 an outlet icon leads to
 * OrganizationListActivity with the same id.
 */
package com.obvelio.post.business.jtwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.apply.OrganizationListActivity;
import com.obvelio.post.business.jtwx.bean.request.CompanyPlanRequest;
import com.obvelio.post.business.jtwx.bean.request.IndustryPlanRequest;
import com.obvelio.post.business.jtwx.bean.response.CompanyPlan;
import com.obvelio.post.business.jtwx.bean.response.IndustryPlan;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.DensityUtil;

import java.util.Date;
import java.util.List;

/**
 * 一个分类下的多个计划
 */
public class JtwxOneCategoryPlansActivity extends NormalActivity implements View.OnClickListener {

    RecyclerView rvPlanList;
    ImageView imgOutlet;
    TextView tvEmptyView;
    private JtwxPlanAdapter adapter;
    private int systemCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_jtwx_one_category);

        // Read before initView because initView uses it to decide whether the outlet icon is
        // shown.
        systemCategoryId = getIntent().getIntExtra("trainingCategoryId", -1);
        initView();

        // Example: id 11 from the home ztjy tile takes the company path, while 3, 4 or the default
        // -1 take the industry path.
        if (systemCategoryId == 1 || systemCategoryId == 2 || systemCategoryId == 11) {
            getAqjyPlans();
        } else {
            getIndustryPlans();
        }
    }

    private void initView() {
        setToolbarTitle("课程列表");
        imgOutlet = findViewById(R.id.img_outlet);
        imgOutlet.setOnClickListener(this);
        if (systemCategoryId == 4 || systemCategoryId == 3) {
            imgOutlet.setVisibility(View.VISIBLE);
        } else {
            imgOutlet.setVisibility(View.GONE);
        }
        rvPlanList = findViewById(R.id.rv_plan_list);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvPlanList.setLayoutManager(mLayoutManager);
        // Spacing is 10dp converted to pixels, the same as the home strip.
        rvPlanList.addItemDecoration(new RecyclerViewDivider(this, 0, DensityUtil.dip2px(this, 10), getResources().getColor(R.color.white)));
        tvEmptyView = findViewById(R.id.tv_empty_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 安全教育
     */
    private void getAqjyPlans() {
        CompanyPlanRequest request = new CompanyPlanRequest();
        request.setPlanBeginTimeSpanBegin("2020-03-03 00:00:00");
        request.setPlanBeginTimeSpanEnd(DateUtil.formatDateTime(new Date()));
        // Relies on the static companyInfo; the home screen opens ids 1 and 11 only when it is
        // non-null.
        request.setSoId(JtwxHomeActivity.companyInfo.getSoId());
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        // Besides the category, the request filters on training state 0 and uses the same start
        // bound and current-time end as the home screen.
        request.setTrainingState(0);
        request.setTrainingCategoryId(systemCategoryId);

        HttpApis.httpPost(request, this, new ProgressDispose<List<CompanyPlan>>() {
            @Override
            public void onNext(List<CompanyPlan> companyPlans) {
                // The first response creates the adapter around the received list. The empty label
                // is toggled on every response.
                if (adapter == null) {
                    adapter = new JtwxPlanAdapter(JtwxOneCategoryPlansActivity.this, companyPlans);
                    rvPlanList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                if (companyPlans.size() == 0) {
                    tvEmptyView.setVisibility(View.VISIBLE);
                } else {
                    tvEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    /**
     * 行业计划
     */
    private void getIndustryPlans() {
        IndustryPlanRequest request = new IndustryPlanRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        // The id is sent as a string built by concatenation, and no plan-time window is set,
        // unlike the home screen's industry request.
        request.setTrainingCategoryId(systemCategoryId + "");

        HttpApis.httpPost(request, this, new ProgressDispose<List<IndustryPlan>>() {
            @Override
            public void onNext(List<IndustryPlan> industryPlans) {
                if (adapter == null) {
                    adapter = new JtwxPlanAdapter(JtwxOneCategoryPlansActivity.this, industryPlans);
                    rvPlanList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                if (industryPlans.size() == 0) {
                    tvEmptyView.setVisibility(View.VISIBLE);
                } else {
                    tvEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Passes the same category id on so the organization list is scoped to this category.
        if (v.getId() == R.id.img_outlet) {
            Intent intent = new Intent(this, OrganizationListActivity.class);
            intent.putExtra("trainingCategoryId", systemCategoryId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
