/*
 * Runs the home tab: a banner carousel, a search box, three entry links, a horizontal strip of
 * course categories and four course lists. onViewCreated finds the views and asks the presenter
 * for banners, and each onResume asks it for the first-page courses; MainActivity, acting as the
 * presenter's view, then calls setBannerData, setAdapter or showCourseDimension here with the
 * results. Clicks go to the presenter, start another activity, or post an EventBus event that
 * MainActivity answers by switching tabs. The list adapters come from the presenter and are only
 * attached here.
 */
package com.obvelio.post.business.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.MainActivityEvent;
import com.obvelio.post.business.search.SearchCourseActivity;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.customview.RecyclerViewGridSpace;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.GlideRoundTransform;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndexFragment extends BaseFragment implements View.OnClickListener {
    Banner banner;
    EditText et_course_filter;
    RecyclerView rv_course_dimension;
    TextView tvNameEnterprise;
    TextView tvNameSuitPost;
    TextView tvNameExam;
    RecyclerView rv_hot_course;
    RecyclerView rv_lecture_course_course;
    RecyclerView rv_new_course;
    RecyclerView rv_more_course;

    RelativeLayout rl_hot_course_title;
    RelativeLayout rl_new_course_title;
    RelativeLayout rl_lecture_course_title;
    RelativeLayout rl_more_course_title;

    /**
     * Drawable resource ids shown by the carousel; Glide loads an Integer as a resource id.
     */
    Integer[] bannerImgs = {R.mipmap.img_banner, R.mipmap.img_banner};

    private MainPagePresenter presenter;
    TextView tvIndexSearch;

    /**
     * The presenter is set on a field rather than passed in the arguments bundle, so only
     * instances made here have one.
     */
    public static IndexFragment getInstance(MainPagePresenter presenter){
        IndexFragment frag = new IndexFragment();
        frag.presenter = presenter;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before the banner request, so setBannerData finds banner set when
        // the result comes back.
        initViews(view);
        presenter.getBanner(getActivity());
    }

    @Override
    protected View inflateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_index, null);
    }


    /**
     * 设置轮播图（目前使用本地图片）
     */
    public void setBannerData(List<com.obvelio.post.business.home.bean.Banner> banners){

        // Returns without effect if the view has not been created yet.
        if(banner == null){
            return;
        }

        // Ties the carousel to the activity's lifecycle, feeds it bannerImgs through
        // MyBannerAdapter and gives it a dot indicator.
        banner.addBannerLifecycleObserver(getActivity())
                .setAdapter(new MyBannerAdapter(Arrays.asList(bannerImgs), getContext()))
                .setIndicator(new CircleIndicator(getActivity()));
    }

    private void initViews(View view){

        banner = view.findViewById(R.id.banner);
        et_course_filter = view.findViewById(R.id.et_course_filter);

        tvNameEnterprise = view.findViewById(R.id.tv_name_enterprise);
        tvNameSuitPost = view.findViewById(R.id.tv_name_suit_post);
        tvNameExam = view.findViewById(R.id.tv_name_jtwx);

        rl_hot_course_title = view.findViewById(R.id.rl_hot_course_title);
        rl_new_course_title = view.findViewById(R.id.rl_new_course_title);
        rl_lecture_course_title = view.findViewById(R.id.rl_lecture_course_title);
        rl_more_course_title  = view.findViewById(R.id.rl_more_course_title);

        tvIndexSearch = view.findViewById(R.id.tv_index_search);

        tvIndexSearch.setOnClickListener(this);
        tvNameEnterprise.setOnClickListener(this);
        tvNameSuitPost.setOnClickListener(this);
        tvNameExam.setOnClickListener(this);
        rl_hot_course_title.setOnClickListener(this);
        rl_new_course_title.setOnClickListener(this);
        rl_lecture_course_title.setOnClickListener(this);
        rl_more_course_title.setOnClickListener(this);

        initCoursesView(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from another screen reloads the course lists; by
        // then onViewCreated has found the RecyclerViews that setAdapter fills.
        presenter.getFirstPageCourse(getActivity());
    }

    private void initCoursesView(View view){
        rv_course_dimension = view.findViewById(R.id.rv_course_dimension);
        LinearLayoutManager dimensionLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rv_course_dimension.setLayoutManager(dimensionLayoutManager);
        // The presenter fills this strip itself; if the categories have not loaded yet,
        // showCourseDimension repeats the call later.
        presenter.setCourseDimension((MainActivity) getActivity(), rv_course_dimension);

        rv_hot_course = view.findViewById(R.id.rv_hot_course);
        LinearLayoutManager hotLayoutManager = new LinearLayoutManager(getContext());
        rv_hot_course.setLayoutManager(hotLayoutManager);
        rv_hot_course.addItemDecoration(new RecyclerViewDivider(getContext(),
                RecyclerView.HORIZONTAL,
                DensityUtil.dip2px(getContext(), 10),
                getContext().getResources().getColor(R.color.white)));


        rv_lecture_course_course = view.findViewById(R.id.rv_lecture_course_course);
        LinearLayoutManager lectureLayoutManager = new LinearLayoutManager(getContext());
        rv_lecture_course_course.setLayoutManager(lectureLayoutManager);
        rv_lecture_course_course.addItemDecoration(new RecyclerViewDivider(getContext(),
                RecyclerView.HORIZONTAL,
                DensityUtil.dip2px(getContext(), 10),
                getContext().getResources().getColor(R.color.white)));

        rv_new_course = view.findViewById(R.id.rv_new_course);
        GridLayoutManager newGridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv_new_course.setLayoutManager(newGridLayoutManager);
        rv_new_course.addItemDecoration(new RecyclerViewGridSpace(4, 2, 
                DensityUtil.dip2px(getContext(), 6), 0, 
                DensityUtil.dip2px(getContext(), 6), DensityUtil.dip2px(getContext(), 16)));


        rv_more_course = view.findViewById(R.id.rv_more_course);
        GridLayoutManager moreGridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv_more_course.setLayoutManager(moreGridLayoutManager);
        rv_more_course.addItemDecoration(new RecyclerViewGridSpace(4, 2,
                DensityUtil.dip2px(getContext(), 6), 0,
                DensityUtil.dip2px(getContext(), 6), DensityUtil.dip2px(getContext(), 16)));
    }

    /**
     * Shows the category tabs once the categories have loaded; before the view exists,
     * initCoursesView does it.
     */
    public void showCourseDimension(){
        // Null until initCoursesView has run; in that case the call inside initCoursesView covers
        // it.
        if(rv_course_dimension != null){
            presenter.setCourseDimension((MainActivity) getActivity(), rv_course_dimension);
        }
    }

    /**
     * Called from MainActivity.onGetFirstPageSuccess. It assumes initViews has run, since every
     * RecyclerView here is dereferenced.
     */
    public void setAdapter(){
        rv_hot_course.setAdapter(presenter.getHotCourseAdapter());
        rv_lecture_course_course.setAdapter(presenter.getLectureCourseAdapter());
        rv_new_course.setAdapter(presenter.getNewCourseAdapter());
        rv_more_course.setAdapter(presenter.getMoreCourseAdapter());
    }

    /**
     * Reached through MainActivity.directToOrgIntroduce; the category id travels as the
     * trainingCategoryId extra.
     */
    public void directToOrg(int trainingCategoryId){
        Intent intent = new Intent(getContext(), OrgIntroduceActivity.class);
        intent.putExtra("trainingCategoryId", trainingCategoryId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        // Dispatches on the clicked view's id. The four course-section headers all post the same
        // event, and MainActivity's subscriber checks the find-course radio button when the event
        // code is 1, which moves the pager to page 1.
        if(v.getId() == R.id.tv_name_enterprise){
            //企业培训
            presenter.getCourseTrainInfo(getActivity(), 1);

        }else if(v.getId() == R.id.tv_name_suit_post){
            //点击获取岗位培训数据
            presenter.getHasSuitPostPlan(getActivity());
        }else if(v.getId() == R.id.tv_name_jtwx){
            // Where this link leads is left wholly to the presenter.
            presenter.directToJTWX();

        }else if(v.getId() == R.id.rl_hot_course_title ||
                v.getId() == R.id.rl_new_course_title ||
                v.getId() == R.id.rl_lecture_course_title ||
                v.getId() == R.id.rl_more_course_title){
            //通过事件总线，通知切换的fragment
            EventBus.getDefault().post(new MainActivityEvent(1, 1, 1));
        }else if(v.getId() == R.id.tv_index_search){
            intent.setClass(getContext(), SearchCourseActivity.class);
            // The box's current text is passed as typed, so an empty box sends an empty string.
            intent.putExtra("search_condition", et_course_filter.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {

        // Relies on initViews having assigned banner, which happens in onViewCreated.
        banner.destroy();

        super.onDestroy();
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public BannerViewHolder(ImageView imageView) {
            super(imageView);

            this.imageView = imageView;
        }
    }

    /**
     * Binds each resource id in the list to a full-size ImageView; bannerImgs has two entries, so
     * the carousel cycles between two pages.
     */
    static class MyBannerAdapter extends BannerAdapter<Integer, BannerViewHolder>{

        private Context context;

        public MyBannerAdapter(List<Integer> datas, Context context) {
            super(datas);
            this.context = context;
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Built in code at match-parent size so each page fills the carousel.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            BannerViewHolder bannerViewHolder = new BannerViewHolder(imageView);
            return bannerViewHolder;
        }

        @Override
        public void onBindView(BannerViewHolder holder, Integer data, int position, int size) {
            // CenterCrop runs before GlideRoundTransform, so the rounding is applied to the
            // already cropped bitmap.
            Glide.with(context)
                    .load(data)
                    .transform(new CenterCrop(), new GlideRoundTransform(context,10))
                    .into(holder.imageView);
        }
    }
}
