/*
 * Shows one school's page: a header with icon, name, counts and introduction, then a two-column
 * grid of its courses, a list of its lecturers and an "about" image. A radio group chooses which
 * of those three is visible. onCreate reads the school id from the "soId" extra, closes the page
 * if it is missing or empty, and otherwise sets up the views and calls getSchoolDetails. That
 * request's callback fills the header and installs fresh adapters for both lists. A course tap
 * opens the course details page through buyCourseLauncher, and any return from there reloads the
 * whole page; a lecturer tap opens the lecturer page with the "lecture_id" extra.
 */
package com.obvelio.post.business.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.home.bean.PlatLecture;
import com.obvelio.post.business.home.bean.request.GetCourseTrainRequest;
import com.obvelio.post.business.home.bean.response.GetCourseTrainResult;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.business.lecture.LectureActivity;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.customview.RecyclerViewGridSpace;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.GlideRoundTransform;
import com.obvelio.post.utils.PublicUtils;

import java.util.List;

public class SchoolActivity extends NormalActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Set only from the intent in onCreate, and sent with every details request, including each
     * reload.
     */
    private String schoolId;

    ImageView imgTopBack;


    ImageView imgSchoolHeadPortrait;
    TextView tvSchoolName, tvCourseNumber, tvSalesVolume, tvSchoolIntroduce;

    RadioGroup rgSchoolContent;
    RadioButton rbSchoolCourse, rbSchoolLecture, rbAboutSchool;

    RecyclerView rvSchoolCourseList, rvSchoolLectureList;
    ImageView imgAboutSchool;

    // Registered before the activity starts; reloads the details after returning from the purchase page
    private final ActivityResultLauncher<Intent> buyCourseLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Runs for every result, cancelled or not, because the result itself is never
                    // read.
                    getSchoolDetails();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_details);

        schoolId = getIntent().getStringExtra("soId");
        // finish() does not stop onCreate from running on, so the return is what keeps initView
        // and the details request from running with a missing id.
        if (schoolId == null || schoolId.isEmpty()) {
            finish();
            return;
        }

        initView();
        getSchoolDetails();
    }

    private void initView() {
        imgTopBack = findViewById(R.id.img_top_back);
        imgTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgSchoolHeadPortrait = findViewById(R.id.img_school_head_portrait);
        tvSchoolName = findViewById(R.id.tv_school_name);
        tvCourseNumber = findViewById(R.id.tv_course_number);
        tvSalesVolume = findViewById(R.id.tv_sales_volume);
        tvSchoolIntroduce = findViewById(R.id.tv_school_introduce);

        rgSchoolContent = findViewById(R.id.rg_school_content);
        // The listener fires only when the checked button changes, so which of the three views
        // shows at first comes from the layout.
        rgSchoolContent.setOnCheckedChangeListener(this);
        rbSchoolCourse = findViewById(R.id.rb_school_course);
        rbSchoolLecture = findViewById(R.id.rb_school_lectures);
        rbAboutSchool = findViewById(R.id.rb_about_school);

        imgAboutSchool = findViewById(R.id.img_about_school);

        rvSchoolCourseList = findViewById(R.id.rv_school_courses);
        GridLayoutManager courseManager = new GridLayoutManager(this, 2,
                RecyclerView.VERTICAL, false);
        rvSchoolCourseList.setLayoutManager(courseManager);
        //设置item之间的间隔
        rvSchoolCourseList.addItemDecoration(new RecyclerViewGridSpace(4, 2,
                DensityUtil.dip2px(this, 12), 0,
                DensityUtil.dip2px(this, 12),
                DensityUtil.dip2px(this, 12)));

        rvSchoolLectureList = findViewById(R.id.rv_school_lectures);
        LinearLayoutManager lectureManager = new LinearLayoutManager(this);
        rvSchoolLectureList.setLayoutManager(lectureManager);
        rvSchoolLectureList.addItemDecoration(new RecyclerViewDivider(this,
                0,
                DensityUtil.dip2px(this, 10), getResources().getColor(R.color.white)));
    }

    /**
     * Fetches the school by id while ProgressDispose shows its progress text. On success it fills
     * the header and the about image, and both Glide loads fall back to the default cover image on
     * error.
     */
    private void getSchoolDetails() {
        SchoolDetailsRequest request = new SchoolDetailsRequest(schoolId);
        HttpApis.httpPost(request, this,
                new ProgressDispose<SchoolDetails>(this, "数据请求中。。。"){
            @Override
            public void onNext(SchoolDetails schoolDetails) {
                Glide.with(SchoolActivity.this).load(schoolDetails.getIcon())
                        .error(R.mipmap.ic_course_cover_default).into(imgSchoolHeadPortrait);
                tvSchoolName.setText(schoolDetails.getIndividualName());
                tvCourseNumber.setText("课程数：" + schoolDetails.getCoursewareCount());
                tvSalesVolume.setText("销量：" + schoolDetails.getPurchasesCount());
                tvSchoolIntroduce.setText(schoolDetails.getIntroduction());

                Glide.with(SchoolActivity.this).load(schoolDetails.getAboutUs())
                        .error(R.mipmap.ic_course_cover_default)
                        .into(imgAboutSchool);

                // Each response builds new adapters rather than updating the old ones. A reload
                // after the purchase page therefore rebuilds both lists from the fresh data
                // instead of merging, and a null list shows as zero rows.
                SchoolCourseAdapter courseAdapter =
                        new SchoolCourseAdapter(schoolDetails.getCoursewareList());
                rvSchoolCourseList.setAdapter(courseAdapter);

                SchoolLectureAdapter lectureAdapter =
                        new SchoolLectureAdapter(schoolDetails.getLecturerList());
                rvSchoolLectureList.setAdapter(lectureAdapter);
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

    class SchoolCourseAdapter extends RecyclerView.Adapter<SchoolCourseViewHolder> {

        /**
         * Keeps the list reference from the response as it is; getItemCount treats null as an
         * empty list.
         */
        private List<PlatCourse> courseList;
        public SchoolCourseAdapter(List<PlatCourse> sellCourseList) {
            courseList = sellCourseList;
        }

        @NonNull
        @Override
        public SchoolCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SchoolActivity.this)
                    .inflate(R.layout.item_saled_course, parent, false);
            return new SchoolCourseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SchoolCourseViewHolder holder, int position) {
            // The cover is center-cropped and then rounded by GlideRoundTransform with 10 as its
            // argument. The default cover is shown if the load fails.
            Glide.with(SchoolActivity.this).load(courseList.get(position).getCoverUrl())
                    .transform(new CenterCrop(), new GlideRoundTransform(SchoolActivity.this, 10))
                    .error(R.mipmap.ic_course_cover_default)
                    .into(holder.imgSellCourseCover);

            holder.tvSellCourseName.setText(courseList.get(position).getName());

            // The price arrives as a string and is parsed. A value that parses to exactly 0.0,
            // such as "0" or "0.00", shows the free label. Any other value is formatted by
            // StringScaleTwo and prefixed with the yuan sign.
            if (Double.parseDouble(courseList.get(position).getPrice()) == 0.0) {
                holder.tvSellCoursePrice.setText("免费");
            } else {
                String coursePrice = "￥" + PublicUtils.StringScaleTwo(courseList.get(position).getPrice());
                holder.tvSellCoursePrice.setText(coursePrice);
            }

            String courseNum = courseList.get(position).getSalesNumber() + "人购买";
            holder.tvSellCourseNum.setText(courseNum);

            // Every course tap goes straight to the course details page, skipping getCourseTrain.
            // Because it uses the launcher, coming back reloads the page.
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

    static class SchoolCourseViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSellCourseCover;
        TextView tvSellCourseName, tvSellCoursePrice, tvSellCourseNum, tvPitchNumber;

        public SchoolCourseViewHolder(@NonNull View itemView) {
            super(itemView);
            imgSellCourseCover = itemView.findViewById(R.id.img_sell_course_cover);
            tvSellCourseName = itemView.findViewById(R.id.tv_sell_course_name);
            tvSellCoursePrice = itemView.findViewById(R.id.tv_sell_course_price);
            tvSellCourseNum = itemView.findViewById(R.id.tv_sales_volume);
            tvPitchNumber = itemView.findViewById(R.id.tv_pitch_number);
        }
    }

    /**
     * Sends this user's suId and the course id. A result mode of 1 opens the learning page, and
     * any other mode opens the course details page through the launcher.
     */
    private void getCourseTrain(PlatCourse course) {
        GetCourseTrainRequest request = new GetCourseTrainRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setCoursewareId(course.getId());

        HttpApis.httpPost(request, this, new ProgressDispose<GetCourseTrainResult>() {
            @Override
            public void onNext(GetCourseTrainResult result) {
                if (result.getMode() == 1) {
                    directToLearnCourse(course);
                } else {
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
     * Uses plain startActivity, so unlike directToBuyCourse, coming back from the learning page
     * does not reload the school details.
     */
    private void directToLearnCourse(PlatCourse platCourse) {
        Intent intent = new Intent(this, LearnCourseActivity.class);
        intent.putExtra("course_id", platCourse.getId());
        startActivity(intent);
    }

    /**
     * Goes through buyCourseLauncher rather than startActivity so that its callback runs
     * getSchoolDetails again on return.
     */
    private void directToBuyCourse(PlatCourse course) {
        Intent intent = new Intent(this, PlatCourseDetailsActivity.class);
        intent.putExtra("course_id", course.getId());
        buyCourseLauncher.launch(intent);
    }

    class SchoolLectureAdapter extends RecyclerView.Adapter<SchoolLectureViewHolder> {

        private List<PlatLecture> platLectureList;
        public SchoolLectureAdapter(List<PlatLecture> platLectureList) {
            this.platLectureList = platLectureList;
        }
        @NonNull
        @Override
        public SchoolLectureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SchoolActivity.this)
                    .inflate(R.layout.item_lecture, parent, false);
            return new SchoolLectureViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SchoolLectureViewHolder holder, int position) {
            holder.tvLectureName.setText(platLectureList.get(position).getUserName());
            // The lecturer photo gets the same center-crop, rounding and fallback image as the
            // course covers.
            Glide.with(SchoolActivity.this).load(platLectureList.get(position).getHeadPortrait())
                    .transform(new CenterCrop(), new GlideRoundTransform(SchoolActivity.this, 10))
                    .error(R.mipmap.ic_course_cover_default)
                    .into(holder.imgLectureHeadPortrait);
            holder.tvLectureIntroduce.setText(platLectureList.get(position).getIndividualResume());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the lecturer page for the item at the position this holder was bound
                    // to.
                    directToLectureDetails(platLectureList.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return platLectureList == null ? 0 : platLectureList.size();
        }
    }

    static class SchoolLectureViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLectureHeadPortrait;
        TextView tvLectureName, tvLectureIntroduce;
        public SchoolLectureViewHolder(@NonNull View itemView) {
            super(itemView);
            imgLectureHeadPortrait = itemView.findViewById(R.id.img_lecture_head_portrait);
            tvLectureName = itemView.findViewById(R.id.tv_lecture_name);
            tvLectureIntroduce = itemView.findViewById(R.id.tv_lecture_introduce);
        }
    }

    private void directToLectureDetails(PlatLecture lecture) {
        Intent intent = new Intent(this, LectureActivity.class);
        intent.putExtra("lecture_id", lecture.getId());
        startActivity(intent);
    }

    /**
     * Makes exactly one of the course grid, the lecturer list and the about image visible,
     * according to the checked button. An id that matches none of the three leaves visibility
     * unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_school_course) {
            rvSchoolCourseList.setVisibility(View.VISIBLE);
            rvSchoolLectureList.setVisibility(View.GONE);
            imgAboutSchool.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_school_lectures)  {
            rvSchoolCourseList.setVisibility(View.GONE);
            rvSchoolLectureList.setVisibility(View.VISIBLE);
            imgAboutSchool.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_about_school) {
            rvSchoolCourseList.setVisibility(View.GONE);
            rvSchoolLectureList.setVisibility(View.GONE);
            imgAboutSchool.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
