/*
 * Plays a course's curriculum items, with videos in the XPlayer and html or pdf items in a reused
 * PdfFragment. It forwards player events, foreground state and menu clicks to
 * LearnCoursePresenter, which drives the screen back through the view methods. Face checks pause
 * the video and the presenter's timer, then open a verification screen through the result
 * launcher. A successful result resumes the timer and reports to the presenter, and a cancelled
 * timed check ends the current item. shouldResumeOnNegativeClick is shared by every
 * pause-before-prompt path to remember whether the video was playing.
 */
package com.obvelio.post.business.learn_course;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.obvelio.post.FaceDetectExpActivity;
import com.obvelio.post.FaceLivenessExpActivity;
import com.obvelio.post.R;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.learn_course.entity.Curriculum;
import com.obvelio.post.business.sgpx.course.bean.CreditHoursResult;
import com.obvelio.post.business.sgpx.course.bean.LearnCourseEvent;
import com.obvelio.post.customview.FilterPopup;
import com.obvelio.post.dialog.AlertDialogFragment;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.http.NetworkUtils;
import com.obvelio.post.mvpbase.BaseMvpActivity;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.ToastUtil;
import com.obvelio.xapp.base_ijk.config.DecodeMode;
import com.obvelio.xapp.base_ijk.config.HttpCacheSetting;
import com.obvelio.xapp.base_ijk.config.ViewType;
import com.obvelio.xapp.base_ijk.inter.OnErrorListener;
import com.obvelio.xapp.base_ijk.inter.OnPlayerEventListener;
import com.obvelio.xapp.base_ijk.widget.XPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearnCourseActivity extends BaseMvpActivity<LearnCoursePresenter> implements LearnCourseContact.ILearnCourseView, OnErrorListener, OnPlayerEventListener, FilterPopup.OnFilterItemClick {

    private static final String TAG = "LearnCourseActivity";

    XPlayer mXPlayer;
    TextView tvCourseName, tvProcess, tvLearnedRate;
    ImageView imgMenu, imgVideoCover;
    FrameLayout flPlayControl;

    /**
     * True while the player frame fills the parent. Only switchScreenSize flips it; the back
     * handler, playHtml and a cancelled type 2 check read it to leave full screen first.
     */
    private boolean ifFullScreen;

    RecyclerView rvCurriculum;

    FilterPopup popupWindow;
    View popupContentView;

    /**
     * Created for the first html or pdf item and reused after that. Later items show it again, and
     * hideFragment hides it when a video starts or controlPlay gets state 2.
     */
    PdfFragment pdfFragment;

    /**
     * Set by the face check, the limit, quit and complete dialogs when they pause a playing video,
     * so only a video that the prompt itself paused is resumed.
     */
    boolean shouldResumeOnNegativeClick = false;

    /**
     * True from launching a verification until its result arrives; checkFace returns early while
     * it is set, so no second screen is launched meanwhile.
     */
    private boolean verifyFace = false;

    // registered at construction, before the activity is started
    private final ActivityResultLauncher<Intent> faceVerifyLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Intent intent = result.getData();
                    // Cleared before the null check, so a result without data still lets the next
                    // check launch.
                    verifyFace = false;
                    // Without data no verify type can be read, so neither branch runs and the
                    // timer paused in checkFace is not resumed here.
                    if (intent == null) {
                        return;
                    }
                    if (result.getResultCode() == FaceLivenessExpActivity.RESULT_CODE) {
                        // The timer paused in checkFace restarts for every successful result,
                        // whatever its type.
                        presenter.resumeTimer();
                        // Defaults to 1 when the extra is absent, so only an explicit 2 takes the
                        // reset-and-resume branch.
                        int currentVerifyType = intent.getIntExtra("verify_type", 1);
                        String requestId = intent.getStringExtra("faceReportId");

                        if (currentVerifyType == 2) {
                            //后台定时
                            //重置tick
                            presenter.resetFaceTimer();

                            // Resumes only if checkFace paused a playing video; for other types
                            // the video stays paused here.
                            if (shouldResumeOnNegativeClick) {
                                mXPlayer.resume();
                            }
                        }
                        //验证成功回调
                        presenter.onCheckFaceComplete(requestId, currentVerifyType);
                    } else if (result.getResultCode() == FaceLivenessExpActivity.RESULT_CODE_CANCEL) {
                        // Only type 2 cancels are handled; a cancelled type 1 check leaves the
                        // player and timer as checkFace left them.
                        int currentVerifyType = intent.getIntExtra("verify_type", 1);
                        //只处理后台的取消回调
                        if (currentVerifyType == 2) {
                            if (ifFullScreen) {
                                switchScreenSize();
                            }
                            // Ends the current item through the presenter and puts the cover back
                            // over the player before the alert.
                            presenter.clearPlayOperate();
                            imgVideoCover.setVisibility(View.VISIBLE);
                            DialogUtils.showAlert(LearnCourseActivity.this, "提示", "人脸验证被取消，课件学习被终止。", false, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The document page gets the presenter only through its constructor, so nothing is
        // restored and the screen opens it again when asked.
        super.onCreate(null);
        setContentView(R.layout.activity_learn_course_common);
        // Registered before the details request so a 10007 event can reach onGetMessage; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Views and the player are bound before getCourseDetails, because the presenter's answers
        // arrive through methods that touch them.
        initView();
        presenter.getCourseDetails(this);
    }

    @Override
    protected LearnCoursePresenter createPresenter() {
        // Built from the launching intent, which is the only place this class reads that intent.
        return new LearnCoursePresenter(getIntent(), this);
    }

    private void showTopRightMenu() {
    }

    private void initView() {
        tvCourseName = findViewById(R.id.tv_course_name);
        tvProcess = findViewById(R.id.tv_process);
        tvLearnedRate = findViewById(R.id.tv_learned_rate);
        flPlayControl = findViewById(R.id.fl_play_control);
        imgVideoCover = findViewById(R.id.img_video_cover);
        rvCurriculum = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCurriculum.setLayoutManager(linearLayoutManager);


        mXPlayer = findViewById(R.id.player);
        // Seeking starts disabled; playVideoTrue sets it for each item from the presenter's
        // seekAble flag.
        mXPlayer.setForward(false);
        mXPlayer.setDecodeMode(DecodeMode.SOFT);
        mXPlayer.setViewType(ViewType.SURFACEVIEW);
        mXPlayer.setOnPlayerEventListener(this);
        mXPlayer.setOnErrorListener(this);
        // The player's own back button leaves full screen first and only otherwise asks to quit,
        // while onBackPressed always asks.
        mXPlayer.setOnBackPressed(new XPlayer.OnBackPressed() {
            @Override
            public void back() {
                if (ifFullScreen) {
                    switchScreenSize();
                } else {
                    showQuitLearnDialog();
                }
            }
        });
        mXPlayer.setFullScreenClick(new XPlayer.OnFullScreenClick() {
            @Override
            public void fullScreen() {
                switchScreenSize();
            }
        });
        mXPlayer.setTableLayoutState(false);
        mXPlayer.setGestureDoubleTap(false);
        mXPlayer.setVideoInfosState(false);

        imgMenu = findViewById(R.id.img_cover_menu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> menuList = new ArrayList<>();
                menuList.add("课程详情");
                menuList.add("评价");
                menuList.add("咨询");
                // Positions 0, 1 and 2 follow this list order and reach the presenter unchanged,
                // so reordering entries changes which action runs.
                popupWindow.showPopup(imgMenu, menuList, 1);
            }
        });
        initMenu();
    }

    private void initMenu() {
        popupContentView = LayoutInflater.from(this).inflate(R.layout.layout_filter_popup, null);
        // A third of the screen width, e.g. 360 px on a 1080 px wide display.
        int windowWidth = getResources().getDisplayMetrics().widthPixels / 3;
        popupWindow = new FilterPopup(this, popupContentView,
                windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setOnFilterItemClick(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        //设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true); //设置非PopupWindow区域可触摸
        popupWindow.setTouchable(true);

    }

    @Override
    public void onFilterItemClick(int currentGroup, int position) {
        // The group argument is ignored; only the position within the menu list is passed on.
        presenter.onMenuClick(position, this);
        popupWindow.dismiss();
    }



    /**
     * 切换屏幕大小
     */
    private void switchScreenSize() {
        // The cast means the player frame must stay a direct child of a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flPlayControl.getLayoutParams();
        if (!ifFullScreen) {
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            flPlayControl.setLayoutParams(layoutParams);
            flPlayControl.invalidate();
            mXPlayer.setFullScreen(true);
            mXPlayer.toggleFullScreen();
            ifFullScreen = true;
        } else {
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            // Back to the fixed 210 dp height, converted to pixels for the current density.
            layoutParams.height = DensityUtil.dip2px(this, 210);
            flPlayControl.setLayoutParams(layoutParams);
            flPlayControl.invalidate();
            mXPlayer.setFullScreen(false);
            mXPlayer.toggleFullScreen();
            ifFullScreen = false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The foreground state lives only in the presenter; the activity keeps no copy, so it must
        // be updated on every resume and pause.
        presenter.setIfActivityPause(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.setIfActivityPause(true);
    }

    /**
     * Event 10007: the countdown of the html/pdf item ended, so the item is finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LearnCourseEvent event) {
        if (event.getCode() == 10007) {
            presenter.onCurriculumPlayEnd();
        }
    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void showCurriculumList(LearnCoursePresenter.CurriculumAdapter adapter) {
        // The presenter builds and fills the adapter; the activity only attaches it.
        rvCurriculum.setAdapter(adapter);
    }

    @Override
    public void showBaseInfo(String learnedRateInfo, String processInfo, String coverUrl, String courseName) {
        tvLearnedRate.setText(learnedRateInfo);
        tvProcess.setText(processInfo);
        // A failed cover load shows the default course cover instead.
        Glide.with(this).load(coverUrl)
                .error(R.mipmap.ic_course_cover_default)
                .into(imgVideoCover);
        tvCourseName.setText(courseName);
    }

    @Override
    public void onGetCourseDetailsFailed(String error) {
        ToastUtil.show(this, error);
        // Passing null finishes without setting a result, so the caller gets no course_process
        // extra.
        finishLearn(null);
    }

    @Override
    public void onUploadLearnedRecordComplete(CreditHoursResult creditHoursResult, int messageCode, String learnedRate, String courseProcess) {
        tvLearnedRate.setText(learnedRate);
        tvProcess.setText(courseProcess);
        ToastUtil.show(this, "上传学时成功");
    }

    @Override
    public void onUploadLearnedRecordFailed(CreditHoursResult creditHoursResult, int messageCode) {
        ToastUtil.show(this, "上传学时失败");
    }

    @Override
    public void checkFace(int verifyType, boolean doubleVerify, CheckFaceParams faceParams) {
        // A request made while a verification is open is dropped, not queued.
        if (verifyFace) {
            return;
        }
        shouldResumeOnNegativeClick = false;
        if (mXPlayer.isPlaying()) {
            shouldResumeOnNegativeClick = true;
            mXPlayer.pause();
        }
        presenter.pauseTimer();
        Intent intent = new Intent();
        // Single checks open FaceDetectExpActivity and double checks open FaceLivenessExpActivity;
        // the callback compares both against FaceLivenessExpActivity's result codes.
        if (!doubleVerify) {
            intent.setClass(this, FaceDetectExpActivity.class);
        } else {
            intent.setClass(this, FaceLivenessExpActivity.class);
        }

        // The callback reads verify_type from the returned data, defaulting to 1, to choose its
        // branch.
        intent.putExtra("verify_type",
                verifyType);
        intent.putExtra("business_type", 1);
        intent.putExtra("verify_request_param",faceParams);
        // SINGLE_TOP keeps a second copy from being stacked if the verification screen is already
        // on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Set before launch so a request arriving during the launch is already refused.
        verifyFace = true;

        faceVerifyLauncher.launch(intent);
    }

    @Override
    public void playVideo(Curriculum curriculum, boolean seekAble, int trainingCategoryId) {
        // Off wifi the user must confirm; declining hands control back through clearPlayOperate
        // instead of playing.
        if (!NetworkUtils.isWifi(this)) {

            DialogUtils.showAlert(this, "提示", "当前不是wifi环境，确定播放视频吗？", true, "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    playVideoTrue(curriculum, seekAble, trainingCategoryId);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.clearPlayOperate();

                }
            });
        } else {
            playVideoTrue(curriculum, seekAble, trainingCategoryId);
        }
    }

    private void playVideoTrue(Curriculum curriculum, boolean seekAble, int trainingCategoryId) {
        imgVideoCover.setVisibility(View.GONE);
        hideFragment();

        HttpProxyCacheServer proxy = HttpCacheSetting.getHttpProxyCacheServer();
        String videoUrl = curriculum.getUrl();
        // Without a proxy the raw URL is played; with one, the proxy URL lets the cache serve
        // repeated plays.
        if (proxy != null) {
            //通过代理缓存获取url
            videoUrl = proxy.getProxyUrl(curriculum.getUrl());
        }
        Log.i("videoUrl", videoUrl);
        // The previous source is stopped and released before setData, so switching items reuses
        // the same player view.
        mXPlayer.stop();
        mXPlayer.destroy();

        mXPlayer.setVideoTitle(curriculum.getName());
        mXPlayer.setData(videoUrl);
        mXPlayer.setForward(seekAble);
        mXPlayer.start();
        mXPlayer.setTopStatusBarState(true);
        mXPlayer.setPlayControlState(true);
        mXPlayer.delayHiddenPlayControl();

        // Industry categories resume only items in state 1 with saved progress; others resume when
        // progress is above 0 and below the duration. Progress is in seconds: 95 seeks to 95000
        // ms, and progress equal to the duration restarts from 0.
        if (ConstantsUtil.isIndustryCategory(trainingCategoryId)) {
            if (curriculum.getState() == 1 && curriculum.getProgress(trainingCategoryId) > 0) {
                mXPlayer.seekTo(curriculum.getProgress(trainingCategoryId) * 1000);
            }
        } else {
            if (curriculum.getProgress(trainingCategoryId) > 0 && curriculum.getProgress(trainingCategoryId) < curriculum.getDuration()) {
                //需要从位置学习
                mXPlayer.seekTo(curriculum.getProgress(trainingCategoryId) * 1000);
            }
        }

        // Counting starts here and not in playVideo, so declining the off-wifi prompt never starts
        // it.
        presenter.startTrainingCategoryCounting();

        presenter.refreshCurriculum();
    }

    private void hideFragment() {
        // Skips the transaction when there is no fragment or it is already hidden.
        if (pdfFragment != null && !pdfFragment.isHidden()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(pdfFragment)
                    .commit();
        }
    }

    @Override
    public void playHtml(Curriculum curriculum, boolean seekAble, String contentType) {

        // Stays 0 unless system type is 1; then it is duration minus saved progress, e.g. 600 -
        // 450 = 150 seconds left.
        int leftSeconds = 0;

        imgVideoCover.setVisibility(View.VISIBLE);
        if (ifFullScreen) {
            switchScreenSize();
        }
        if (mXPlayer.isPlaying()) {
            mXPlayer.pause();
        }

        if (presenter.getSystemType() == 1) {
            leftSeconds = curriculum.getDuration() - curriculum.getProgress(presenter.getSystemSystemCategoryId());
        }

        int finalLeftSeconds = leftSeconds;


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The constructor's countdown matters only for the first item; later items pass theirs
        // through loadHtml or loadPfd.
        if (pdfFragment == null) {
            pdfFragment = new PdfFragment(leftSeconds, presenter);
            transaction.replace(R.id.fl_fragment, pdfFragment);
        } else {
            if (pdfFragment.isHidden()) {
                transaction.show(pdfFragment);
            }
        }


        transaction.commit();

        // commit is asynchronous, so loading waits 50 ms on the main thread for the fragment to
        // attach before calling it.
        tvCourseName.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any content type other than html is loaded as a pdf.
                if (contentType.equals("html")) {
                    pdfFragment.loadHtml(curriculum.getUrl(), finalLeftSeconds);
                } else {
                    pdfFragment.loadPfd(curriculum.getUrl(), finalLeftSeconds);
                }
            }
        }, 50);

    }

    @Override
    public void controlPlay(int playState) {
        // Only state 2 is acted on; other states change nothing here.
        if (playState == 2) {
            hideFragment();

        }
    }

    @Override
    public void finishLearn(String courseProcess) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // course_process is returned with RESULT_OK only when it is non-null; otherwise the
        // default result stands.
        if (courseProcess != null) {
            bundle.putString("course_process", courseProcess);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(this, error);
    }

    @Override
    public void onReachLimit() {
        // Same pause bookkeeping as checkFace, so the negative choice resumes only a video this
        // dialog paused.
        shouldResumeOnNegativeClick = false;
        if (mXPlayer.isPlaying()) {
            mXPlayer.pause();
            shouldResumeOnNegativeClick = true;
        }
        FragmentDialogUtil.showAlertDialog(this, "温馨提示", "今日学习时长已达最大学时限制，继续观看未完成课件将不会上传学习记录。", "结束观看", "继续观看", false, new AlertDialogFragment.AbDialogOnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                // Finishes without finishLearn, so no course_process result is set.
                finish();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                if (shouldResumeOnNegativeClick) {
                    mXPlayer.resume();
                }

            }
        });
    }

    public void showQuitLearnDialog() {
        // The flag stays set after confirming, while the upload runs; only the cancel choice
        // clears it.
        presenter.setIfShowQuitWornDialog(true);
        shouldResumeOnNegativeClick = false;
        if (mXPlayer.isPlaying()) {
            mXPlayer.pause();
            shouldResumeOnNegativeClick = true;
        }
        FragmentDialogUtil.showAlertDialog(this, "温馨提示", "您确定要退出本次学习吗？", "确定", "取消", false, new AlertDialogFragment.AbDialogOnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                // Confirming does not close the screen here; it only starts the upload on the
                // presenter.
                presenter.upLoadCreditHoursWhenQuitLearning();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                presenter.setIfShowQuitWornDialog(false);
                if (shouldResumeOnNegativeClick) {
                    mXPlayer.resume();
                }
            }
        });
    }

    @Override
    public void showLearnCourseCompleteDialog() {
        shouldResumeOnNegativeClick = false;
        if (mXPlayer.isPlaying()) {
            mXPlayer.pause();
            shouldResumeOnNegativeClick = true;
        }
        FragmentDialogUtil.showAlertDialog(this, "温馨提示", "当前课程已全部学完，继续观看课件将不会上传学习记录,是否继续观看？", "结束观看", "继续观看", false, new AlertDialogFragment.AbDialogOnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                finish();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                if (shouldResumeOnNegativeClick) {
                    mXPlayer.resume();
                }
            }
        });
    }

    @Override
    public void onPlayerEvent(int playerEvent) {
        // Pause and resume stop and restart the presenter's timer, completion ends the item like
        // event 10007, and a finished seek reports the position in whole seconds, e.g. 83450 ms
        // becomes 83.
        switch (playerEvent) {
            case 20007:
                Log.d(TAG, "EVENT_CODE_PLAY_PAUSE");
                presenter.pauseTimer();
                break;
            case 20008:
                Log.d(TAG, "EVENT_CODE_PLAY_RESUME");
                presenter.resumeTimer();
                break;
            case 20006:
                Log.d(TAG, "EVENT_CODE_PLAY_COMPLETE");
                presenter.onCurriculumPlayEnd();
                break;
            case 20005:
                Log.d(TAG, "EVENT_CODE_SEEK_COMPLETE");
                presenter.setPlatVideoProcessWhenSeek(mXPlayer.getCurrentPosition() / 1000);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Always asks before leaving, even in full screen, unlike the player's own back button.
        showQuitLearnDialog();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registration; the null check guards a destroy before initView assigned
        // the player.
        EventBus.getDefault().unregister(this);
        if (mXPlayer != null) {
            mXPlayer.destroy();
        }

        super.onDestroy();
    }
}
