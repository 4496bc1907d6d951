/*
 * Shows a paged course search, narrowed by two dimension ids taken from the launching intent, as
 * one list with a header row above each category's courses. Every reload goes through onRefresh:
 * the first load, a pull, a sort change, a search tap and a return from course details all clear
 * the grouping state, reset to page 1 and post a request, while load-more advances the page. Each
 * response is merged into a map of category id to rows plus an ordered list of header items, and
 * the adapter flattens these into header and course rows. The sort code and direction sent with
 * each request come from the radio group and click handlers.
 */
package com.obvelio.post.business.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.home.bean.request.GetCourseTrainRequest;
import com.obvelio.post.business.home.bean.response.GetCourseTrainResult;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.business.search.bean.DimensionPlatCourse;
import com.obvelio.post.business.search.bean.SearchDimensionCourseRequest;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.PageResult;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.GlideRoundTransform;
import com.obvelio.post.utils.PublicUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索课程(附带维度名和维度id的搜索)
 * */

public class SearchCourseWithDimensionActivity extends NormalActivity implements OnRefreshLoadMoreListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Bound in initView; the refresh, sort and adapter callbacks all reach these views.
     */
    TextView btnCourseCenterSearch;
    RecyclerView rvDimensionCourses;
    SmartRefreshLayout refreshLayoutCourse;
    EditText etCourseCenterFilter;
    RadioGroup rgSortCategory;
    RadioButton rbPrice, rbRecent, rbSellAmount;
    TextView tvEmptyView;

    /**
     * Rebuilt from data and dimensions by buildData after each successful response.
     */
    private DimensionCourseAdapter adapter;

    // 课程详情页返回后刷新列表，需在页面启动前注册
    private final ActivityResultLauncher<Intent> courseDetailsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // autoRefresh ends in onRefresh, so the list reloads from page 1 with
                            // the current filter and sort.
                            refreshLayoutCourse.autoRefresh();
                        }
                    });

    /**
     * pageNo is 1-based and also tells the response callbacks whether a refresh or a load-more is
     * finishing.
     */
    private int pageNo = 1, pageSize = 10;
    /**
     * Maps a category id to its rows: a synthetic header item first, then that category's courses
     * in arrival order.
     */
    private Map<String, List<DimensionPlatCourse>> data;
    /**
     * Header items in the order their categories first appeared; the HashMap keeps no order, so
     * this list fixes group order.
     */
    private List<DimensionPlatCourse> dimensions;

    // 排序1最近更新，2价格，3销量
    private int order = 1;
    // 排序asc升序，desc降序
    private String orderSort = "desc";
    // topDimensionId
    private String topDimensionId;
    // secondDimensionId
    private String secondDimensionId;
    // CheckedChanged事件触发后不要同时触发onClick
    private boolean isCheckChanged = false;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course_with_dimension);
        // Either extra may be absent and then stays null; both are sent in every request as they
        // are.
        topDimensionId = getIntent().getStringExtra("top_dimension_id");
        secondDimensionId = getIntent().getStringExtra("second_dimension_id");
        // Created before initView, because initView starts a refresh that clears and fills these
        // collections.
        data = new HashMap<>();
        dimensions = new ArrayList<>();
        initView();
    }

    private void initView() {

        btnCourseCenterSearch = findViewById(R.id.tv_course_center_search);
        btnCourseCenterSearch.setOnClickListener(this);

        rvDimensionCourses = findViewById(R.id.rv_dimension_course);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDimensionCourses.setLayoutManager(layoutManager);
        adapter = new DimensionCourseAdapter();
        rvDimensionCourses.setAdapter(adapter);
        // Adds a 12dp white gap between rows.
        rvDimensionCourses.addItemDecoration(
                new RecyclerViewDivider(this, 0,
                        DensityUtil.dip2px(this,12), getResources().getColor(R.color.white)));

        refreshLayoutCourse = findViewById(R.id.refreshLayout_course);
        refreshLayoutCourse.setOnRefreshLoadMoreListener(this);
        etCourseCenterFilter  = findViewById(R.id.et_coursecenter_filter);

        rgSortCategory = findViewById(R.id.rg_sort_category);
        rgSortCategory.setOnCheckedChangeListener(this);
        rbPrice = findViewById(R.id.rb_price);
        rbPrice.setOnClickListener(this);
        rbRecent = findViewById(R.id.rb_recent);
        rbRecent.setOnClickListener(this);
        rbSellAmount = findViewById(R.id.rb_sell_amount);
        rbSellAmount.setOnClickListener(this);

        // Starts the first load through onRefresh.
        refreshLayoutCourse.autoRefresh();

        tvEmptyView = findViewById(R.id.tv_empty_view);
    }


    /**
     * Posts a GetCourseTrainRequest keyed by the course id and the given suId; errors go to the
     * ProgressDispose default handling.
     */
    public void getCourseTransInfo(PlatCourse course, String suId) {

        GetCourseTrainRequest request = new GetCourseTrainRequest();
        request.setSuId(suId);
        request.setCoursewareId(course.getId());

        HttpApis.httpPost(request, this, new ProgressDispose<GetCourseTrainResult>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(GetCourseTrainResult response) {

            }
        });
    }

    // 搜索课程
    private void searchDimensionCourse() {

        // Built from the current state: filter text, sort code and direction, page, and both
        // dimension ids.
        SearchDimensionCourseRequest request = new SearchDimensionCourseRequest();

        request.setCondition(etCourseCenterFilter.getText().toString());
        request.setOrder(order);
        request.setOrderSort(orderSort);
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        request.setCoursewareCategoryIdOne(topDimensionId);
        request.setCoursewareCategoryIdTwo(secondDimensionId);

        HttpApis.httpPost(request, this, new ProgressDispose<PageResult<DimensionPlatCourse>>() {

            @Override
            public void onNext(PageResult<DimensionPlatCourse> response) {
                // Merges this page into the groups, then flattens them; buildData already notifies
                // the adapter before the second notify below.
                transServiceDataToBusinessData(response.getRecords());
                adapter.buildData();
                // Page 1 means a refresh is finishing, any other page means a load-more.
                if (pageNo == 1) {
                    refreshLayoutCourse.finishRefresh(true);
                } else {
                    refreshLayoutCourse.finishLoadMore(true);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (pageNo == 1) {
                    refreshLayoutCourse.finishRefresh(false);
                } else {
                    refreshLayoutCourse.finishLoadMore(false);
                    // Rolls back the increment made in onLoadMore, so the next load-more asks for
                    // the same page again.
                    pageNo --;
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request; onError undoes it if the request fails.
        pageNo ++;
        searchDimensionCourse();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Only the grouping state is cleared here; the adapter keeps showing its old rows until a
        // response reaches buildData.
        data.clear();
        dimensions.clear();
        pageNo = 1;
        searchDimensionCourse();
    }

    // 切换选中的排序按钮
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps the checked button to the sort code from the field comment; an id matching none of
        // the three leaves order unchanged.
        if (i == R.id.rb_recent) {
            order = 1;
        } else if (i == R.id.rb_price) {
            order = 2;
        } else if (i == R.id.rb_sell_amount) {
            order = 3;
        }
        // A new sort criterion always restarts in descending order.
        orderSort = "desc";
        // Tapping a radio button that becomes checked also fires onClick; this flag makes that
        // onClick return early, so a fresh selection is not immediately flipped to ascending. It
        // relies on the check change arriving before the click.
        isCheckChanged = true;
        refreshLayoutCourse.autoRefresh();
    }

    // 点击同一个按钮
    @Override
    public void onClick(View view) {

        // CheckedChanged事件触发后不要同时触发onClick
        if (isCheckChanged) {
            // Clearing the flag means the next tap on the already-checked button toggles
            // direction.
            isCheckChanged = false;
            return;
        }

        // 最近更新，不需要升序降序
        if (view.getId() == R.id.rb_recent) {
            // Recent always stays descending and no refresh is started here.
            orderSort = "desc";
        }

        else if (view.getId() == R.id.rb_price) {
            // Toggles direction on each repeat tap, e.g. price checked gives desc, then asc on the
            // next tap, then desc again; each toggle reloads.
            if (orderSort.equals("asc")) {
                orderSort = "desc";
            } else {
                orderSort = "asc";
            }
            refreshLayoutCourse.autoRefresh();
        }

        else if (view.getId() == R.id.rb_sell_amount) {
            // Same toggle as for price, applied to sales volume.
            if (orderSort.equals("asc")) {
                orderSort = "desc";
            } else {
                orderSort = "asc";
            }
            refreshLayoutCourse.autoRefresh();
        }

        else if (view.getId() == R.id.tv_course_center_search) {
            // Reloads from page 1 using whatever text is in the filter box.
            refreshLayoutCourse.autoRefresh();
        }

    }

    private void transServiceDataToBusinessData(List<DimensionPlatCourse> records) {

        // A null or empty page leaves the groups unchanged, so buildData rebuilds the same rows.
        if (records == null || records.size() == 0) {
            return;
        }

        for (DimensionPlatCourse course : records) {
            // Example: records A1, B1, A2 give dimensions [hA, hB] and data A:[hA, A1, A2], B:[hB,
            // B1], flattened to hA, A1, A2, hB, B1. A later page's course in category A joins
            // group A, not the end of the list.
            if (!data.containsKey(course.getCoursewareCategoryId())) {
                List<DimensionPlatCourse> dimensionCourses = new ArrayList<>();
                final DimensionPlatCourse dimension  = new DimensionPlatCourse();
                dimension.setCoursewareCategoryId(course.getCoursewareCategoryId());
                dimension.setCoursewareCategoryName(course.getCoursewareCategoryName());
                // 维度标题项
                dimension.setRecycleItemType(1);
                // The header goes first so that flattening places it directly above its courses.
                dimensionCourses.add(dimension);
                dimensionCourses.add(course);
                dimensions.add(dimension);
                data.put(course.getCoursewareCategoryId(), dimensionCourses);
            } else {
                data.get(course.getCoursewareCategoryId()).add(course);
            }
        }
    }

    /**
     * Holds the category header row (view type 1).
     */
    static class DimensionViewHolder extends RecyclerView.ViewHolder {

        TextView tvValue;

        public DimensionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvValue = itemView.findViewById(R.id.tv_value);
        }
    }

    /**
     * Holds a course row for every view type other than 1.
     */
    static class DimensionCourseViewHolder extends RecyclerView.ViewHolder {

        ImageView imgSellCourseCover;
        TextView tvSellCourseName, tvSellCoursePrice, tvSellCoursePriceDiscount, tvSellCourseNum, tvPitchNumber;

        public DimensionCourseViewHolder(@NonNull View itemView) {
            super(itemView);
            imgSellCourseCover = itemView.findViewById(R.id.img_sell_course_cover);
            tvSellCourseName = itemView.findViewById(R.id.tv_sell_course_name);
            tvSellCoursePrice = itemView.findViewById(R.id.tv_sell_course_price);
            tvSellCoursePriceDiscount = itemView.findViewById(R.id.tv_sell_course_price_discount);
            tvSellCourseNum = itemView.findViewById(R.id.tv_sales_volume);
            tvPitchNumber = itemView.findViewById(R.id.tv_pitch_number);
        }
    }

    /**
     * Owns the flattened row list the RecyclerView shows; it is replaced as a whole by buildData,
     * never edited row by row.
     */
    class DimensionCourseAdapter extends RecyclerView.Adapter {

        List<DimensionPlatCourse> courseList = new ArrayList<>();

        public DimensionCourseAdapter() {
        }

        public void buildData() {
            courseList.clear();
            // Walks dimensions to keep first-seen group order; each header's category id was put
            // into data with it, so each lookup finds its list.
            for (DimensionPlatCourse d : dimensions) {
                courseList.addAll(data.get(d.getCoursewareCategoryId()));
            }
            notifyDataSetChanged();

            // Shows the empty view only when the flattened list has no rows, headers included.
            if (courseList.size() == 0) {
                tvEmptyView.setVisibility(View.VISIBLE);
            } else {
                tvEmptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The row's own type picks the layout: 1 for headers, set in
            // transServiceDataToBusinessData, any other value for courses.
            return courseList.get(position).getRecycleItemType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new DimensionViewHolder(LayoutInflater.from(SearchCourseWithDimensionActivity.this)
                        .inflate(R.layout.item_single_text_two, parent, false));
            } else {
                return new DimensionCourseViewHolder(LayoutInflater.from(SearchCourseWithDimensionActivity.this)
                        .inflate(R.layout.item_saled_course_2, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderParent, final int position) {
            if (holderParent instanceof DimensionViewHolder) {
                DimensionViewHolder holder = ((DimensionViewHolder) holderParent);
                // A header row shows only the category name, on a grey background at 15sp text
                // size.
                holder.tvValue.setText(courseList.get(position).getCoursewareCategoryName());
                holder.tvValue.setBackgroundColor(getResources().getColor(R.color.bg_f2f2f2));
                holder.tvValue.setTextSize(15);
            } else if (holderParent instanceof  DimensionCourseViewHolder) {
                DimensionCourseViewHolder holder = ((DimensionCourseViewHolder) holderParent);
                // Loads the cover center-cropped with rounded corners, falling back to the default
                // cover image when loading fails.
                Glide.with(SearchCourseWithDimensionActivity.this)
                        .load(courseList.get(position).getCoverUrl())
                        .transform(new CenterCrop(), new GlideRoundTransform(SearchCourseWithDimensionActivity.this, 10))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.mipmap.ic_course_cover_default)
                        .into(holder.imgSellCourseCover);
                holder.tvSellCourseName.setText(courseList.get(position).getName());
                // The price string must parse as a number, or parseDouble throws; exactly zero
                // shows the free label, and any other value is formatted by
                // PublicUtils.StringScaleTwo after a currency sign.
                if (Double.parseDouble(courseList.get(position).getPrice()) == 0) {
                    holder.tvSellCoursePrice.setText("免费");
                } else {
                    String coursePrice = "￥" + PublicUtils.StringScaleTwo(courseList.get(position).getPrice());
                    holder.tvSellCoursePrice.setText(coursePrice);
                }
                // The sales count is followed by the purchased-by label.
                String courseNum = courseList.get(position).getSalesNumber() + "人购买";
                holder.tvSellCourseNum.setText(courseNum);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured at bind time. Launching through
                        // courseDetailsLauncher is what triggers the reload when details returns.
                        PlatCourse course = courseList.get(position);
                        Intent intent = new Intent(SearchCourseWithDimensionActivity.this, PlatCourseDetailsActivity.class);
                        intent.putExtra("course_id", course.getId());
                        courseDetailsLauncher.launch(intent);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Counts header rows as well as course rows.
            return courseList==null?0:courseList.size();
        }
    }

    /**
     * Only defers to NormalActivity; reloads come from the details launcher and user actions, not
     * from resuming.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
