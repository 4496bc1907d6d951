/*
 * Home screen of the training portal. Each onResume fetches the categories the user may sign up
 * for and stores them in ConstantsUtil.allSystemCategory. It then clears the shared recentPlans
 * list and chains plan requests: company plans and then industry plans when the static companyInfo
 * is set, otherwise industry plans only. Each request adds at most one plan per tracked category
 * to recentPlans, which the adapter shows in a horizontal strip. One progressDialog field is
 * shared across the chained requests. The menu tiles check the fetched categories, and for some
 * tiles companyInfo, before opening the single-category plan list.
 */
package com.obvelio.post.business.jtwx;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.CompanyBaseInfo;
import com.obvelio.post.business.home.bean.SystemCategory;
import com.obvelio.post.business.jtwx.bean.request.CompanyPlanRequest;
import com.obvelio.post.business.jtwx.bean.request.IndustryPlanRequest;
import com.obvelio.post.business.jtwx.bean.request.SystemCategoryRequest;
import com.obvelio.post.business.jtwx.bean.response.CompanyPlan;
import com.obvelio.post.business.jtwx.bean.response.IndustryPlan;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.dialog.AlertDialogFragment;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.LocationUtils;
import com.obvelio.post.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 交通网校主页面
 */
public class JtwxHomeActivity extends NormalActivity implements View.OnClickListener {

    /**
     * Bound once in initView; the four menu tiles and the my-plans label all route to this
     * activity's onClick.
     */
    RecyclerView rvRecentPlans;
    TextView tvMyPlans;
    TextView tvMenuAqjy;
    TextView tvMenuJxjy;
    TextView tvMenuCycp;
    TextView tvMenuZtjy;

    /**
     * Shared by the two chained plan requests. getAllAqjyPlans creates it, getAllIndustryPlans
     * only creates one while it is null, and industry onNext or either onError dismisses it and
     * resets it to null, so null means no dialog is showing.
     */
    DialogFragment progressDialog;

    private JtwxPlanAdapter adapter;
    /**
     * Handed to the adapter by reference, so adding or clearing here plus notifyDataSetChanged is
     * how the strip is refreshed. Holds up to three company picks followed by up to two industry
     * picks.
     */
    private List<CompanyPlan> recentPlans;

    /**
     * Static and also read by JtwxOneCategoryPlansActivity; null sends the home refresh down the
     * industry-only path and blocks two menu tiles.
     */
    public static CompanyBaseInfo companyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_jtwx_home);
        initView();
        // Only has to exist before onResume runs the first request, which always comes after
        // onCreate.
        recentPlans = new ArrayList<>();
    }

    private void initView() {
        setToolbarRightVisible(View.VISIBLE);
        setToolbarRight("个人中心");
        setToolbarTitle("交通网校");
        setToolbarRightOnclickListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JtwxHomeActivity.this, JtwxPersonalCenterActivity.class);
                startActivity(intent);
            }
        });
        tvMyPlans = findViewById(R.id.tv_my_plan);
        tvMyPlans.setOnClickListener(this);
        tvMenuAqjy = findViewById(R.id.tv_menu_aqjy);
        tvMenuAqjy.setOnClickListener(this);
        tvMenuJxjy = findViewById(R.id.tv_menu_jxjy);
        tvMenuJxjy.setOnClickListener(this);
        tvMenuCycp = findViewById(R.id.tv_menu_cycp);
        tvMenuCycp.setOnClickListener(this);
        tvMenuZtjy = findViewById(R.id.tv_menu_ztjy);
        tvMenuZtjy.setOnClickListener(this);
        rvRecentPlans = findViewById(R.id.rv_recent_plas);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvRecentPlans.setLayoutManager(mLayoutManager);
        // The 10dp spacing is converted to pixels for the current screen density before the
        // divider is built.
        rvRecentPlans.addItemDecoration(new RecyclerViewDivider(this, 1, DensityUtil.dip2px(this, 10), getResources().getColor(R.color.white)));
    }

    private void getCompanyBaseInfo(FragmentActivity context) {
    }

    /**
     * 获取所有可报名的分类
     */
    private void getSystemCategory() {
        SystemCategoryRequest request = new SystemCategoryRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        // Unlike the plan requests, this one uses the ProgressDispose constructor that takes a
        // context and message instead of managing progressDialog itself.
        HttpApis.httpPost(request, this, new ProgressDispose<List<SystemCategory>>(this, "数据请求中。。。") {
            @Override
            public void onNext(List<SystemCategory> allSystemCategory) {
                // hasCategoryPlan scans this list, so the menu tiles reflect the latest fetch.
                ConstantsUtil.allSystemCategory = allSystemCategory;
                // Clearing before refilling keeps repeated onResume calls from stacking duplicate
                // plans, and the immediate notify drops stale rows while the new requests run.
                if (recentPlans != null) recentPlans.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                if (companyInfo != null) {
                    getAllAqjyPlans();
                } else {//无公司信息时只获取行业计划
                    getAllIndustryPlans();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    /**
     * 获取所有的安全教育计划
     */
    private void getAllAqjyPlans() {
        CompanyPlanRequest request = new CompanyPlanRequest();
        // The lower bound is a fixed start string. The upper bound is the current time as
        // formatted by DateUtil.formatDateTime.
        request.setPlanBeginTimeSpanBegin("2020-03-03 00:00:00");
        request.setPlanBeginTimeSpanEnd(DateUtil.formatDateTime(new Date()));
        // Safe to dereference here only because getSystemCategory calls this method just when
        // companyInfo is non-null.
        request.setSoId(companyInfo.getSoId());
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        HttpApis.httpPost(request, this, new ProgressDispose<List<CompanyPlan>>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Storing the dialog in the shared field makes the following industry request see
                // it as non-null and reuse it, so one dialog spans both requests.
                progressDialog = FragmentDialogUtil.showAlertDialog(
                        JtwxHomeActivity.this,
                        "请求数据中。。。",
                        new AlertDialogFragment.AbDialogonDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        });
            }

            @Override
            public void onNext(List<CompanyPlan> companyPlans) {
                // Keeps the first paid plan (payState 1) per category, in response order. Example:
                // [AQZX unpaid, AQZX paid, AQLH paid, AQZX paid] adds the second and third
                // entries, giving two plans.
                if (companyPlans.size() > 0) {
                    boolean hasAddedAqzx = false;
                    boolean hasAddedAqlh = false;
                    boolean hasAddedZtjy = false;
                    for (CompanyPlan companyPlan : companyPlans) {
                        if (companyPlan.getTrainingCategoryId() == ConstantsUtil.TRAIN_CATEGORY_AQZX_ID && !hasAddedAqzx && companyPlan.getPayState() == 1) {
                            recentPlans.add(companyPlan);
                            hasAddedAqzx = true;
                        }
                        if (companyPlan.getTrainingCategoryId() == ConstantsUtil.TRAIN_CATEGORY_AQLH_ID && !hasAddedAqlh && companyPlan.getPayState() == 1) {
                            recentPlans.add(companyPlan);
                            hasAddedAqlh = true;
                        }
                        if (companyPlan.getTrainingCategoryId() == ConstantsUtil.TRAIN_CATEGORY_ZTJY_ID && !hasAddedZtjy && companyPlan.getPayState() == 1) {
                            recentPlans.add(companyPlan);
                            hasAddedZtjy = true;
                        }
                    }
                }
                // Industry plans are requested only after company plans succeed. The dialog is
                // left open for the industry callbacks to close.
                getAllIndustryPlans();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // On failure the chain stops: industry plans are never fetched, and the
                // recent-plan section is hidden.
                progressDialog.dismiss();
                progressDialog = null;
                ToastUtil.show(JtwxHomeActivity.this, t.getMessage());
                findViewById(R.id.ll_recent_plan).setVisibility(View.GONE);
            }
        });

    }

    private void getAllIndustryPlans() {
        IndustryPlanRequest request = new IndustryPlanRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setPlanBeginTimeSpanBegin("2020-03-03 00:00:00");
        request.setPlanBeginTimeSpanEnd(DateUtil.formatDateTime(new Date()));

        HttpApis.httpPost(request, this, new ProgressDispose<List<IndustryPlan>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Creates a dialog only on the industry-only path. When chained after company
                // plans, the dialog from that request is still open.
                if (progressDialog == null) {
                    progressDialog = FragmentDialogUtil.showAlertDialog(
                            JtwxHomeActivity.this,
                            "请求数据中。。。",
                            new AlertDialogFragment.AbDialogonDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                }
            }

            @Override
            public void onNext(List<IndustryPlan> industryPlans) {
                // This dismissal also closes the dialog opened by the company-plan request.
                progressDialog.dismiss();
                progressDialog = null;
                // There is no payState check here, only the first plan per category. These picks
                // are appended after any company picks, so the strip holds at most five plans.
                if (industryPlans.size() > 0) {
                    boolean hasAddedJxjy = false;
                    boolean hasAddedCycp = false;
                    for (IndustryPlan industryPlan : industryPlans) {
                        if (industryPlan.getTrainingCategoryId() == ConstantsUtil.TRAIN_CATEGORY_JXJY_ID && !hasAddedJxjy) {
                            recentPlans.add(industryPlan);
                            hasAddedJxjy = true;
                        }
                        if (industryPlan.getTrainingCategoryId() == ConstantsUtil.TRAIN_CATEGORY_CYCP_ID && !hasAddedCycp) {
                            recentPlans.add(industryPlan);
                            hasAddedCycp = true;
                        }
                    }
                }
                // The adapter is built once around recentPlans. Later refreshes only notify,
                // because the list object is the same.
                if (adapter == null) {
                    adapter = new JtwxPlanAdapter(JtwxHomeActivity.this, recentPlans);
                    rvRecentPlans.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                setCurrentPlansVisibility();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                progressDialog.dismiss();
                progressDialog = null;
                ToastUtil.show(JtwxHomeActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermission() {
        // RxPermissions request() emits one combined boolean, which is true only if both location
        // permissions are granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            getLocation();
                        } else {
                            ToastUtil.show(JtwxHomeActivity.this, "位置授权被拒绝，无法定位您的位置信息。");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 每10秒定位一次
     */
    private void getLocation() {
        // The interval fires immediately and then every 10 seconds on the io scheduler. Each tick
        // asks LocationUtils for a fix with this activity as context.
        Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        LocationUtils.getLocation(JtwxHomeActivity.this);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so coming back from a sub-screen refetches
        // categories and rebuilds the recent plans.
        getSystemCategory();
    }

    /**
     * 根据是否有最近计划显示或隐藏最近计划区域
     */
    private void setCurrentPlansVisibility() {
        if (recentPlans == null || recentPlans.size() == 0) {
            findViewById(R.id.ll_recent_plan).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_recent_plan).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A linear scan that returns true as soon as any fetched category has the given id.
     */
    private boolean hasCategoryPlan(int id) {
        for (SystemCategory systemCategory : ConstantsUtil.allSystemCategory) {
            if (id == systemCategory.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The aqjy (id 1) and ztjy (id 11) tiles need both a matching fetched category and
        // companyInfo. The jxjy (3) and cycp (4) tiles open directly. The id goes in the
        // "trainingCategoryId" extra that the next screen uses to choose its request type.
        if (v.getId() == R.id.tv_menu_aqjy) {
            if (hasCategoryPlan(1)) {
                if (companyInfo == null) {
                    toastMsg("当前没有报名安全教育");
                } else {
                    Intent intent = new Intent(this, JtwxOneCategoryPlansActivity.class);
                    intent.putExtra("trainingCategoryId", 1);
                    startActivity(intent);
                }
            } else {
                ToastUtil.show(this, "没有安全月度相关计划，如有需要请联系您公司负责人报名。");
            }
        } else if (v.getId() == R.id.tv_menu_ztjy) {
            if (hasCategoryPlan(11)) {
                if (companyInfo == null) {
                    toastMsg("当前没有报名安全教育");
                } else {
                    Intent intent = new Intent(this, JtwxOneCategoryPlansActivity.class);
                    intent.putExtra("trainingCategoryId", 11);
                    startActivity(intent);
                }
            } else {
                ToastUtil.show(this, "没有专题教育相关计划，如有需要请联系您公司负责人报名。");
            }
        } else if (v.getId() == R.id.tv_menu_jxjy) {
            Intent intent = new Intent(this, JtwxOneCategoryPlansActivity.class);
            intent.putExtra("trainingCategoryId", 3);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_menu_cycp) {
            Intent intent = new Intent(this, JtwxOneCategoryPlansActivity.class);
            intent.putExtra("trainingCategoryId", 4);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_my_plan) {
            startActivity(new Intent(this, JtwxAllPlansActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
