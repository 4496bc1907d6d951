/*
 * Shows the signed-in user's suitable-post courses, recorded and live, in a pull-to-refresh list.
 * Each onResume starts an automatic refresh, which calls onRefresh; that clears courseList and
 * requests two course lists, merging both results into courseList. CourseAdapter reads that same
 * list to draw each row and route taps to the learning, exercise or exam screens. Learning and
 * formal exams need a face template: without one the user is offered the face capture screen, and
 * a matching result in onActivityResult marks the template as present. The single subscription
 * handle is disposed in onDestroy.
 */
package com.obvelio.post.business.sgpx.course;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvelio.post.FaceLivenessExpActivity;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.course.bean.CourseListRequest;
import com.obvelio.post.business.sgpx.course.bean.LiveCourseListRequest;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourse;
import com.obvelio.post.business.sgpx.mine.SgpxPersonCenterActivity;
import com.obvelio.post.business.sgpx.question.exam.SuitableExamActivity;
import com.obvelio.post.business.sgpx.question.exercise.SuitableExerciseActivity;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.TypeToken;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.PublicUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CourseListActivity extends NormalActivity implements OnRefreshListener {

    /**
     * Shared by the fetch callbacks, which append to it, and by CourseAdapter, which reads it by
     * position; it is cleared only in onRefresh.
     */
    List<SuitPostCourse> courseList;
    RecyclerView rvCourseList;
    SmartRefreshLayout refreshLayoutCourse;

    private CourseAdapter adapter;

    /**
     * Handle for the merged request subscription, stored in onSubscribe so onDestroy can cancel a
     * request still in flight.
     */
    private Disposable courseDisposable;

    TextView tvEmptyViewCourse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_courselist);
        setToolbarTitle("我的课程");
        // Created before initView so the adapter's getItemCount and the first refresh never see a
        // null list.
        courseList = new ArrayList<>();
        initView();
    }

    private void initView(){
        setToolbarRightVisible(View.VISIBLE);
        setToolbarRightColor(getResources().getColor(R.color.bg_yellow_press));
        setToolbarRight("个人中心");
        setToolbarRightOnclickListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CourseListActivity.this, SgpxPersonCenterActivity.class));
            }
        });

        // The empty-state text is shown or hidden only from onNext, based on the accumulated list
        // size.
        tvEmptyViewCourse = findViewById(R.id.tv_empty_view);
        rvCourseList = findViewById(R.id.rv_courselist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCourseList.setLayoutManager(linearLayoutManager);
        //设置分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.shape_divider_middle));
        rvCourseList.addItemDecoration(dividerItemDecoration);
        adapter = new CourseAdapter(this);
        rvCourseList.setAdapter(adapter);

        // Pull-down refresh is the only fetch path: this activity is the listener, so both a
        // manual pull and autoRefresh in onResume end up in onRefresh.
        refreshLayoutCourse = findViewById(R.id.refreshLayout);
        refreshLayoutCourse.setOnRefreshListener(this);
        // The list is always loaded in one go, so paging by pulling up is turned off.
        refreshLayoutCourse.setEnableLoadMore(false);
        refreshLayoutCourse.setReboundDuration(200);

        // Blocks touches on the list while a refresh runs; courseList is already cleared then, but
        // the adapter is only notified when the request ends.
        refreshLayoutCourse.setDisableContentWhenRefresh(true);
    }

    /**
     * Single entry point for loading, called from onRefresh after the list has been cleared.
     */
    private void getCourseList(){
        getSuitableCourseList();
    }

    /**
     * 获取我的课程:
     * 适岗课程(包括非直播课程和直播课程)
     */
    private void getSuitableCourseList(){
        // Without a login result there is no suId to send, so the refresh is closed and the
        // adapter redrawn from the cleared list, which shows no rows.
        if (MyApplication.mApplication.getLoginResult() == null){
            refreshLayoutCourse.finishRefresh();
            adapter.notifyDataSetChanged();
            return;
        }
        // Both requests share this element type, so each emission can be cast to a list of
        // SuitPostCourse.
        Type type = new TypeToken<List<SuitPostCourse>>(){}.getType();

        CourseListRequest request = new CourseListRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        Observable suitPostCourseListObservable = HttpApis.httpObservable(request, TypeToken.get(type));

        LiveCourseListRequest liveCourseListRequest = new LiveCourseListRequest();
        liveCourseListRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        Observable liveCourseListObservable = HttpApis.httpObservable(liveCourseListRequest, TypeToken.get(type));

        // mergeArray subscribes to both requests and forwards each list as it arrives. onComplete
        // fires only after both finish; an error from either ends the stream through onError.
        Observable
                .mergeArray(suitPostCourseListObservable, liveCourseListObservable)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can stop both requests, since the merged stream has
                        // one disposable.
                        courseDisposable = d;
                    }

                    @Override
                    public void onNext(Object result) {
                        // Appends rather than replaces, because each of the two requests emits its
                        // own list. The empty view is rechecked after each one, so it stays hidden
                        // once either list has items.
                        List<SuitPostCourse> list = (List<SuitPostCourse>)result;
                        if (list != null && list.size() > 0){
                            courseList.addAll(list);
                        }

                        if(courseList.size() > 0){
                            tvEmptyViewCourse.setVisibility(View.GONE);
                        }else{
                            tvEmptyViewCourse.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The refresh is closed as failed, and the list is redrawn with whatever
                        // the other request had already added.
                        e.printStackTrace();
                        refreshLayoutCourse.finishRefresh(false);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        // The adapter is notified only here and in onError, so the rows change
                        // once, after both lists are in.
                        refreshLayoutCourse.finishRefresh();
                        Log.i("refresh","刷新结束");
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("refresh","刷新开始");
        // Triggers onRefresh on every return to this screen, so data changed elsewhere, such as
        // learning progress, is reloaded.
        refreshLayoutCourse.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Log.i("refresh","刷新开始");
        // Clearing first keeps the two appended lists from stacking on top of the previous load.
        courseList.clear();
        getCourseList();
    }

    /**
     * Holds one row's views; the three buttons at the bottom lead to the exercise, mock exam and
     * formal exam for that course.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder{

        ImageView imgCourse;
        TextView tvCourseName;
        TextView tvCourseTimes;
        TextView tvCourseProcess;
        TextView tvCourseType;
        TextView tvCourseDes;
        TextView tvCourseStatus;
        //相关练习
        View vDivider;
        Button btnPlanExcise;
        Button btnPlanMockExam;
        Button btnPlanExam;

        public CourseViewHolder(@NonNull View convertView) {
            super(convertView);
            imgCourse = convertView.findViewById(R.id.img_course);
            tvCourseName = convertView.findViewById(R.id.tv_course_name);
            tvCourseTimes = convertView.findViewById(R.id.tv_course_times);
            tvCourseProcess = convertView.findViewById(R.id.tv_course_process);
            tvCourseType = convertView.findViewById(R.id.tv_course_type);
            tvCourseDes = convertView.findViewById(R.id.tv_course_des);
            tvCourseStatus = convertView.findViewById(R.id.tv_course_status);

            vDivider = convertView.findViewById(R.id.v_divider);
            btnPlanExcise = convertView.findViewById(R.id.btn_plan_excise);
            btnPlanMockExam = convertView.findViewById(R.id.btn_plan_mock_exam);
            btnPlanExam = convertView.findViewById(R.id.btn_plan_exam);

        }
    }

    /**
     * Binds courseList rows by position; it has a single view type, since getItemViewType returns
     * the default.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder>{

        private Context context;

        public CourseAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course, null));
        }

        @Override
        public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
            bindSuitableCourse(holder, position);
        }

        @Override
        public int getItemCount() {
            // Counts the activity's shared list directly, so redrawing depends on
            // notifyDataSetChanged being called after the list changes.
            return courseList == null ? 0 : courseList.size();
        }

        /**
         * Rows are recycled, so every view whose state depends on the course is set in both
         * branches. Otherwise a row would keep a label or button from the course it showed before.
         */
        private void bindSuitableCourse(CourseViewHolder holder, int position){
            holder.tvCourseTimes.setVisibility(View.VISIBLE);
            holder.tvCourseType.setVisibility(View.VISIBLE);

            Glide.with(CourseListActivity.this).load(courseList.get(position).getCoverUrl()).into(holder.imgCourse);
            // A value of 1 shows the status label; any other value hides it.
            if(courseList.get(position).getHasGraduation() == 1){
                holder.tvCourseStatus.setVisibility(View.VISIBLE);
            }else{
                holder.tvCourseStatus.setVisibility(View.GONE);
            }
            holder.tvCourseName.setText(courseList.get(position).getCoursewareName());
            //课时
            int creditHours = Integer.parseInt(courseList.get(position).getCreditHoursUnit() == null ? "60" : courseList.get(position).getCreditHoursUnit());
            holder.tvCourseTimes.setText(("" + courseList.get(position).getTrainingHoursSecond() / creditHours / 60) + "课时");
            //课程进度(已学时长/总时长)
            double process = PublicUtils.divide(courseList.get(position).getLearnedTrainingHoursSecond() * 100, courseList.get(position).getTrainingHoursSecond(), 2);
            holder.tvCourseProcess.setText("进度：" + process + "%");

            // The courseware id prefix picks the row style: "10" is a recorded course and "20" is
            // a live one. Other ids keep the description text and type label from the recycled
            // row.
            if(courseList.get(position).getCoursewareId().startsWith("10")){
                //课程
                if(courseList.get(position).getCurrentCurriculumName() == null){
                    holder.tvCourseDes.setText("该课程尚未开始学习。");
                }else{
                    holder.tvCourseDes.setText("上次学到：" + courseList.get(position).getCurrentCurriculumName());
                }
                holder.tvCourseDes.setTextColor(getResources().getColor(R.color.font_black_0));
                holder.tvCourseType.setText("录播");
                holder.tvCourseProcess.setVisibility(View.VISIBLE);
            }else if(courseList.get(position).getCoursewareId().startsWith("20")){
                //直播
                String liveTimeDate = getLiveDate(courseList.get(position).getBeginTime(), courseList.get(position).getEndTime());
                // A null from getLiveDate, meaning there is no begin time, falls back to the
                // course description. Any other returned string gets "  直播" appended.
                holder.tvCourseDes.setText(liveTimeDate == null ? courseList.get(position).getDescription() : (liveTimeDate + "  直播"));
                holder.tvCourseDes.setTextColor(getResources().getColor(R.color.base_toolbar_blue));
                holder.tvCourseType.setText("直播");
                // INVISIBLE rather than GONE keeps the space of the progress text in live rows, so
                // the layout matches recorded rows.
                holder.tvCourseProcess.setVisibility(View.INVISIBLE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Learning needs a face template. A value of 0 offers the capture screen
                    // instead of opening the course, and a later successful capture updates the
                    // flag in onActivityResult.
                    if (MyApplication.mApplication.getLoginResult().getHasFaceImageTemplate() == 0){
                        DialogUtils.showAlert(CourseListActivity.this, "提示", "您当前没有上传人脸模板，" +
                                        "需要上传人脸模板才可以学习，是否上传人脸模板？", false,
                                "确定", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        Intent intent = new Intent(CourseListActivity.this, FaceLivenessExpActivity.class);
                                        intent.putExtra("business_type", 3);
                                        // Started for a result so the activity can record a
                                        // completed capture without reloading the login data.
                                        startActivityForResult(intent, FaceLivenessExpActivity.REQUEST_CODE);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                    }else{
                        Intent intent = new Intent();
                        // The learning screen matches the id prefix: "10" opens recorded learning
                        // and "20" opens live learning. The course object and its description go
                        // along as extras.
                        if(courseList.get(position).getCoursewareId().startsWith("10")){
                            intent.setClass(context, LearnSuitPostCourseActivity.class);
                        }else
                            if(courseList.get(position).getCoursewareId().startsWith("20")){
                                intent.setClass(context, LearnLiveCourseActivity.class);
                            }
                        intent.putExtra("course", courseList.get(position));
                        intent.putExtra("describe", courseList.get(position).getDescription());
                        context.startActivity(intent);
                    }
                }
            });


            /*相关练习、模拟考试、正式考试按钮*/
            if(courseList.get(position).getWetherNeedExercise() == -1
                    && courseList.get(position).getWetherNeedMockExam() == -1
                    && courseList.get(position).getWetherNeedFormalExam() == -1){
                // The divider and all three buttons are hidden only when every flag is -1.
                // Otherwise the divider shows and each button follows its own flag.
                holder.vDivider.setVisibility(View.GONE);
                holder.btnPlanExcise.setVisibility(View.GONE);
                holder.btnPlanMockExam.setVisibility(View.GONE);
                holder.btnPlanExam.setVisibility(View.GONE);
            }else{
                holder.vDivider.setVisibility(View.VISIBLE);
                if (courseList.get(position).getWetherNeedExercise() == -1) {
                    holder.btnPlanExcise.setVisibility(View.GONE);
                } else {
                    holder.btnPlanExcise.setVisibility(View.VISIBLE);
                    holder.btnPlanExcise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position bound here is captured by the listener. The listener is
                            // attached again on each bind, so a recycled row points at its current
                            // course.
                            questionBusinessDirect(position, 1);
                        }
                    });
                }
                if (courseList.get(position).getWetherNeedMockExam() == -1) {
                    holder.btnPlanMockExam.setVisibility(View.GONE);
                } else {
                    holder.btnPlanMockExam.setVisibility(View.VISIBLE);
                    holder.btnPlanMockExam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            questionBusinessDirect(position, 2);
                        }
                    });
                }
                if (courseList.get(position).getWetherNeedFormalExam() == -1) {
                    holder.btnPlanExam.setVisibility(View.GONE);
                } else {
                    holder.btnPlanExam.setVisibility(View.VISIBLE);
                    holder.btnPlanExam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            questionBusinessDirect(position, 3);
                        }
                    });
                }
            }

        }


        /**
         * 获取直播时间,依规则:
         * 只显示近期要进行的直播(即当前日期之后), 显示逻辑:
         * (1)当天的: 日期显示今天
         * (2)明天: 日期显示明天
         * (3)后天: 日期显示后天
         * (4)后日或以上: 日期显示月日
         * 开始时间为空时返回null
         */
        private String getLiveDate(String beginDateStr, String endDateStr){
            // A null or empty begin time returns null, which makes the row show the course
            // description instead.
            if(beginDateStr == null || beginDateStr.equals("")){
                return null;
            }
            Calendar now = Calendar.getInstance();
            Calendar beginDate = Calendar.getInstance();
            // The begin and end strings are parsed by DateUtil. Only the begin time is checked for
            // emptiness before parsing.
            beginDate.setTime(DateUtil.parseDateTime(beginDateStr));
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(DateUtil.parseDateTime(endDateStr));
            /*按日期比较: 直播日期与今天相差的天数*/
            Calendar today = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            // Floor of the millisecond gap over one day. For example, today at 00:00 to tomorrow
            // at 09:30 is about 1.4, which gives 1. Yesterday at 20:00 gives about -0.17, which
            // gives -1.
            int days = (int) Math.floor((beginDate.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
            if(days < 0){
                return "近期没有需要进行的直播";
            }else if(days == 0){
                //当前直播是否已过
                if(endDate.getTimeInMillis() < now.getTimeInMillis()){
                    // A live session earlier today whose end time has passed counts as having no
                    // upcoming session.
                    return "近期没有需要进行的直播";
                }else{
                    // The label replaces beginDateStr and is then joined with the times. A session
                    // today from 09:00 to 10:30 reads "今天  09:00-10:30".
                    beginDateStr = "今天";
                }
            }else{
                /*可学的直播日期*/
                if(days == 1){
                    beginDateStr = "明天";
                }else if(days == 2){
                    beginDateStr = "后天";
                }else{
                    // Three or more days ahead shows month and day. Calendar months start at 0,
                    // hence the +1, so 5 March reads "03月05日" if the helper pads to two digits.
                    beginDateStr = PublicUtils.intToStrWithinTwoBit(beginDate.get(Calendar.MONTH) + 1) + "月" + PublicUtils.intToStrWithinTwoBit(beginDate.get(Calendar.DAY_OF_MONTH)) + "日";
                }
            }
            // The times come from the begin and end hours and minutes. The end date itself is not
            // shown, so the range is read as a single day.
            String dateString = beginDateStr + "  " + PublicUtils.intToStrWithinTwoBit(beginDate.get(Calendar.HOUR_OF_DAY)) + ":"
                    + PublicUtils.intToStrWithinTwoBit(beginDate.get(Calendar.MINUTE)) + "-" + PublicUtils.intToStrWithinTwoBit(endDate.get(Calendar.HOUR_OF_DAY))
                    + ":" + PublicUtils.intToStrWithinTwoBit(endDate.get(Calendar.MINUTE));
            return dateString;
        }
    }

    /**
     * 适岗练习, 跳转到练习或考试页面
     * @param position 课程的下标
     * @param businessType 1:练习,2:模拟考试,3:正式考试
     */
    private void questionBusinessDirect(int position, int businessType){
        // Any businessType other than 1, 2 or 3 leaves the intent without a target before it is
        // started.
        Intent intent = new Intent();
        if(businessType == 1) {//练习
            intent.setClass(CourseListActivity.this, SuitableExerciseActivity.class);
            intent.putExtra("course", courseList.get(position));
        }else
            if(businessType == 2){//模拟考试
                intent.setClass(CourseListActivity.this, SuitableExamActivity.class);
                intent.putExtra("course", courseList.get(position));
                // exam_type 1 opens SuitableExamActivity as a mock exam, and 2 opens it as the
                // formal exam.
                intent.putExtra("exam_type", 1);
        }else
            if(businessType == 3){//正式考试, 需已上传人脸模板
                // Only the formal exam is gated on a face template; exercises and mock exams open
                // without one.
                if(MyApplication.mApplication.getLoginResult().getHasFaceImageTemplate() == 0){
                    DialogUtils.showAlert(CourseListActivity.this, "提示", "您当前没有上传人脸模板，" +
                                    "需要上传人脸模板才可以学习，是否上传人脸模板？", false,
                            "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Intent intent = new Intent(CourseListActivity.this, FaceLivenessExpActivity.class);
                                    intent.putExtra("business_type", 3);
                                    startActivityForResult(intent, FaceLivenessExpActivity.REQUEST_CODE);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    // Returns so the exam screen is not started while the upload prompt is shown.
                    return;
                }
                intent.setClass(CourseListActivity.this, SuitableExamActivity.class);
                intent.putExtra("course", courseList.get(position));
                intent.putExtra("exam_type", 2);
            }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture, signalled by both codes, sets the in-memory flag. The next
        // tap on a course or formal exam then skips the prompt.
        if(requestCode == FaceLivenessExpActivity.REQUEST_CODE && resultCode == FaceLivenessExpActivity.RESULT_CODE){
            MyApplication.mApplication.getLoginResult().setHasFaceImageTemplate(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops the callbacks from touching the refresh layout
        // and adapter of a destroyed screen.
        if (courseDisposable != null && !courseDisposable.isDisposed()) {
            courseDisposable.dispose();
        }
        super.onDestroy();
    }
}
