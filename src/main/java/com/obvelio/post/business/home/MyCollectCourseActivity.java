/*
 * Shows the signed-in user's collected courses in a vertical list. onCreate builds the list, and
 * getCollectCourseList then posts a request keyed by the user's suId. The response replaces
 * courseList, which the inner adapter reads directly, and switches an empty-state label on or off.
 * Tapping a course opens its detail screen through an activity-result launcher. That launcher's
 * callback reloads the list, so it is fetched again on return.
 */
package com.obvelio.post.business.home;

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
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.home.bean.request.MyCollectCourseRequest;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.GlideRoundTransform;
import com.obvelio.post.utils.PublicUtils;

import java.util.List;

public class MyCollectCourseActivity extends NormalActivity {

    RecyclerView rvContent;
    TextView tvEmptyView;

    private MyCollectCourseAdapter adapter;
    private List<PlatCourse> courseList;

    // Registered up front: registering after the activity has started throws.
    private final ActivityResultLauncher<Intent> lanucher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Reloads on every return from the launched screen, regardless of the result
                    // code or any data returned.
                    getCollectCourseList();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.layout_single_list);
        initView();
        // The first load runs after initView because onNext uses rvContent and tvEmptyView, which
        // must already be assigned.
        getCollectCourseList();
    }

    private void initView(){
        setToolbarTitle("我的收藏");

        tvEmptyView = findViewById(R.id.tv_empty_view);

        rvContent = findViewById(R.id.rv_content);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvContent.setLayoutManager(llm);
        // Separates rows with a 10 dp gap in the bg_f6f6f6 colour, converted to pixels for the
        // current screen density.
        rvContent.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL,
                DensityUtil.dip2px(this, 10), getResources().getColor(R.color.bg_f6f6f6)));
    }

    private void getCollectCourseList(){
        MyCollectCourseRequest request = new MyCollectCourseRequest();
        // Takes suId from the application's stored login result, so a login result must exist
        // whenever this runs.
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());

        HttpApis.httpPost(request, this, new ProgressDispose<List<PlatCourse>>(){

            @Override
            public void onNext(List<PlatCourse> platCourses) {
                // The adapter reads this field on every bind and count, so replacing the list
                // reference and then notifying is enough to refresh.
                courseList = platCourses;

                // The first successful response creates and attaches the adapter. Later responses,
                // such as the reload after returning from course details, only call
                // notifyDataSetChanged.
                if(adapter == null){
                    adapter = new MyCollectCourseAdapter();
                    rvContent.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }

                // A null response and an empty one both show the empty label; getItemCount
                // likewise reports 0 for a null list.
                if(platCourses == null || platCourses.size() == 0){
                    tvEmptyView.setVisibility(View.VISIBLE);
                }
                else{
                    tvEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the base handling only a toast is shown, and any list already displayed
                // stays as it was.
                toastMsg("查询收藏课程失败。");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class MyCollectCourseAdapter extends RecyclerView.Adapter<MyCollectCourseViewHolder>{

        @NonNull
        @Override
        public MyCollectCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MyCollectCourseActivity.this).inflate(R.layout.item_collect_course,parent,false);
            MyCollectCourseViewHolder vh = new MyCollectCourseViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull MyCollectCourseViewHolder holder, int position) {
            Glide.with(MyCollectCourseActivity.this).load(courseList.get(position).getCoverUrl())
                    .transform(new CenterCrop(), new GlideRoundTransform(MyCollectCourseActivity.this,10))
                    .error(R.mipmap.ic_course_cover_default)
                    .into(holder.imgCourseCover);
            holder.tvCourseName.setText(courseList.get(position).getName());

            // The price arrives as a string and is parsed as a double. For example, "0" or "0.00"
            // parse to 0.0 and show the free label, while "12.5" is shown after a yuan sign,
            // formatted by PublicUtils.StringScaleTwo.
            if(Double.parseDouble(courseList.get(position).getPrice()) == 0){
                holder.tvCoursePrice.setText("免费");
            }else{
                String pricestr = "￥"+PublicUtils.StringScaleTwo(courseList.get(position).getPrice());
                holder.tvCoursePrice.setText(pricestr);
            }

            // The listener captures the position at bind time and looks up courseList only when
            // the row is clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    directToBuyCourse(courseList.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return courseList == null ? 0 : courseList.size();
        }
    }

    private void directToBuyCourse(PlatCourse course){
        Intent intent =new Intent(this, PlatCourseDetailsActivity.class);
        intent.putExtra("course_id",course.getId());
        // Launching through lanucher rather than startActivity is what makes the list reload when
        // the detail screen finishes.
        lanucher.launch(intent);
    }

    private void directToLearnCourse(PlatCourse course){
        Intent intent =new Intent(this, LearnCourseActivity.class);
        intent.putExtra("course_id",course.getId());
        startActivity(intent);
    }

    /**
     * Keeps the three views of item_collect_course so that binding doesn't search the row layout
     * again.
     */
    static class MyCollectCourseViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCourseCover;
        TextView tvCourseName;
        TextView tvCoursePrice;

        public MyCollectCourseViewHolder(@NonNull View itemView) {
            super(itemView);
            imgCourseCover = itemView.findViewById(R.id.img_course_cover);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvCoursePrice = itemView.findViewById(R.id.tv_course_price);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
