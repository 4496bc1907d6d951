/*
 * Shows the signed-in user's training plans in a list that can be filtered by category, learning
 * state and date range, each chosen from one shared dropdown popup. onCreate builds the views and
 * the three filter lists and selects the first entry of each. onResume and every filter choice
 * call getPlans, which picks one or two request observables depending on the category and on
 * whether JtwxHomeActivity.companyInfo is set. Results from the merged requests are appended to
 * planList, which the adapter holds directly, so clearing and refilling that list is how the
 * screen refreshes. Subscriptions are collected in disposables and disposed in onDestroy.
 */
package com.obvelio.post.business.jtwx;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.SystemCategory;
import com.obvelio.post.business.jtwx.bean.DateRange;
import com.obvelio.post.business.jtwx.bean.LearnState;
import com.obvelio.post.business.jtwx.bean.request.CompanyPlanRequest;
import com.obvelio.post.business.jtwx.bean.request.IndustryPlanRequest;
import com.obvelio.post.business.jtwx.bean.response.CompanyPlan;
import com.obvelio.post.business.jtwx.bean.response.IndustryPlan;
import com.obvelio.post.customview.FilterPopup;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.dialog.AlertDialogFragment;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.TypeToken;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Class description：所有学习训练计划
 */
public class JtwxAllPlansActivity extends NormalActivity implements View.OnClickListener, FilterPopup.OnFilterItemClick {

    /**
     * The three filter labels open the popup when tapped, and after a selection each shows the
     * name of the chosen entry.
     */
    TextView tvCategory;
    TextView tvDate;
    TextView tvState;
    RecyclerView rvPlanList;
    /**
     * 进度框
     */
    DialogFragment progressDialog;
    /**
     * One popup instance serves all three filters: onClick passes it the anchor, the names and a
     * type code, and that code comes back in onFilterItemClick.
     */
    FilterPopup popupWindow;
    View popupContentView;

    /**
     * 培训计划定义类别
     */
    private List<SystemCategory> categoryList;
    /**
     * 日期范围
     */
    private List<DateRange> rangeList;
    /**
     * 学习状态范围
     */
    private List<LearnState> stateList;

    /**
     * 训练方式
     */
    private SystemCategory curCategory;
    /**
     * 学习状态
     */
    private LearnState curState;

    /**
     * 日期范围
     */
    private DateRange curRange;
    /**
     * 培训计划列表
     */
    private List<CompanyPlan> planList;
    /**
     * 培训计划adapter
     */
    private JtwxPlanAdapter adapter;
    /**
     * 进行中的请求
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_jtwx_all_plan);
        initView();
        initFilterData();
    }

    private void initView() {
        setToolbarTitle("我的课程");
        tvCategory = findViewById(R.id.tv_category);
        tvCategory.setOnClickListener(this);
        tvDate = findViewById(R.id.tv_date);
        tvDate.setOnClickListener(this);
        tvState = findViewById(R.id.tv_state);
        tvState.setOnClickListener(this);
        rvPlanList = findViewById(R.id.rv_plan_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPlanList.setLayoutManager(layoutManager);
        rvPlanList.addItemDecoration(new RecyclerViewDivider(this, 0, DensityUtil.dip2px(this, 12), getResources().getColor(R.color.bg_f2f2f2)));
        popupContentView = LayoutInflater.from(this).inflate(R.layout.layout_filter_popup, null);
        // The popup is a third of the screen width, for example 360 px on a 1080 px wide display,
        // and its height wraps its content.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        popupWindow = new FilterPopup(this, popupContentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnFilterItemClick(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    private void initFilterData() {
        // The lists built here fix the order shown in the popup, and onFilterItemClick indexes
        // them by position, so names and entries must stay in the same order.
        categoryList = new ArrayList<>();
        SystemCategory category = new SystemCategory();
        // Id 0 is the "all" category, and getPlans and getIndustryPlans treat 0 as no category
        // filter.
        category.setId(0);
        category.setName("全部");
        categoryList.add(category);
        categoryList.addAll(ConstantsUtil.allSystemCategory);
        rangeList = new ArrayList<>();
        // Range ids are month counts that the request builders multiply by 31 days. The first
        // entry, 240, is the default and reaches back 240 * 31 = 7440 days from now.
        rangeList.add(new DateRange(240, "日期范围"));
        rangeList.add(new DateRange(1, "一个月之内"));
        rangeList.add(new DateRange(3, "三个月之内"));
        rangeList.add(new DateRange(6, "半年之内"));
        rangeList.add(new DateRange(12, "一年之内"));
        rangeList.add(new DateRange(36, "三年之内"));
        rangeList.add(new DateRange(72, "六年之内"));
        stateList = new ArrayList<>();
        // State id 0 means all. getIndustryPlans leaves the state out when it is 0, while
        // getAqjyPlans sends it unchanged.
        stateList.add(new LearnState(0, "全部"));
        stateList.add(new LearnState(1, "已完成"));
        stateList.add(new LearnState(2, "学习中"));
        stateList.add(new LearnState(3, "未学习"));
        // Each filter starts on its first entry, so getPlans can read all three current values
        // before the user picks anything.
        curCategory = categoryList.get(0);
        curRange = rangeList.get(0);
        curState = stateList.get(0);
    }

    /**
     * 获取计划数据
     */
    private void getPlans() {
        Observable[] observables;
        // For all categories, plans come from both sources when a company is known, otherwise only
        // from the industry source. For a specific category, ids 3 and 4 use the industry source
        // and the others use the company source, or an empty list when there is no company info.
        if (curCategory.getId() == 0) {//全部
            if (JtwxHomeActivity.companyInfo == null) {
                observables = new Observable[1];
                observables[0] = getIndustryPlans();
            } else {
                observables = new Observable[2];
                observables[0] = getAqjyPlans();
                observables[1] = getIndustryPlans();
            }
        } else {
            observables = new Observable[1];
            if (curCategory.getId() == 3 || curCategory.getId() == 4) {//本地行业平台计划
                observables[0] = getIndustryPlans();
            } else {//安全教育学习平台计划
                if (JtwxHomeActivity.companyInfo != null) {
                    observables[0] = getAqjyPlans();
                } else {//无公司信息时没有安全教育计划
                    observables[0] = Observable.just(new ArrayList<CompanyPlan>());
                }
            }
        }
        // Clearing in place keeps the adapter bound to the same list object, so the old rows
        // disappear before the new results arrive.
        if (planList != null) {
            planList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // mergeArray emits each source's list as it arrives, so with two sources onNext runs twice
        // and both lists are appended in arrival order.
        Observable.mergeArray(observables).subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
                // The progress dialog is shown once per getPlans call, when the merged stream is
                // subscribed, and it is dismissed in onError or onComplete.
                progressDialog = FragmentDialogUtil.showAlertDialog(JtwxAllPlansActivity.this, "请求数据中。。。", new AlertDialogFragment.AbDialogonDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }

            @Override
            public void onNext(Object value) {
                // This local planList shadows the field, which is why the field is written below
                // as JtwxAllPlansActivity.this.planList.
                List<CompanyPlan> planList = (List<CompanyPlan>) value;
                if (JtwxAllPlansActivity.this.planList == null) {
                    JtwxAllPlansActivity.this.planList = new ArrayList<>();
                }
                JtwxAllPlansActivity.this.planList.addAll(planList);
                // The adapter is created around the field list on the first emission and is only
                // notified after that.
                if (adapter == null) {
                    adapter = new JtwxPlanAdapter(JtwxAllPlansActivity.this, JtwxAllPlansActivity.this.planList);
                    rvPlanList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // With a plain merge the first error ends the whole stream, so rows already
                // appended stay and the remaining sources are dropped.
                progressDialog.dismiss();
                ToastUtil.show(JtwxAllPlansActivity.this, throwable.getMessage());
            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 安全教育平台计划
     */
    private Observable getAqjyPlans() {
        // Requires JtwxHomeActivity.companyInfo to be non-null, which getPlans checks before
        // calling. The span runs from months * 31 days ago to now, so three months gives 93 days.
        int months = curRange.getRangeId();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 0 - (months * 31));
        CompanyPlanRequest companyPlanRequest = new CompanyPlanRequest();
        companyPlanRequest.setPlanBeginTimeSpanBegin(DateUtil.formatDateTime(cal.getTime()));
        companyPlanRequest.setPlanBeginTimeSpanEnd(DateUtil.formatDateTime(new Date()));
        companyPlanRequest.setSoId(JtwxHomeActivity.companyInfo.getSoId());
        companyPlanRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        companyPlanRequest.setTrainingState(curState.getStateId());
        // Unlike the industry request, this one sends the state and the category even when they
        // are 0.
        companyPlanRequest.setTrainingCategoryId(curCategory.getId());
        return HttpApis.httpObservable(companyPlanRequest, TypeToken.get(new TypeToken<List<CompanyPlan>>() {
        }.getType()));
    }

    /**
     * 本地行业平台计划
     */
    private Observable getIndustryPlans() {
        int months = curRange.getRangeId();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 0 - (months * 31));
        IndustryPlanRequest industryPlanRequest = new IndustryPlanRequest();
        industryPlanRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        // Dates are only sent for a positive month count. Every entry in rangeList is positive, so
        // with the current lists the span is always set.
        if (months > 0) {
            industryPlanRequest.setPlanBeginTimeSpanBegin(DateUtil.formatDateTime(cal.getTime()));
            industryPlanRequest.setPlanBeginTimeSpanEnd(DateUtil.formatDateTime(new Date()));
        }
        // Category and state are sent as strings and left unset when they are 0, meaning no
        // filter.
        if (curCategory.getId() != 0) {
            industryPlanRequest.setTrainingCategoryId(String.valueOf(curCategory.getId()));
        }
        if (curState.getStateId() != 0) {
            industryPlanRequest.setTrainingState(String.valueOf(curState.getStateId()));
        }
        return HttpApis.httpObservable(industryPlanRequest, TypeToken.get(new TypeToken<List<IndustryPlan>>() {
        }.getType()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plans reload each time the screen returns to the foreground, and this is also the first
        // load, since onCreate does not request plans.
        getPlans();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_category) {
            // The type codes 1, 2 and 3 used here must match the branches in onFilterItemClick.
            popupWindow.showPopup(tvCategory, getCategoryNames(), 1);
        } else if (v.getId() == R.id.tv_state) {
            popupWindow.showPopup(tvState, getStateNames(), 2);
        } else if (v.getId() == R.id.tv_date) {
            popupWindow.showPopup(tvDate, getDateNames(), 3);
        }
    }

    private List<String> getCategoryNames() {
        List<String> tempList = new ArrayList<>();
        for (SystemCategory info : categoryList) {
            tempList.add(info.getName());
        }
        return tempList;
    }

    private List<String> getStateNames() {
        List<String> tempList = new ArrayList<>();
        for (LearnState info : stateList) {
            tempList.add(info.getStateName());
        }
        return tempList;
    }

    private List<String> getDateNames() {
        List<String> tempList = new ArrayList<>();
        for (DateRange info : rangeList) {
            tempList.add(info.getRangeName());
        }
        return tempList;
    }

    @Override
    public void onFilterItemClick(int titleType, int whichClick) {
        // whichClick is a position in the names list, which getCategoryNames, getStateNames and
        // getDateNames build in the same order as their source lists.
        popupWindow.dismiss();
        if (titleType == 1) {//类别
            curCategory = categoryList.get(whichClick);
            tvCategory.setText(curCategory.getName());
        } else if (titleType == 2) {//状态
            curState = stateList.get(whichClick);
            tvState.setText(curState.getStateName());
        } else if (titleType == 3) {//日期
            curRange = rangeList.get(whichClick);
            tvDate.setText(curRange.getRangeName());
        }
        // Any choice triggers a fresh request, including choosing the entry that is already
        // selected.
        getPlans();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super cuts off pending requests, so no callback reaches the views or
        // the dialog after destroy.
        disposables.dispose();
        super.onDestroy();
    }
}
