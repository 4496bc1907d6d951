/*
 * Shows one lecturer's profile and course grid, loaded by the id passed in the "lecture_id" extra.
 * onCreate closes the screen when that id is missing or empty; otherwise it binds the views and
 * requests the details. The response fills the header texts, installs a new LectureCourseAdapter
 * and switches the empty-state text. Tapping a course opens its purchase details screen through
 * activityResultLauncher, and any return from that screen reloads the details. getCourseTrain is a
 * second route: it asks the server for the course's training mode and opens either the learning
 * screen or the purchase screen.
 */
package com.obvelio.post.business.lecture;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.home.bean.request.GetCourseTrainRequest;
import com.obvelio.post.business.home.bean.response.GetCourseTrainResult;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.customview.RecyclerViewGridSpace;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.GlideRoundTransform;
import com.obvelio.post.utils.PublicUtils;

import java.util.List;

/**
 * 讲师页面
 */
public class LectureActivity extends NormalActivity {

    /**
     * These views are assigned only in initView, so they stay null when onCreate finishes early on
     * a missing id.
     */
    ImageView imgTopBack;

    ImageView imgLectureHeadPortrait;
    TextView  tvLectureName;
    TextView  tvCourseNumber;
    TextView  tvSalesVolume;
    TextView  tvLectureIntroduce;
    RecyclerView rvCourseList;

    /**
     * Set once in onCreate, then reused by every getLectureDetails call, including the reload
     * after returning from the purchase screen.
     */
    private String lectureId;

    // 须在页面创建前注册
    private final ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                // The result code and data are ignored, so even a back press from the launched
                // screen triggers a full reload.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // 更新页面数据，刷新本页
                    getLectureDetails();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_details);
        lectureId = getIntent().getStringExtra("lecture_id");
        // The early return keeps initView and the request from running on an activity that is
        // already finishing.
        if (lectureId == null || lectureId.isEmpty()) {
            finish();
            return;
        }
        initView();
        getLectureDetails();
    }

    private void initView() {
        imgTopBack = findViewById(R.id.img_top_back);
        imgTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgLectureHeadPortrait = findViewById(R.id.img_lecture_head_portrait);
        tvLectureName = findViewById(R.id.tv_lecture_name);
        tvCourseNumber = findViewById(R.id.tv_course_number);
        tvSalesVolume = findViewById(R.id.tv_sales_volume);
        tvLectureIntroduce = findViewById(R.id.tv_lecture_introduce);
        rvCourseList = findViewById(R.id.rv_course_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvCourseList.setLayoutManager(gridLayoutManager);
        // The decoration's spacing arguments come from DensityUtil.dip2px applied to 12.
        rvCourseList.addItemDecoration(new RecyclerViewGridSpace(4, 2, DensityUtil.dip2px(this, 12), 0, DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 12)));
    }

    /**
     * Each call builds a new request carrying lectureId and posts it through HttpApis with this
     * activity and a ProgressDispose; the data arrives in onNext.
     */
    private void getLectureDetails() {
        LectureDetailsRequest lectureDetailsRequest = new LectureDetailsRequest();
        lectureDetailsRequest.setId(lectureId);
        HttpApis.httpPost(lectureDetailsRequest, this, new ProgressDispose<LectureDetails>() {
            @Override
            public void onNext(LectureDetails lectureDetails) {
                // 头像
                Glide.with(LectureActivity.this)
                        .load(lectureDetails.getHeadPortrait())
                        .error(R.mipmap.head_deafult)
                        .into(imgLectureHeadPortrait);

                // 姓名
                tvLectureName.setText(lectureDetails.getUserName());

                // 课程数
                tvCourseNumber.setText("课程数："+ lectureDetails.getCoursewareCount());

                // 销量
                tvSalesVolume.setText("销量：" + lectureDetails.getPurchasesCount());

                // 个人简介
                tvLectureIntroduce.setText(lectureDetails.getIndividualResume());

                // 课程列表
                LectureCourseAdapter lectureCourseAdapter = new LectureCourseAdapter(lectureDetails.getCoursewareList());
                // A fresh adapter replaces the previous one on every response, so a reload
                // rebuilds the grid from the new list.
                rvCourseList.setAdapter(lectureCourseAdapter);

                // Shown when the course list is null or has size 0 and hidden otherwise, the same
                // cases in which getItemCount gives 0.
                TextView tvEmptyView = findViewById(R.id.tv_empty_view);
                if (lectureDetails.getCoursewareList() == null || lectureDetails.getCoursewareList().size() == 0) {
                    tvEmptyView.setVisibility(View.VISIBLE);
                } else tvEmptyView.setVisibility(View.GONE);
            }

            // Only the base handling runs, so views filled by an earlier response keep their
            // contents.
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

    /**
     * Needs a login result to be present, because getSuId is called on it directly; the request
     * pairs that user id with the course id.
     */
    private void getCourseTrain(final PlatCourse course) {
        // 获取课程训练信息，可训练则前往学习界面，否则前往该课程商品详情界面
        GetCourseTrainRequest getCourseTrainRequest = new GetCourseTrainRequest();
        getCourseTrainRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        getCourseTrainRequest.setCoursewareId(course.getId());
        HttpApis.httpPost(getCourseTrainRequest, this, new ProgressDispose<GetCourseTrainResult>() {
            @Override
            public void onNext(GetCourseTrainResult getCourseTrainResult) {
                // Only mode 1 opens the learning screen; every other value, for example 0, opens
                // the purchase details screen.
                if (getCourseTrainResult.getMode() == 1) { //可训练
                    directToLearnCourse(course);
                }else { //不可训练
                    directToBuyCourse(course);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Uses plain startActivity, so coming back from the learning screen does not trigger the
     * reload that directToBuyCourse gets.
     */
    private void directToLearnCourse(PlatCourse course) {
        Intent intent = new Intent(this, LearnCourseActivity.class);
        intent.putExtra("course_id", course.getId());
        startActivity(intent);
    }

    private void directToBuyCourse(PlatCourse course) {
        Intent intent = new Intent(this, PlatCourseDetailsActivity.class);
        intent.putExtra("course_id", course.getId());
        // Going through the launcher is what makes the return run getLectureDetails again.
        activityResultLauncher.launch(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the list it is given without copying it; a null list is treated as empty.
     */
    class LectureCourseAdapter extends RecyclerView.Adapter<LectureCourseViewHolder> {

        private List<PlatCourse> courseList;

        public LectureCourseAdapter(List<PlatCourse> courseList) {
            this.courseList = courseList;
        }

        @Override
        public LectureCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(LectureActivity.this).inflate(R.layout.item_saled_course,parent,false);
            return new LectureCourseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LectureCourseViewHolder holder, int position) {
            // The cover is center-cropped and then rounded with 10; a failed load shows the
            // default cover.
            Glide.with(LectureActivity.this)
                    .load(courseList.get(position).getCoverUrl())
                    .transform(new CenterCrop(), new GlideRoundTransform(LectureActivity.this, 10))
                    .error(R.mipmap.ic_course_cover_default)
                    .into(holder.imgSellCourseCover);

            holder.tvSellCourseName.setText(courseList.get(position).getName());

            // The price must be numeric text, since Double.parseDouble throws on null or
            // non-numeric input; "0" and "0.00" both show the free label, and any other value is
            // formatted by StringScaleTwo after the currency sign.
            if (Double.parseDouble(courseList.get(position).getPrice()) == 0) {//等于 0为免费
                holder.tvSellCoursePrice.setText("免费");
            } else {
                String s = "￥" + PublicUtils.StringScaleTwo(courseList.get(position).getPrice());
                holder.tvSellCoursePrice.setText(s);
            }

            String s = courseList.get(position).getSalesNumber() + "人购买";
            holder.tvSellCourseNum.setText(s);

            // The listener keeps the position given at bind time and opens that course's purchase
            // details, which returns through the reloading launcher.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    directToBuyCourse(courseList.get(position));
                }
            });
        }


        @Override
        public int getItemCount() {
            return courseList == null ? 0 : courseList.size();
        }
    }

    /**
     * Looks up each item's views once when the item is inflated, so onBindViewHolder only sets
     * content; the purchase count text uses the item layout's tv_sales_volume id.
     */
    static class LectureCourseViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSellCourseCover;
        TextView  tvSellCourseName;
        TextView  tvSellCoursePrice;
        TextView  tvSellCourseNum;
        TextView tvPitchNumber;

        public LectureCourseViewHolder(View itemView) {
            super(itemView);
            imgSellCourseCover = itemView.findViewById(R.id.img_sell_course_cover);
            tvSellCourseName = itemView.findViewById(R.id.tv_sell_course_name);
            tvSellCoursePrice = itemView.findViewById(R.id.tv_sell_course_price);
            tvSellCourseNum = itemView.findViewById(R.id.tv_sales_volume);
            tvPitchNumber = itemView.findViewById(R.id.tv_pitch_number);
        }
    }



}
