/*
 * Lists the lessons of one live course and opens the live room or its playback for the chosen
 * lesson. setLiveCourseDetails supplies the data, builds the adapter and prepares the face-check
 * request, and it may run before or after the view exists. A row's button either starts face
 * verification or routes to playback or the live room straight away. With verification, the tapped
 * row is kept in selectedCurriculum so that the result callback registered in onCreate can route
 * the same lesson once a faceReportId comes back.
 */
package com.obvelio.post.business.sgpx.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.videoplayer.ui.bean.LPHorseLamp;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.obvelio.post.FaceLivenessExpActivity;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.sgpx.course.bean.LiveCourseDetails;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourse;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.ToastUtil;

public class LiveCurriculumFragment extends BaseFragment {

    LearnLiveCourseActivity activity;
    RecyclerView rvCurriculums;
    private LiveCurriculumAdapter adapter;
    private LiveCourseDetails courseDetails;
    private SuitPostCourse course;

    /**
     * Index into courseDetails' curriculum list. It is written on each button tap and read later
     * in the verification callback, so it must still point at the tapped row when the face
     * activity returns.
     */
    private int selectedCurriculum;
    /**
     * Created by setLiveCourseDetails from the course and the logged-in user. Only the
     * credit-hours id changes per tap, just before it is sent to the face activity.
     */
    private CheckFaceParams liveRequest;

    // 人脸验证页面的结果回调，须在 Fragment 创建时注册
    private ActivityResultLauncher<Intent> faceVerifyLauncher;

    public static LiveCurriculumFragment getInstance(Bundle bundle) {
        LiveCurriculumFragment fragment = new LiveCurriculumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered here, while the fragment is being created, because the
        // activity-result API requires registration before the fragment starts. A result with no
        // data, or with no faceReportId extra, does nothing.
        faceVerifyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getData() == null) {
                    return;
                }
                if (result.getData().getStringExtra("faceReportId") != null) {
                    // 人脸验证成功后，再进入直播或回放。
                    LiveCourseDetails.LiveCurriculum liveCurriculum = courseDetails.getCurriculumDataList().get(selectedCurriculum);
                    // State 1 means the live session has ended, and playback is ready only when
                    // the status string equals "100". Any other ended lesson gets a toast, and
                    // every remaining state enters the live room.
                    if (liveCurriculum.getState() == 1 && liveCurriculum.getPlaybackStatus() != null && liveCurriculum.getPlaybackStatus().equals("100")) {
                        // 直播结束且录播视频已生成，可回放。
                        playBackRecord(liveCurriculum);
                    } else if (liveCurriculum.getState() == 1) {
                        ToastUtil.show(getContext(), "回放尚未生成。");
                    } else {
                        // 进入直播
                        enterLiveRoom(liveCurriculum);
                    }
                }
            }
        });
    }

    @Override
    protected View inflateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fra_curriculums, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (LearnLiveCourseActivity) getActivity();
        rvCurriculums = findViewById(R.id.rv_curriculums);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvCurriculums.setLayoutManager(linearLayoutManager);
        rvCurriculums.addItemDecoration(new RecyclerViewDivider(getContext(), 0, 1, getResources().getColor(R.color.divider_app)));
        // The adapter is still null here if setLiveCourseDetails has not run yet. In that case
        // setLiveCourseDetails attaches it later, so either call order ends with the list bound.
        rvCurriculums.setAdapter(adapter);
    }

    public void setLiveCourseDetails(LiveCourseDetails details, SuitPostCourse course) {
        this.courseDetails = details;
        this.course = course;
        // Each call replaces the adapter. The adapter reads courseDetails from the fragment on
        // every bind, so new details show up through this new adapter.
        adapter = new LiveCurriculumAdapter(this);
        if (rvCurriculums != null) {
            rvCurriculums.setAdapter(adapter);
        }
        liveRequest = new CheckFaceParams();
        liveRequest.setSoId(course.getSoId());
        liveRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        liveRequest.setTrainingPlanId(course.getTrainingPlanId());
        liveRequest.setTrainingCategoryId(course.getTrainingCategoryId());
        liveRequest.setTrainingAgencySoId(course.getTrainingAgencySoId());
        liveRequest.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        liveRequest.setCoursewareId(course.getCoursewareId());
    }


    /**
     * An inner class, so bindings and click handlers read the fragment's courseDetails, course,
     * liveRequest and selectedCurriculum directly. The fragment field is used only to get a
     * Context for inflation.
     */
    class LiveCurriculumAdapter extends RecyclerView.Adapter<LiveCurriculumViewHolder> {
        private LiveCurriculumFragment fragment;

        public LiveCurriculumAdapter(LiveCurriculumFragment fragment) {
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public LiveCurriculumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LiveCurriculumViewHolder(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_live_curriculums, null));
        }

        @Override
        public void onBindViewHolder(@NonNull LiveCurriculumViewHolder holder, int position) {
            LiveCourseDetails.LiveCurriculum curriculumData = courseDetails.getCurriculumDataList().get(position);
            // Turns the zero-based position into a lesson number, for example position 0 shows "第
            // 1 课".
            holder.tv_curriculum_order.setText("第 " + (position + 1) + " 课");
            holder.tv_curriculum_name.setText(curriculumData.getName());
            holder.tv_live_period.setText(getLivePeriod(curriculumData.getBeginTime(), curriculumData.getEndTime()));
            String stateName = "";
            // State 1 means ended and offers playback, and state 2 means live and offers entry.
            // Any other value counts as not started and hides the button, so only states 1 and 2
            // can be tapped.
            if (curriculumData.getState() == 1) {
                // 直播已结束
                holder.tv_curriculum_name.setTextColor(getActivity().getResources().getColor(R.color.font_black));
                holder.tv_curriculum_order.setTextColor(getActivity().getResources().getColor(R.color.font_black));
                holder.btn_live_play.setVisibility(View.VISIBLE);
                holder.btn_live_play.setText("观看回放");
                stateName = "直播结束";
            } else if (curriculumData.getState() == 2) {
                // 直播中
                holder.tv_curriculum_name.setTextColor(getActivity().getResources().getColor(R.color.dialog_btn_text_default));
                holder.tv_curriculum_order.setTextColor(getActivity().getResources().getColor(R.color.dialog_btn_text_default));
                holder.btn_live_play.setVisibility(View.VISIBLE);
                holder.btn_live_play.setText("进入直播");
                stateName = "直播中";
            } else {
                // 直播未开始
                holder.tv_curriculum_name.setTextColor(getActivity().getResources().getColor(R.color.dialog_btn_text_default));
                holder.tv_curriculum_order.setTextColor(getActivity().getResources().getColor(R.color.dialog_btn_text_default));
                holder.btn_live_play.setVisibility(View.GONE);
                stateName = "未开始";
            }
            holder.tv_live_status.setText(stateName);

            holder.btn_live_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Face verification is needed only when all four hold: study check is 1, face
                    // collection at lesson start is 1, the training state is not 1 and the course
                    // has not graduated (not 1). Otherwise the lesson opens straight away using
                    // the same state and playback rules as the verification callback.
                    selectedCurriculum = position;
                    // 1.是否采集人脸
                    // 2.课程是否已毕业
                    if (courseDetails.getUserStrategy().getWhetherStudyCheck() == 1
                            && courseDetails.getUserStrategy().getCurriculumBeginFaceIsCollect() == 1
                            && courseDetails.getTrainingState() != 1
                            && course.getHasGraduation() != 1) {
                        // 采集人脸
                        liveRequest.setCreditHoursId(courseDetails.getCurriculumDataList().get(position).getId());
                        // The face activity gets the request parameters with the credit-hours id
                        // of the tapped lesson. The result comes back through faceVerifyLauncher,
                        // not through this listener.
                        Intent intent = new Intent(getContext(), FaceLivenessExpActivity.class);
                        intent.putExtra("business_type", 2);
                        intent.putExtra("verify_type", 1);
                        intent.putExtra("verify_request_param", liveRequest);

                        faceVerifyLauncher.launch(intent);
                    } else {
                        // 不采集人脸
                        if (curriculumData.getState() == 1) {
                            // 直播已结束
                            if (curriculumData.getPlaybackStatus()!=null && curriculumData.getPlaybackStatus().equals("100")){
                                playBackRecord(curriculumData);
                            }else {
                                ToastUtil.show(getContext(),"回放尚未生成。");
                            }
                        } else {
                            enterLiveRoom(curriculumData);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null curriculum list shows as an empty list instead of failing.
            return courseDetails.getCurriculumDataList() == null ? 0 : courseDetails.getCurriculumDataList().size();
        }

        /**
         * Expects both times as "date time" separated by a space, with the time at least five
         * characters long. For example "D 08:30:00" and "D 10:00:00" give "D 08:30-10:00". A value
         * with no space or a shorter time throws an index exception.
         */
        private String getLivePeriod(String beginTime, String endTime) {
            String date = beginTime.split(" ")[0];
            String startHour = beginTime.split(" ")[1].substring(0, 5);
            String endHour = endTime.split(" ")[1].substring(0, 5);

            return date + " " + startHour + "-" + endHour;
        }
    }

    class LiveCurriculumViewHolder extends RecyclerView.ViewHolder {
        TextView tv_curriculum_order;
        TextView tv_curriculum_name;
        TextView tv_curriculum_process;
        TextView tv_live_period;
        TextView tv_live_status;
        TextView btn_live_play;

        public LiveCurriculumViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_curriculum_order = itemView.findViewById(R.id.tv_curriculum_order);
            tv_curriculum_name = itemView.findViewById(R.id.tv_curriculum_name);
            tv_curriculum_process = itemView.findViewById(R.id.tv_curriculum_process);
            tv_live_period = itemView.findViewById(R.id.tv_live_period);
            tv_live_status = itemView.findViewById(R.id.tv_live_status);
            btn_live_play = itemView.findViewById(R.id.btn_live_play);
        }
    }

    /**
     * Joins as a student, using the name, avatar and suId of the logged-in user.
     */
    private void enterLiveRoom(LiveCourseDetails.LiveCurriculum liveCurriculum) {
        LiveSDKWithUI.LiveRoomUserModel userModel = new LiveSDKWithUI.LiveRoomUserModel(
                MyApplication.mApplication.getLoginResult().getUserName(),
                MyApplication.mApplication.getLoginResult().getHeadPortrait(),
                MyApplication.mApplication.getLoginResult().getSuId(),
                LPConstants.LPUserType.Student);

        // The room id is stored as a string and parsed to long here, so a non-numeric id throws
        // NumberFormatException before the SDK is called.
        LiveSDKWithUI.enterRoom(getContext(), Long.parseLong(liveCurriculum.getBjyRoomId()), liveCurriculum.getBjySign(), userModel,
                new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                    @Override
                    public void onError(String error) {
                        // Errors from entering the room are only logged and shown as a toast, and
                        // nothing is retried.
                        Log.i("--------------", error);
                        ToastUtil.show(getContext(), error);
                    }
                });
    }

    private void playBackRecord(LiveCourseDetails.LiveCurriculum liveCurriculum) {
        String roomId = liveCurriculum.getBjyRoomId();
        String token = liveCurriculum.getPlaybackToken();
        // Playback needs both the room id and the playback token. If either is empty the method
        // returns without any message to the user.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token)) {
            return;
        }

        // The literal "-1" is never empty, so liveId is always "-1".
        String liveId = TextUtils.isEmpty("-1") ? "0" : "-1";

        VideoPlayerConfig config = new VideoPlayerConfig(
                MyApplication.mApplication.getLoginResult().getUserName(),
                MyApplication.mApplication.getLoginResult().getSuId());
        // Overlays the user's name as a moving on-screen label, at size 16 in white.
        config.setHorseLamp(new LPHorseLamp(MyApplication.mApplication.getLoginResult().getUserName(), 16, "#ffffff"));

        PBRoomUI.enterPBRoom(getContext(), roomId, token, liveId, -1, config, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
