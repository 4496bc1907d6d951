/*
 * Lists the user's own courses and offers a filter panel that slides in from the side. getInstance
 * stores the MainPagePresenter: onResume and the panel's OK button call its getBoughtCourses, and
 * setCourse takes a course list, feeding the inner CourseAdapter and toggling the no-course text.
 * The panel is a full-screen PopupWindow whose radio groups pass each choice to the presenter at
 * once, while the list reloads only on OK or on the next resume. Tapping a course opens
 * LearnCourseActivity.
 */
package com.obvelio.post.business.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.MyCourse;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.customview.RadioGroup;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.GlideRoundTransform;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private MainPagePresenter presenter;
    /**
     * The presenter is set on the new instance here instead of being passed through a constructor.
     */
    public static CourseFragment getInstance(MainPagePresenter presenter){
        CourseFragment fragment = new CourseFragment();
        fragment.presenter=presenter;
        return fragment;
    }

    TextView tvShowSlide;
    RecyclerView rvCourse;
    /**
     * Kept across view recreation; initView reattaches it when the fragment's view is built again.
     */
    CourseAdapter adapter;
    RadioButton rbBuyTypeAll,rbStateAll;
    RadioGroup rgCourseType,rgCourseState;
    Button btnReset,btnOk;
    /**
     * Filter panel, built in initDrawerView and used by onClick, onResume and onDestroy.
     */
    PopupWindow window;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        tvShowSlide = view.findViewById(R.id.tv_show_slide);
        tvShowSlide.setOnClickListener(this);
        rvCourse = view.findViewById(R.id.rv_course);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvCourse.setLayoutManager(linearLayoutManager);
        RecyclerViewDivider divider = new RecyclerViewDivider(getActivity(), 0,
                DensityUtil.dip2px(getActivity(),1), getResources().getColor(R.color.bg_f6f6f6));
        rvCourse.addItemDecoration(divider);
        // On first creation there is no adapter yet; setCourse creates it once data arrives.
        if (adapter != null) {
            rvCourse.setAdapter(adapter);
        }

        initDrawerView();
    }

    private void initDrawerView() {
        // Inflated with no parent because it becomes the PopupWindow's content, not part of the
        // fragment layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.slid_course_type,null,false);
        rbBuyTypeAll = view.findViewById(R.id.rb_buy_type_all);
        rbStateAll = view.findViewById(R.id.rb_state_all);
        rgCourseType = view.findViewById(R.id.rg_course_type);
        rgCourseType.setOnCheckedChangeListener(this);
        rgCourseState = view.findViewById(R.id.rg_course_state);
        rgCourseState.setOnCheckedChangeListener(this);
        btnReset = view.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);
        btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);

        // Full-screen and focusable (last argument true), with a half-transparent backdrop.
        // Outside touches are allowed, and it uses the popupTranslate_right animation style.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT,true);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_transparent)));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.popupTranslate_right);
    }

    /**
     * Must be called after onViewCreated, since it uses rvCourse and the fragment's no-course
     * view. The first call creates the adapter around courses; later calls hand the list to
     * resetCourse.
     */
    public void setCourse(List<MyCourse> courses) {
        if (adapter == null) {
            adapter = new CourseAdapter(getContext(), courses);
            rvCourse.setAdapter(adapter);
        } else {
            adapter.resetCourse(courses);
        }

        // Null and empty lists both show the no-course text.
        if (courses == null || courses.size() == 0) {
            findViewById(R.id.tv_no_course).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_no_course).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_show_slide){
            if (window.isShowing()){
                window.dismiss();
            }else {
                // The height is set to the fragment view's current height before each show, so the
                // panel matches the fragment's height; Gravity.TOP with 0,0 offsets anchors it at
                // the top.
                window.setHeight(getView().getHeight());
                window.showAtLocation(getView(),Gravity.TOP,0,0);
            }
        }else if (v.getId()==R.id.btn_ok){
            // Reloads only when the panel was open. The filters were already stored by
            // onCheckedChanged, so this just dismisses the panel and calls getBoughtCourses again.
            if (window!=null&&window.isShowing()){
                window.dismiss();
                presenter.getBoughtCourses(getActivity(),1,1);
            }
        }else if (v.getId()==R.id.btn_reset){
            // Checks the "all" option in both groups, which onCheckedChanged maps to filter value
            // 0; nothing reloads until OK is pressed.
            rbStateAll.setChecked(true);
            rbBuyTypeAll.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each choice is stored in the presenter at once. Buy type maps all to 0, free to 1, money
        // to 2 and exchange to 3; learned state maps all to 0, learned to 1 and unlearn to 2. An
        // unknown id changes nothing.
        if (group==rgCourseType){
            if (checkedId==R.id.rb_buy_type_all){
                presenter.setFilterBoughtType(0);
            }else if (checkedId==R.id.rb_buy_type_free){
                presenter.setFilterBoughtType(1);
            }else if (checkedId==R.id.rb_buy_type_money){
                presenter.setFilterBoughtType(2);
            }else if (checkedId==R.id.rb_buy_type_exchange){
                presenter.setFilterBoughtType(3);
            }
        }else if (group==rgCourseState){
            if (checkedId==R.id.rb_state_all){
                presenter.setFilterLearnedState(0);
            }else if (checkedId==R.id.rb_state_learned){
                presenter.setFilterLearnedState(1);
            }else if (checkedId==R.id.rb_state_unlearn){
                presenter.setFilterLearnedState(2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // window is built in onViewCreated, which runs before onResume, so it exists here. Its
        // height is refreshed and the list is reloaded on every resume.
        window.setHeight(getView().getHeight());
        presenter.getBoughtCourses(getActivity(),1,1);
    }

    @Override
    public void onDestroy() {
        // Dismisses an open panel before the fragment is destroyed, so the popup is not left
        // showing over the fragment's host.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        super.onDestroy();
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder{

        ImageView imgCourseCover;
        TextView tvCourseName, tvCourseProcess, tvLastCurriculum;

        public CourseViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            imgCourseCover = itemView.findViewById(R.id.img_course_cover);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvCourseProcess = itemView.findViewById(R.id.tv_course_process);
            tvLastCurriculum = itemView.findViewById(R.id.tv_last_curriculum);
        }
    }

    class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {

        /**
         * At first this is the list passed to the constructor itself, so resetCourse's clear and
         * addAll then change that same list object.
         */
        List<MyCourse> courseList;
        Context context;

        public CourseAdapter(Context context, List<MyCourse> courses) {
            this.courseList = courses;
            this.context = context;
        }

        /**
         * Handles three cases. A null list is replaced by a fresh copy, or by an empty list when
         * courses is null; an empty list gets courses appended; otherwise the list is cleared and
         * refilled. For example, a 3-item list reset with 2 courses ends with those 2, and a null
         * courses always leaves it empty.
         */
        public void resetCourse(List<MyCourse> courses) {
            if (this.courseList == null) {
                this.courseList = courses == null ? new ArrayList<>() : new ArrayList<>(courses);
            } else if (this.courseList.size() == 0) {
                if (courses != null) {
                    this.courseList.addAll(courses);
                }
            } else {
                this.courseList.clear();
                if (courses != null) {
                    this.courseList.addAll(courses);
                }
            }

            notifyDataSetChanged();
        }

        @NonNull
        @NotNull
        @Override
        public CourseViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plat_course,
                    parent, false);
            return new CourseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull CourseViewHolder holder, int position) {
            // The cover is center-cropped and rounded like the home cards, cached with Glide's
            // AUTOMATIC disk strategy, and shows the default cover on error.
            Glide.with(CourseFragment.this.getActivity()).load(courseList.get(position).getCoverUrl())
                    .transform(new CenterCrop(),new GlideRoundTransform(context,10))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.mipmap.ic_course_cover_default)
                    .into(holder.imgCourseCover);
            holder.tvCourseName.setText(courseList.get(position).getName());
            holder.tvCourseProcess.setText("进度：" + courseList.get(position).getLearnedProgress());
            // Shows the last courseware learned when there is one; a null or empty name falls back
            // to the first courseware, so an unstarted course points at where it begins.
            String learnedName = courseList.get(position).getLastCoursewareName();
            String noLearnedName = courseList.get(position).getFirstCoursewareName();
            if (learnedName!=null&&!learnedName.isEmpty()){
                holder.tvLastCurriculum.setText("上次学到：" + learnedName);
            }else {
                holder.tvLastCurriculum.setText("上次学到：" + noLearnedName);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the course by the position captured at bind time and opens it with
                    // startActivity, unlike the home cards, which go through the presenter's
                    // launcher.
                    MyCourse course = courseList.get(position);
                    Intent intent = new Intent(getActivity(), LearnCourseActivity.class);
                    intent.putExtra("course_id",course.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return courseList == null ? 0 : courseList.size();
        }
    }
}
