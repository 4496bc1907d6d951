/*
 * Lists the courses of one enterprise-training plan, passed in through the intent under
 * "qypx_plan". The adapter is backed directly by the plan's courseware list. Each row shows the
 * cover, name, progress and last-studied lesson, and tapping a row opens LearnCourseActivity. That
 * launch carries the course id, the fixed training category 7, the plan id as the course package
 * and the plan's training company so id.
 */
package com.obvelio.post.business.qypx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.MyCourse;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.business.qypx.bean.QypxPlan;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业培训计划课程列表
 */
public class QypxPlanCoursesActivity extends NormalActivity {

    /**
     * Read once in onCreate before initView and then used by the row click handler. It must be
     * present in the intent, because initView calls getName on it straight away.
     */
    private QypxPlan plan;

    private CourseAdapter adapter;
    RecyclerView rvContent;
    TextView tvEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.layout_single_list);
        plan = (QypxPlan) getIntent().getSerializableExtra("qypx_plan");
        initView();
    }

    private void initView() {
        setToolbarTitle(plan.getName());
        rvContent = findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(layoutManager);
        rvContent.addItemDecoration(new RecyclerViewDivider(this, RecyclerView.HORIZONTAL,
                DensityUtil.dip2px(this, 1), getResources().getColor(R.color.bg_f6f6f6)));
        tvEmptyView = findViewById(R.id.tv_empty_view);
        // The adapter keeps the plan's own list reference, so a null courseware list just gives
        // zero rows through getItemCount.
        adapter = new CourseAdapter(this, plan.getCoursewareList());
        rvContent.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {

        Context context;
        List<MyCourse> courseList;

        public CourseAdapter(Context mContext, List<MyCourse> courses) {
            super();
            this.courseList = courses;
            context = mContext;

        }

        public void resetCourse(List<MyCourse> courses) {
            if (courseList == null) {
                courseList = new ArrayList<>();
            } else {
                if (courseList.size() == 0) {
                    courseList.addAll(courses);
                } else {
                    courseList.clear();
                    courseList.addAll(courses);
                }
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_plat_course, parent, false);
            return new CourseViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull final CourseViewHolder holder, final int position) {
            // Glide loads the cover with center crop plus rounded corners and uses automatic disk
            // caching. A failed load falls back to the default cover image.
            Glide.with(QypxPlanCoursesActivity.this).load(courseList.get(position).getCoverUrl())
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 10))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.mipmap.ic_course_cover_default)
                    .into(holder.imgCourseCover);
            holder.tvCourseName.setText(courseList.get(position).getName());
            // Progress is shown as a whole percentage string, for example a learned progress of 35
            // becomes "进度：35%".
            holder.tvCourseProcess.setText("进度：" + courseList.get(position).getLearnedProgress() + "%");
            String lastCourse = courseList.get(position).getLastCoursewareName();
            String firstCourse = courseList.get(position).getFirstCoursewareName();
            // When there is no last-studied courseware yet, such as a course never opened, the
            // first courseware's name is shown instead. Both null and empty strings count as
            // missing.
            if (lastCourse == null || lastCourse.isEmpty()) {
                holder.tvLastCurriculum.setText("上次学到：" + firstCourse);
            } else {
                holder.tvLastCurriculum.setText("上次学到：" + lastCourse);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course is looked up by the bound position when the row is tapped, then
                    // its id is passed to the player.
                    MyCourse myCourse = courseList.get(position);
                    Intent toPlayerIntent = new Intent(QypxPlanCoursesActivity.this, LearnCourseActivity.class);
                    toPlayerIntent.putExtra("course_id", myCourse.getId());
                    //企业培训分类的字典id 为7
                    toPlayerIntent.putExtra("trainingCategoryId", 7);
                    //课程套餐id
                    toPlayerIntent.putExtra("course_package_id", plan.getId());
                    //培训公司所id
                    toPlayerIntent.putExtra("training_company_so_id", plan.getTrainingCompanySoId());
                    startActivity(toPlayerIntent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null course list counts as empty, so the screen shows no rows instead of failing.
            return courseList == null ? 0 : courseList.size();
        }
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCourseCover;
        TextView tvCourseName;
        TextView tvCourseProcess;
        TextView tvLastCurriculum;

        public CourseViewHolder(View itemView) {
            super(itemView);

            imgCourseCover = itemView.findViewById(R.id.img_course_cover);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvCourseProcess = itemView.findViewById(R.id.tv_course_process);
            tvLastCurriculum = itemView.findViewById(R.id.tv_last_curriculum);
        }
    }
}
