/*
 * Shows a paged course search screen. The query text, which the "search_condition" intent extra
 * may prefill, is posted through HttpApis with a sort key and direction, and the results fill a
 * RecyclerView through the inner CourseAdapter. SmartRefreshLayout drives paging: onRefresh resets
 * pageNo to 1, onLoadMore advances it, and searchCourses uses pageNo to replace or append rows,
 * showing school cards only for page 1. The radio group listener and the buttons' click listeners
 * share order, orderSort and isCheckChanged, so tapping a new button sorts descending and tapping
 * it again flips the direction. Screens opened for a course return through launchers that reload
 * the list.
 */
package com.obvelio.post.business.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.MainActivityEvent;
import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.home.bean.PlatSchool;
import com.obvelio.post.business.home.bean.request.GetCourseTrainRequest;
import com.obvelio.post.business.home.bean.response.GetCourseTrainResult;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.business.school.SchoolActivity;
import com.obvelio.post.business.search.bean.SearchCourseRequest;
import com.obvelio.post.business.search.bean.SearchCourseResult;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.GlideRoundTransform;
import com.obvelio.post.utils.PublicUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseActivity extends NormalActivity implements
        OnRefreshLoadMoreListener, RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    SmartRefreshLayout refreshLayoutCourse;
    RadioButton rbRecent;
    RadioButton rbPrice;
    RadioButton rbSellAmount;
    RecyclerView rvSellCourses;
    RadioGroup rgSortCategory;
    EditText etCourseCenterFilter;
    TextView btnCourseCenterSearch;
    View hsvSchools;
    LinearLayout llSchools;
    View rlOrgTitle;

    private CourseAdapter adapter;
    private List<PlatCourse> courseList;
    /**
     * One-based page sent with each request: 1 on refresh, raised by one on load-more, lowered
     * again when that load-more fails.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per page, sent unchanged on every request.
     */
    private int pageSize = 10;
    /**
     * 课件搜索值：1-最新课件，2-课件单价，3-课件销量
     */
    private int order = 1;//最新课件
    /**
     * 升序:asc
     * 降序:desc
     */
    private String orderSort = "desc";
    /**
     * 切换排序方式后，自动刷新，如果点击排序按钮，则后面点击的按钮不触发响应
     */
    private boolean isCheckChanged = false;
    /**
     * Null when the starting intent has no "search_condition" extra.
     */
    private String intentContent;

    // 购买流程返回后重新加载第一页
    private final ActivityResultLauncher<Intent> buyCourseLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // SmartRefreshLayout's autoRefresh ends in onRefresh, which resets the list
                    // and page again, so the reload starts from page 1 with the current filter and
                    // sort.
                    courseList.clear();
                    pageNo = 1;
                    refreshLayoutCourse.autoRefresh();
                }
            });

    // 课件详情返回后刷新列表
    private final ActivityResultLauncher<Intent> courseDetailsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // Reloads from page 1 and keeps the filter text and the current sort.
                    refreshLayoutCourse.autoRefresh();
                }
            });

    @Override
    protected boolean isFullScreen() {

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        // Read before initView, which copies it into the filter field.
        intentContent = getIntent().getStringExtra("search_condition");
        initView();
    }

    private void initView() {

        btnCourseCenterSearch = findViewById(R.id.tv_course_center_search);
        btnCourseCenterSearch.setOnClickListener(this);
        rvSellCourses = findViewById(R.id.rv_search_course);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvSellCourses.setLayoutManager(llm);
        courseList = new ArrayList<>();
        // The adapter starts out sharing courseList; its refresh method later swaps in each
        // response's list.
        adapter = new CourseAdapter(this, courseList);
        rvSellCourses.setAdapter(adapter);
        rvSellCourses.addItemDecoration(new RecyclerViewDivider(
                this,
                0,
                DensityUtil.dip2px(this, 18),
                getResources().getColor(R.color.white)
        ));

        refreshLayoutCourse = findViewById(R.id.refreshLayout_course);
        refreshLayoutCourse.setOnRefreshLoadMoreListener(this);
        etCourseCenterFilter = findViewById(R.id.et_coursecenter_filter);
        // The field is left unchanged when no extra was passed.
        if (intentContent != null)
            etCourseCenterFilter.setText(intentContent);
        rgSortCategory = findViewById(R.id.rg_sort_category);
        rgSortCategory.setOnCheckedChangeListener(this);
        rbPrice = findViewById(R.id.rb_price);
        // The buttons also get click listeners so that a tap on the button already checked, which
        // raises no checked-change event, still reaches onClick and flips the direction.
        rbPrice.setOnClickListener(this);
        rbRecent = findViewById(R.id.rb_recent);
        rbRecent.setOnClickListener(this);
        rbSellAmount = findViewById(R.id.rb_sell_amount);
        rbSellAmount.setOnClickListener(this);
        // The first load starts here; the refresh ends in onRefresh, which asks for page 1.
        refreshLayoutCourse.autoRefresh();

        hsvSchools = findViewById(R.id.hsv_schools);
        llSchools = findViewById(R.id.ll_schools);
        rlOrgTitle = findViewById(R.id.rl_org_title);
    }

    /**
     * Takes the filter text, order, orderSort, pageNo and pageSize as they stand when called. The
     * callbacks read pageNo again when the response arrives to decide between replacing and
     * appending.
     */
    private void searchCourses() {

        SearchCourseRequest request = new SearchCourseRequest();
        request.setCondition(etCourseCenterFilter.getText().toString());
        request.setCoursewareCategoryIdOne(0);//搜索时不筛选课件类型
        request.setOrder(order);
        request.setOrderSort(orderSort);
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        HttpApis.httpPost(request, this, new ProgressDispose<SearchCourseResult>() {
            @Override
            public void onNext(SearchCourseResult result) {

                // Page 1 replaces the adapter's rows, and only this branch updates the school
                // cards.
                if (pageNo == 1) {//刷新
                    adapter.refresh(result.getCoursewareList());
                    refreshLayoutCourse.finishRefresh(true);

                    // The school row and its title show only when the first page has at least one
                    // school, and are hidden otherwise.
                    if (result.getOnlineSchoolList() != null && result.getOnlineSchoolList().size() > 0) {
                        hsvSchools.setVisibility(View.VISIBLE);
                        rlOrgTitle.setVisibility(View.VISIBLE);
                        showSchools(result.getOnlineSchoolList());
                    } else {
                        hsvSchools.setVisibility(View.GONE);
                        rlOrgTitle.setVisibility(View.GONE);
                    }
                } else {//触底事件
                    // Later pages are appended to the adapter's list.
                    adapter.loadMore(result.getCoursewareList());
                    refreshLayoutCourse.finishLoadMore(true);
                }

            }

            @Override
            public void onError(Throwable e) {

                super.onError(e);
                // Either way the spinner stops and is marked as failed.
                if (pageNo == 1)
                    refreshLayoutCourse.finishRefresh(false);
                else {
                    // The page was not loaded, so the next load-more asks for it again.
                    pageNo -= 1;
                    refreshLayoutCourse.finishLoadMore(false);
                }
            }
        });

    }

    /**
     * Rebuilds the school cards from scratch, so repeated first-page loads don't stack cards. A
     * null or empty list leaves the row empty; the caller has already set its visibility.
     */
    private void showSchools(List<PlatSchool> schools) {

        llSchools.removeAllViews();
        if (schools == null || schools.size() == 0)
            return;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        // Each card is the screen width less 50 dp. If dip2px gives 150 px for 50 dp on a 1080 px
        // wide screen, each card is 930 px wide.
        int width = metrics.widthPixels - DensityUtil.dip2px( this, 50);
        int margin = DensityUtil.dip2px(this, 10);
        for (int i = 0; i < schools.size(); i++) {
            // Inflated against llSchools without attaching, then added explicitly only if the
            // school is not null.
            View view = LayoutInflater.from(this).inflate(R.layout.item_search_course_org, llSchools, false);
            ImageView imgHeader = view.findViewById(R.id.img_lecture_head_portrait);
            TextView tvName = view.findViewById(R.id.tv_sell_course_name);
            TextView tvDescription = view.findViewById(R.id.tv_praise_percent);
            PlatSchool school = schools.get(i);
            // Null entries get no card, so card order can skip list indices; finalI keeps the list
            // index for the click.
            if(school !=null) {
                tvDescription.setText(school.getIntroduction());
                // The course count and sales fields of the shared item layout are hidden for
                // school cards.
                view.findViewById(R.id.tv_course_number).setVisibility(View.GONE);
                view.findViewById(R.id.tv_sales_volume).setVisibility(View.GONE);
                Glide.with(this).load(school.getIcon()).circleCrop().error(R.mipmap.ic_course_cover_default).into(imgHeader);
                tvName.setText(school.getIndividualName());

                // The fixed width with 10 dp margins on every side lays the cards out side by side
                // in the scrolling row.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                view.setLayoutParams(params);
                int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(SearchCourseActivity.this, SchoolActivity.class);
                        // Reads the captured schools list when clicked and passes that school's
                        // soId to SchoolActivity.
                        intent.putExtra("soId", schools.get(finalI).getSoId());
                        startActivity(intent);
                    }
                });
                llSchools.addView(view);
            }
        }
    }

    /**
     * Posts the user id and the course id, then routes by the returned mode: 1 opens the lesson
     * screen, 0 opens the purchase details through buyCourseLauncher so that returning reloads
     * page 1. Any other mode opens nothing.
     */
    public void getCourseTransInfo(PlatCourse course, String suId) {

        GetCourseTrainRequest request = new GetCourseTrainRequest();
        request.setSuId(suId);
        request.setCoursewareId(course.getId());

        HttpApis.httpPost(request, this, new ProgressDispose<GetCourseTrainResult>() {
            @Override
            public void onNext(GetCourseTrainResult result) {

                if (result.getMode() == 1){//进入观看课件流程
                    Intent intent = new Intent(SearchCourseActivity.this, LearnCourseActivity.class);
                    intent.putExtra("course_id", course.getId());
                    startActivity(intent);
                } else if (result.getMode() == 0) {//进入购买课件流程
                    Intent intent = new Intent(SearchCourseActivity.this, PlatCourseDetailsActivity.class);
                    intent.putExtra("course_id", course.getId());
                    buyCourseLauncher.launch(intent);
                }
            }

            @Override
            public void onError(Throwable e) {

                super.onError(e);
            }
        });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // Raised before the request; onError in searchCourses lowers it again if this page fails.
        pageNo += 1;
        searchCourses();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Clears the activity's courseList, then asks for page 1; on success the adapter replaces
        // its rows.
        courseList.clear();
        pageNo = 1;
        searchCourses();
    }
    /**
     * Copies the event's filter into the search field, with null becoming an empty string, then
     * selects the matching sort button for order 1, 2 or 3. setChecked on a button already checked
     * fires no checked-change event, so that case calls autoRefresh directly and keeps the current
     * orderSort. Otherwise onCheckedChanged sets descending and refreshes. Any other order value
     * only changes the filter text and starts no load.
     */
    public void setOrder(MainActivityEvent event){
        etCourseCenterFilter.setText(event.getFilter()==null?"":event.getFilter());
        if(event.getSellCourseOrder()==1){
            if(rbRecent.isChecked()){
                refreshLayoutCourse.autoRefresh();
            }else {
                rbRecent.setChecked(true);
            }
        }else if(event.getSellCourseOrder()==2){
            if(rbPrice.isChecked()){
                refreshLayoutCourse.autoRefresh();
            }else {
                rbPrice.setChecked(true);
            }
        }else if(event.getSellCourseOrder()==3){
            if(rbSellAmount.isChecked()){
                refreshLayoutCourse.autoRefresh();
            }else {
                rbSellAmount.setChecked(true);
            }
        }
        // No tap follows a change made here, so onClick must not skip the next one.
        isCheckChanged = false;
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // Maps the checked button to the order code sent to the server: recent 1, price 2, sales
        // 3.
        if (i == R.id.rb_recent) {
            order = 1;
        } else if (i == R.id.rb_price) {
            order = 2;
        } else if (i == R.id.rb_sell_amount) {
            order = 3;
        }
        orderSort = "desc";
        // A tap on an unchecked button fires this event and then onClick. The flag makes that
        // onClick return early, so the new sort stays descending instead of flipping to ascending
        // at once.
        isCheckChanged = true;
        refreshLayoutCourse.autoRefresh();
    }

    @Override
    public void onClick(View view) {

        // Consumes the flag set by onCheckedChanged. For example, a first tap on price gives order
        // 2, "desc" and a refresh here, and its onClick only clears the flag; a second tap on
        // price raises no check change, so onClick flips to "asc" and refreshes.
        if (isCheckChanged) {
            isCheckChanged = false;
            return;
        }
        if (view.getId() == R.id.rb_recent) {//最近发布
            // Recent stays descending; this branch only resets the direction and starts no load.
            orderSort = "desc";
        } else if (view.getId() == R.id.rb_price) {
            if (orderSort.equals("asc")){
                orderSort = "desc";
            } else {
                orderSort = "asc";
            }
            refreshLayoutCourse.autoRefresh();
        } else if (view.getId() == R.id.rb_sell_amount) {
            if (orderSort.equals("asc")){
                orderSort = "desc";
            } else {
                orderSort = "asc";
            }
            refreshLayoutCourse.autoRefresh();
        } else if (view.getId() == R.id.tv_course_center_search) {
            // The search button reloads from page 1 with whatever text is in the field.
            refreshLayoutCourse.autoRefresh();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Set again on every resume. Returning false leaves the editor action unconsumed, so the
        // field's default handling still runs after the keyboard is hidden.
        etCourseCenterFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                hideKeyboard();
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Finds each row's views once, when the row is created, for reuse across binds.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {

        ImageView imgSellCourseCover;
        TextView tvSellCourseName;
        TextView tvSellCoursePrice;
        TextView tvSellCoursePriceDiscount;
        TextView tvSellCourseNum;
        TextView tvPitchNumber;


        public CourseViewHolder(View view) {

            super(view);
            imgSellCourseCover = view.findViewById(R.id.img_sell_course_cover);
            tvSellCourseName = view.findViewById(R.id.tv_sell_course_name);
            tvSellCoursePrice = view.findViewById(R.id.tv_sell_course_price);
            tvSellCoursePriceDiscount = view.findViewById(R.id.tv_sell_course_price_discount);
            tvSellCourseNum = view.findViewById(R.id.tv_sales_volume);
            tvPitchNumber = view.findViewById(R.id.tv_pitch_number);
        }
    }

    /**
     * An inner class, so rows can load images with the activity and open details through
     * courseDetailsLauncher.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {

        List<PlatCourse> courseList;
        Context context;


        public CourseAdapter(Context context, List<PlatCourse> courseList) {

            this.courseList = courseList;
            this.context = context;
        }

        /**
         * Clears the list it held, then keeps the given list itself. On the first call that
         * cleared list is the activity's courseList, and afterwards the two no longer share a
         * list. A null list is stored as an empty list.
         */
        public void refresh(List<PlatCourse> courseList) {

            if (this.courseList != null)
                this.courseList.clear();
            this.courseList = courseList != null ? courseList : new ArrayList<>();
            notifyDataSetChanged();
        }

        /**
         * Appends to whichever list the adapter holds now, which after the first refresh is the
         * last response's list. A null page adds nothing but still redraws.
         */
        public void loadMore(List<PlatCourse> list) {

            if (list != null)
                this.courseList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with no parent, so the item layout's root layout parameters are not applied
            // against the RecyclerView.
            return new CourseViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_saled_course_2, null));
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {

            Glide.with(SearchCourseActivity.this).load(courseList.get(position).getCoverUrl()).
                    transform(new CenterCrop(), new GlideRoundTransform(context, 10)).
                    diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                    error(R.mipmap.ic_course_cover_default).
                    into(holder.imgSellCourseCover);
            holder.tvSellCourseName.setText(courseList.get(position).getName());
            // A price such as "0" or "0.00" shows as free. A null price throws
            // NullPointerException from Double.parseDouble, and text that is not a number throws
            // NumberFormatException.
            if (Double.parseDouble(courseList.get(position).getPrice()) == 0 ){
                holder.tvSellCoursePrice.setText("免费");
            } else {
                String price = "￥" + (PublicUtils.StringScaleTwo(courseList.get(position).getPrice()));
                holder.tvSellCoursePrice.setText(price);
            }
            // The sales number is joined to the purchase-count suffix as it stands.
            String sale = courseList.get(position).getSalesNumber() + "人购买";
            holder.tvSellCourseNum.setText(sale);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the position captured at bind time and reads the adapter's list when
                    // clicked.
                    PlatCourse course = courseList.get(position);
                    Intent intent = new Intent(context, PlatCourseDetailsActivity.class);
                    intent.putExtra("course_id", course.getId());
                    // Opened through courseDetailsLauncher, so returning from the details screen
                    // reloads the list.
                    courseDetailsLauncher.launch(intent);
                }
            });
        }

        @Override
        public int getItemCount() {

            // A null list counts as empty.
            return courseList == null ? 0 : courseList.size();
        }
    }
}
