/*
 * Lets the user join a live meeting room by meeting number and display name, or open the meeting
 * history screen from the toolbar. The two fields and the enter button all share this activity as
 * their listener, and a focused field gets a blue underline. Entering first checks both fields,
 * then posts a request for room parameters and stores the reply in enterRoomParams. Only when that
 * request completes are the room id and sign data handed to LiveSDKWithUI to open the room.
 */
package com.obvelio.post.business.sgpx.network_hall;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.network_hall.bean.EnterMeetingParamRequest;
import com.obvelio.post.business.sgpx.network_hall.bean.EnterMeetingParamResult;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.ToastUtil;

/**
 * 网络会堂
 */
public class NetWorkHallActivity extends NormalActivity implements View.OnClickListener, View.OnFocusChangeListener {

    EditText etMeetingNum;
    EditText etStuName;
    Button btnEnterMeeting;
    /**
     * Room id and sign data from the latest request; cleared before each new request.
     */
    private EnterMeetingParamResult enterRoomParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_network_hall);
        initView();
    }

    private void initView() {
        setToolbarTitle("网络会堂");
        setToolbarRightVisible(View.VISIBLE);
        setToolbarRight("历史会议");
        setToolbarRightOnclickListen(this);

        etMeetingNum = findViewById(R.id.et_meeting_num);
        etMeetingNum.setOnFocusChangeListener(this);
        etStuName = findViewById(R.id.et_stu_name);
        etStuName.setOnFocusChangeListener(this);
        btnEnterMeeting = findViewById(R.id.btn_enter_meeting);
        btnEnterMeeting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the enter button and the toolbar's right action, telling them
        // apart by view id.
        if (v.getId() == R.id.btn_enter_meeting) {
            //进入会议
            getEnterMeetingParam();


        } else if (v.getId() == R.id.toolbar_right) {
            //进入历史会议页面
            startActivity(new Intent(this, NetworkManageActivity.class));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus repaints. A field that loses focus is repainted when the other field
        // gains it, so after any such change exactly one underline is blue.
        if (v.getId() == R.id.et_meeting_num && hasFocus) {
            findViewById(R.id.v_line_meeting_num).setBackgroundColor(getResources().getColor(R.color.live_blue));
            findViewById(R.id.v_line_user_name).setBackgroundColor(getResources().getColor(R.color.black));
        } else if (v.getId() == R.id.et_stu_name && hasFocus) {
            findViewById(R.id.v_line_meeting_num).setBackgroundColor(getResources().getColor(R.color.black));
            findViewById(R.id.v_line_user_name).setBackgroundColor(getResources().getColor(R.color.live_blue));
        }
    }

    private void getEnterMeetingParam() {
        String meetingId = etMeetingNum.getText().toString();
        // Only an empty string is rejected; text made only of spaces still goes to the request.
        if (meetingId == null || meetingId.equals("")) {
            ToastUtil.show(this, "请输入会议号。");
            return;
        }
        String name = etStuName.getText().toString();
        if (name == null || name.equals("")) {
            ToastUtil.show(this, "请输入名称。");
            return;
        }

        // Cleared first so that a result from an earlier request is never reused for this entry.
        enterRoomParams = null;
        EnterMeetingParamRequest request = new EnterMeetingParamRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setName(name);
        request.setUserAvatar(MyApplication.mApplication.getLoginResult().getHeadPortrait());
        request.setUserRole(1);
        request.setMeetingId(meetingId);

        HttpApis.httpPost(request, NetWorkHallActivity.this, new ProgressDispose<EnterMeetingParamResult>() {
            @Override
            public void onNext(EnterMeetingParamResult enterMeetingParamResult) {
                // The result is only stored here; entering the room waits for onComplete.
                enterRoomParams = enterMeetingParamResult;
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                enterMeeting();
            }
        });
    }

    private void enterMeeting() {
        // The in-room identity is built from the login result, so the name typed in the field only
        // goes to the parameter request.
        LiveSDKWithUI.LiveRoomUserModel roomUserInfo = new LiveSDKWithUI.LiveRoomUserModel(MyApplication.mApplication.getLoginResult().getUserName(), MyApplication.mApplication.getLoginResult().getHeadPortrait(), MyApplication.mApplication.getLoginResult().getSuId(), LPConstants.LPUserType.Student);
        // The room id arrives as a string and must parse as a long, or parseLong throws
        // NumberFormatException.
        LiveSDKWithUI.enterRoom(this, Long.parseLong(enterRoomParams.getRoomId()), enterRoomParams.getSignData(), roomUserInfo,
                new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                    @Override
                    public void onError(String errMsg) {
                        // Entry failures are logged and shown to the user.
                        Log.i("--------------", errMsg);
                        ToastUtil.show(NetWorkHallActivity.this, errMsg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
