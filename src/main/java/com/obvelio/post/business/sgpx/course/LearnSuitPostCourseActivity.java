/*
 * Runs a course-learning screen: a video player above a three-page pager (curriculum list,
 * introduction, appraisals), plus a PDF fragment that is shown and hidden in its own container.
 * The activity is the view for LearnSuitPostCoursePresenter. onCreate builds the views, hands the
 * launch intent to the presenter and requests the course details, and the presenter then calls
 * back into methods such as showCourseBasic, playVideo, viewPdf and the various dialog triggers.
 * Player events, EventBus LearnCourseEvent codes, back presses, dialogs and lifecycle callbacks
 * are turned into presenter timer calls (pause, resume, reset) and into pauses and resumes of the
 * player. The flags isPdfShowing, ifFullScreen, verifyFace and isVideoPlayingBeforePause are
 * shared by these paths and decide whether the player is touched. Face verification runs in a
 * separate activity, and its result comes back through onActivityResult.
 */
package com.obvelio.post.business.sgpx.course;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.obvelio.post.FaceDetectExpActivity;
import com.obvelio.post.FaceLivenessExpActivity;
import com.obvelio.post.R;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.sgpx.course.bean.AppriseData;
import com.obvelio.post.business.sgpx.course.bean.LearnCourseEvent;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourseDetails;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.dialog.AlertDialogFragment;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.http.NetworkUtils;
import com.obvelio.post.mvpbase.BaseMvpActivity;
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

/**
 * Implements three roles: ICourseView receives presenter callbacks, while OnErrorListener and
 * OnPlayerEventListener are registered on the player in initView.
 */
public class LearnSuitPostCourseActivity extends BaseMvpActivity<LearnSuitPostCoursePresenter> implements CourseContact.ICourseView, OnErrorListener, OnPlayerEventListener {
    TextView tvCourseName;
    TextView tvCourseProcess;
    TextView tvCourseHours;
    TextView tvCourseType;
    FrameLayout ll_play_control;
    ImageView imgVideoCover;
    RadioGroup rgBottom;
    ViewPager2 viewPager;
    private XPlayer mXPlayer;
    /**
     * The three page fragments are created once in initViewPage, and the show* callbacks call into
     * them directly, so they must exist before the presenter reports any data.
     */
    CurriculumsFragment curriculumsFragment;
    /**
     * Stays null until the first PDF curriculum is opened. After that, the same instance is hidden
     * and shown again rather than recreated.
     */
    PdfFragment pdfFragment;
    IntroduceFragment introduceFragment;
    AppraiseFragment appraiseFragment;
    /**
     * Used as the log tag for the player event traces in onPlayerEvent.
     */
    private String TAG = "LearnCourseActivity";
    /**
     * Starts empty and is handed to the player in initView. The real title arrives later through
     * showVideoTitle.
     */
    private String title = "";
    //是否全屏
    boolean ifFullScreen = false;
    //是否pdfviewer show
    boolean isPdfShowing = false;
    //页面pause时播放器是否正在播放
    boolean isVideoPlayingBeforePause = true;
    //是否启动人脸验证
    private boolean verifyFace = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages, the document and the question dialog get the presenter or their question only
        // through their constructors or getInstance, so nothing is restored and the screen builds
        // them again.
        super.onCreate(null);
        setContentView(R.layout.activity_media_player);
        // Registration here is paired with unregister in onDestroy, so onGetMessage receives
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        // initView runs before the presenter is given the intent or asked for details, because its
        // callbacks write straight into the views and page fragments created here.
        initView();
        receiveData();
        // Course details are requested last, once the views, fragments and intent data are all in
        // place.
        presenter.getCourseDetails(this);
    }

    private void receiveData() {
        presenter.receiveIntentData(getIntent());
    }

    private void initView() {
        tvCourseName = findViewById(R.id.tv_course_name);
        tvCourseProcess = findViewById(R.id.tv_course_process);
        tvCourseHours = findViewById(R.id.tv_course_hours);
        tvCourseType = findViewById(R.id.tv_course_type);
        ll_play_control = findViewById(R.id.ll_play_control);
        imgVideoCover = findViewById(R.id.img_video_cover);
        mXPlayer = findViewById(R.id.player);
        // Forward is switched off until a curriculum is played; playVideo then sets it from its
        // needForward argument.
        mXPlayer.setForward(false);
        mXPlayer.setDecodeMode(DecodeMode.SOFT);
        mXPlayer.setViewType(ViewType.SURFACEVIEW);
        mXPlayer.setOnPlayerEventListener(this);
        mXPlayer.setOnErrorListener(this);
        mXPlayer.setVideoTitle(title);
        // In full screen the player's back button only shrinks the player. Otherwise it opens the
        // quit confirmation, the same as the system back key does while no PDF is showing.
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
        initRadioGroup();
        initViewPage();
    }

    /**
     * 切换屏幕大小
     */
    private void switchScreenSize() {
        // The cast requires ll_play_control to sit inside a RelativeLayout; any other parent would
        // throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_play_control.getLayoutParams();
        // The flag is flipped at the end of each branch, so consecutive calls alternate between
        // the two layouts. Both branches tell the player the target state before toggling it.
        if (!ifFullScreen) {
            //设置参数
            layoutParams.width = -1;
            layoutParams.height = -1;
            //更新的LayoutParams 给容器
            ll_play_control.setLayoutParams(layoutParams);
            ll_play_control.invalidate();
            mXPlayer.setFullScreen(true);
            mXPlayer.toggleFullScreen();
            ifFullScreen = true;
        } else {
            //设置参数
            layoutParams.width = -1;
            // Leaving full screen restores the full width and a fixed height of 210 dp, converted
            // to pixels for this screen.
            layoutParams.height = DensityUtil.dip2px(this, 210);
            //更新的LayoutParams 给容器
            ll_play_control.setLayoutParams(layoutParams);
            ll_play_control.invalidate();
            mXPlayer.setFullScreen(false);
            mXPlayer.toggleFullScreen();
            ifFullScreen = false;
        }
    }

    private void initRadioGroup() {
        rgBottom = findViewById(R.id.rg_bottom);
        // Radio ids map to pages 0, 1 and 2 in the order the fragments are added in initViewPage.
        // Any other id leaves the page unchanged.
        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_list) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_introduce) {
                    viewPager.setCurrentItem(1);
                } else if (checkedId == R.id.rb_appraise) {
                    viewPager.setCurrentItem(2);
                }
            }
        });
    }

    private void initViewPage() {
        viewPager = findViewById(R.id.vp_pager);
        // Pager state is not saved, which matches onCreate passing null to super: fragments are
        // never restored, only rebuilt.
        viewPager.setSaveEnabled(false);
        // Swiping is disabled, so the page changes only through the radio group.
        viewPager.setUserInputEnabled(false);
        // With three pages and a limit of 2, every page is kept alive whichever one is current.
        // The activity's direct references therefore always point at live fragments.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragmentList = new ArrayList<>();
        // The curriculum page receives the presenter, and the appraisal page receives the
        // presenter's submit request. Both can then act on the presenter without going through the
        // activity.
        curriculumsFragment = CurriculumsFragment.getInstance(null, presenter);
        fragmentList.add(curriculumsFragment);
        introduceFragment = IntroduceFragment.getInstance(new Bundle());
        fragmentList.add(introduceFragment);
        appraiseFragment = AppraiseFragment.getInstance(null);
        appraiseFragment.setSubmitAppraiseRequest(presenter.getSubmitAppraiseRequest());
        fragmentList.add(appraiseFragment);
        // The adapter hands back these prebuilt instances by position instead of creating new
        // ones.
        PagerAdapter pagerAdapter = new PagerAdapter(this, fragmentList, this);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initPdfFragment(int leftSeconds) {
        // The initial remaining seconds go into the constructor. Later PDFs reach the same
        // fragment only through loadPfd in showPdf.
        pdfFragment = new PdfFragment(leftSeconds, presenter);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_fragment_pdf, pdfFragment);
        // commit() schedules the transaction for later on the main thread, so the fragment is not
        // attached when this method returns. showPdf therefore posts its loadPfd call 50 ms later
        // instead of calling it at once.
        transaction.commit();
    }

    @Override
    protected LearnSuitPostCoursePresenter createPresenter() {
        return new LearnSuitPostCoursePresenter();
    }

    @Override
    public void showVideoTitle(String title) {
        // Kept in the field as well as sent to the player, so the field holds the latest title
        // reported by the presenter.
        this.title = title;
        mXPlayer.setVideoTitle(title);
    }

    @Override
    public void setCoverImage(String imgUrl) {
        Glide.with(this)
                .load(imgUrl)
                .into(imgVideoCover);
    }

    @Override
    public void showCourseBasic(String courseName, String process, String hours, String type) {
        tvCourseName.setText(courseName);
        tvCourseProcess.setText(process);
        tvCourseHours.setText(hours);
        tvCourseType.setText(type);
    }

    @Override
    public void playVideo(SuitPostCourseDetails.CurriculumData curriculumData, boolean needForward) {
        // Off Wi-Fi, playback waits for the user's choice; cancelling asks the presenter to clear
        // the playing curriculum. On Wi-Fi, the else branch runs the same steps as the confirm
        // button, without prompting.
        if (!NetworkUtils.isWifi(this)) {
            //当前不是wifi网络，弹出提示框用户选择是否播放课件
            DialogUtils.showAlert(LearnSuitPostCourseActivity.this, "提示", "当前不是wifi环境，确定播放视频吗？", true, "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            imgVideoCover.setVisibility(View.GONE);
                            hidePdf();
                            String videoUrl = curriculumData.getUrl();
                            HttpProxyCacheServer proxyCacheServer = HttpCacheSetting.getHttpProxyCacheServer();
                            // Playback goes through the local cache proxy when it is available;
                            // otherwise the raw curriculum URL is handed to the player.
                            if (proxyCacheServer != null) {
                                videoUrl = proxyCacheServer.getProxyUrl(curriculumData.getUrl());
                            }
                            Log.i("videoUrl", videoUrl);
                            // The buffering flag is cleared before switching sources. It is set
                            // only by player events 20003 and 20004, so a value left over from the
                            // previous video would otherwise remain.
                            presenter.setVideoBuffering(false);
                            // The old playback is stopped and destroyed before the new URL is set,
                            // so each call starts from a fresh source.
                            mXPlayer.stop();
                            mXPlayer.destroy();
                            mXPlayer.setData(videoUrl);
                            mXPlayer.setForward(needForward);
                            mXPlayer.start();
                            mXPlayer.setTopStatusBarState(true);
                            // Controls are shown at once and then scheduled to hide.
                            mXPlayer.setPlayControlState(true);
                            mXPlayer.delayHiddenPlayControl();
                            //从上次学习结束的点开始播放视频
                            if (curriculumData.getState() == 1 && curriculumData.getCurrentCurriculumProgress() > 0) {
                                mXPlayer.seekTo(curriculumData.getCurrentCurriculumProgress() * 1000);
                            }
                            // Counting of learned seconds starts only after start and any seek
                            // have been issued.
                            presenter.startCountCurriculumLearnedSecond();
                            // This activity's own onGetMessage does not handle code 10001, so this
                            // post is for other subscribers. viewPdf and refreshCurriculumList
                            // post the same code.
                            EventBus.getDefault().post(new LearnCourseEvent(10001, "刷新课件列表"));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.clearPlayingCurriculum();
                        }
                    }
            );
        } else {
            imgVideoCover.setVisibility(View.GONE);
            hidePdf();
            String videoUrl = curriculumData.getUrl();
            HttpProxyCacheServer proxyCacheServer = HttpCacheSetting.getHttpProxyCacheServer();
            // Same proxy choice as in the confirm branch: the cached URL when the proxy exists,
            // otherwise the raw URL.
            if (proxyCacheServer != null) {
                videoUrl = proxyCacheServer.getProxyUrl(curriculumData.getUrl());
            }
            Log.i("videoUrl", videoUrl);
            presenter.setVideoBuffering(false);
            mXPlayer.stop();
            mXPlayer.destroy();
            mXPlayer.setData(videoUrl);
            mXPlayer.setForward(needForward);
            mXPlayer.start();
            mXPlayer.setTopStatusBarState(true);
            mXPlayer.setPlayControlState(true);
            mXPlayer.delayHiddenPlayControl();
            //从上次学习结束的点开始播放视频
            if (curriculumData.getState() == 1 && curriculumData.getCurrentCurriculumProgress() > 0) {
                mXPlayer.seekTo(curriculumData.getCurrentCurriculumProgress() * 1000);
            }
            presenter.startCountCurriculumLearnedSecond();
            EventBus.getDefault().post(new LearnCourseEvent(10001, "刷新课件列表"));
        }
    }

    @Override
    public void viewPdf(SuitPostCourseDetails.CurriculumData curriculumData) {

        // The cover is shown again so the player area is not left blank while a PDF occupies the
        // screen.
        imgVideoCover.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_play_control.getLayoutParams();
        // This repeats the leave branch of switchScreenSize, so the PDF is never shown while the
        // player is full screen.
        if (ifFullScreen) {
            //设置参数
            layoutParams.width = -1;
            layoutParams.height = DensityUtil.dip2px(this, 210);
            //更新的LayoutParams 给容器
            ll_play_control.setLayoutParams(layoutParams);
            ll_play_control.invalidate();
            mXPlayer.setFullScreen(false);
            mXPlayer.toggleFullScreen();
            ifFullScreen = false;
        }
        // The video is paused, and its pause event (20007) makes onPlayerEvent pause the presenter
        // timer.
        if (mXPlayer.isPlaying()) {
            mXPlayer.pause();
        }
        presenter.setVideoBuffering(false);
        // The PDF receives the seconds still to learn, duration minus progress. For example,
        // duration 600 and progress 150 give 450.
        showPdf(curriculumData.getUrl(), curriculumData.getDuration() - curriculumData.getCurrentCurriculumProgress());
        EventBus.getDefault().post(new LearnCourseEvent(10001, "刷新课件列表"));
    }

    @Override
    public void showCurriculumList(SuitPostCourseDetails courseDetails) {
        //课程目录
        curriculumsFragment.setCourseDetails(courseDetails);
        //课程简介
        introduceFragment.setIntroduceInfo(presenter.getCourseDescribe());
    }

    @Override
    public void showAppraise(List<AppriseData> appriseDataList) {
        appraiseFragment.setAppriseDataList(appriseDataList);
    }

    @Override
    public void refreshAppraise(List<AppriseData> appriseDataList) {
        appraiseFragment.refreshAppraiseList(appriseDataList);
    }

    @Override
    public void loadMoreAppraise(List<AppriseData> appriseDataList) {
        appraiseFragment.loadMoreAppraiseDataList(appriseDataList);
    }

    @Override
    public void onSubmitComplete() {
        appraiseFragment.onSubmitAppraiseSuccess();
    }

    @Override
    public void showGetCourseDetailsFail(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void refreshCurriculumList(SuitPostCourseDetails courseDetails) {
        //刷新课件列表
        EventBus.getDefault().post(new LearnCourseEvent(10001, ""));
    }

    @Override
    public void showCreditHoursFail(String errorMsg) {
        ToastUtil.show(this, errorMsg);
    }

    @Override
    public void onReachLimit() {
        // While a PDF is showing the video is already paused by viewPdf, so the player is left
        // untouched both here and in the continue button.
        if (!isPdfShowing) {
            mXPlayer.pause();
        }
        FragmentDialogUtil.showAlertDialog(this, "温馨提示", "今日学习时长已达最大学时限制，继续观看未完成课件将不会上传学习记录。",
                "结束观看", "继续观看", false, new AlertDialogFragment.AbDialogOnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        // Ending the session closes the activity directly; nothing is uploaded
                        // from this button.
                        finish();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        if (!isPdfShowing) {
                            mXPlayer.resume();
                        }
                    }
                });
    }

    @Override
    public void onAllCourseComplete() {
        // Same pattern as onReachLimit, with a different message: pause unless a PDF is showing,
        // finish on end, resume on continue.
        if (!isPdfShowing) {
            mXPlayer.pause();
        }
        FragmentDialogUtil.showAlertDialog(this, "温馨提示", "当前课程已全部学完，继续观看课件将不会上传学习记录,是否继续观看？",
                "结束观看", "继续观看", false, new AlertDialogFragment.AbDialogOnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        if (!isPdfShowing) {
                            mXPlayer.resume();
                        }
                    }
                });
    }

    @Override
    public void onCourseGraduate() {
        // Same pattern again, for a graduated course.
        if (!isPdfShowing) {
            mXPlayer.pause();
        }
        FragmentDialogUtil.showAlertDialog(this, "温馨提示", "当前课程已经结业，继续观看课件将不会上传学习记录,是否继续观看？",
                "结束观看", "继续观看", false, new AlertDialogFragment.AbDialogOnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        if (!isPdfShowing) {
                            mXPlayer.resume();
                        }
                    }
                });
    }

    @Override
    public void valifyFace(int verifyType, int detectType, CheckFaceParams checkFaceParams) {
        // Blocks a second verification while one is already open. onActivityResult clears the flag
        // whenever the verification screen returns.
        if (verifyFace) {
            return;
        }
        if (!isPdfShowing && mXPlayer.isPlaying()) {
            mXPlayer.pause();
        }
        // The learning timer stays paused until a passing result resumes it in onActivityResult. A
        // cancelled result never resumes it.
        presenter.pauseTimer();
        Intent intent = new Intent();
        // Only verifyType 2 together with detectType 2 opens the comparison screen. Every other
        // combination opens liveness detection.
        if (verifyType == 2 && detectType == 2) {
            //人脸比对
            intent.setClass(this, FaceDetectExpActivity.class);
        } else {
            //活体检测
            intent.setClass(this, FaceLivenessExpActivity.class);
        }
        intent.putExtra("verify_type", verifyType);
        intent.putExtra("business_type", 1);
        intent.putExtra("verify_request_param", checkFaceParams);
        // SINGLE_TOP reuses the verification activity if it is already at the top of the task
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        verifyFace = true;
        // Both verification screens answer under the liveness screen's REQUEST_CODE, which is the
        // only request code onActivityResult checks.
        startActivityForResult(intent, FaceLivenessExpActivity.REQUEST_CODE);
    }

    @Override
    public void showQuestionTip(boolean success, Question question) {
        // If the question cannot be loaded, the whole learning session ends rather than continuing
        // without it.
        if (!success) {
            ToastUtil.show(this, "获取弹题信息异常，退出本次学习");
            finish();
            return;
        }
        QuestionTipDialog questionTipDialog = new QuestionTipDialog(question);
        // The dialog cannot be cancelled, so its own dismiss callback is the only path that closes
        // it. That callback resets the face timer, resumes the learning timer and restarts any
        // paused video.
        questionTipDialog.setCancelable(false);
        questionTipDialog.setOnDismiss(new QuestionTipDialog.OnQuestionDialogDismiss() {
            @Override
            public void onDismiss(QuestionTipDialog dialog) {
                dialog.dismiss();
                presenter.resetFaceTimer();
                presenter.resumeTimer();
                if (!isPdfShowing && !mXPlayer.isPlaying()) {
                    mXPlayer.resume();
                }
            }
        });
        questionTipDialog.show(getSupportFragmentManager(), "questionTipDialog");
    }

    private void showPdf(String url, int leftSeconds) {
        // Three cases: with no fragment one is created and committed, a hidden fragment is shown,
        // and a visible fragment is only reloaded below.
        if (pdfFragment == null) {
            initPdfFragment(leftSeconds);
        } else if (pdfFragment.isHidden()) {
            this.getSupportFragmentManager().beginTransaction().show(pdfFragment).commit();
        }
        // The flag is set before the delayed load runs, so player callbacks in the meantime
        // already treat the PDF as showing.
        isPdfShowing = true;
        // The load is posted through the pager's handler with a 50 ms delay, giving the committed
        // transaction time to attach the fragment before loadPfd runs.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                pdfFragment.loadPfd(url, leftSeconds);
            }
        }, 50);
    }

    private void hidePdf() {
        // The flag is cleared only when a visible fragment is actually hidden. With no fragment,
        // or one already hidden, isPdfShowing is left as it was.
        if (pdfFragment != null && !pdfFragment.isHidden()) {
            this.getSupportFragmentManager().beginTransaction().hide(pdfFragment).commit();
            isPdfShowing = false;
        }
    }

    @Override
    public void controlPdfViewer(int eventCode) {

    }

    @Override
    public void controlVideoPlayer(int eventCode) {
        // Code 2 pauses and code 1 resumes; any other code does nothing. Both are skipped while a
        // PDF is showing, and the isPlaying checks avoid pausing a paused player or resuming a
        // running one.
        if (eventCode == 2) {
            //需要暂停视频播放
            if (!isPdfShowing && mXPlayer.isPlaying()) {
                mXPlayer.pause();
            }
        } else if (eventCode == 1) {
            //需要恢复视频播放
            if (!isPdfShowing && !mXPlayer.isPlaying()) {
                mXPlayer.resume();
            }
        }
    }

    @Override
    protected boolean isFullScreen() {
        // Reports false to BaseMvpActivity regardless of the ifFullScreen flag.
        return false;
    }

    public static final String KEY_COURSE = "course";
    public static final String KEY_DESCRIBE = "describe";

    static class PagerAdapter extends FragmentStateAdapter {

        private List<Fragment> fragmentList;
        private Context context;

        public PagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragmentList, Context context) {
            super(fragmentActivity);
            this.fragmentList = fragmentList;
            this.context = context;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the shared instance at the position, so position 0 is the curriculum page, 1
            // the introduction and 2 the appraisals.
            return fragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            // A null list is treated as an empty pager.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is told the activity is active again before any playback resumes.
        presenter.setIfActivityPause(false);
        //保证播放后按home键返回，再返回app正常继续播放
        if (!isPdfShowing && isVideoPlayingBeforePause) {
            mXPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //mXPlayer.pause()会触发EVENT_CODE_PLAY_PAUSE，其中已调用presenter.pauseTimer()
        presenter.setIfActivityPause(true);
        // The flag records whether the video was playing at pause time, so onResume restarts only
        // video that was running. With a PDF showing it is set to false, so returning to the app
        // leaves the video paused.
        if (!isPdfShowing && mXPlayer.isPlaying()) {
            isVideoPlayingBeforePause = true;
            mXPlayer.pause();
        } else {
            isVideoPlayingBeforePause = false;
        }
    }

    //自定义error监听
    @Override
    public void onError(int what) {
        //视频出现异常之后，重新播放当前播放的课件视频
        presenter.rePlayCurrentPlayingCurriculum();
    }

    //事件监听
    @Override
    public void onPlayerEvent(int event) {
        // Only five events reach the presenter: buffering start and end set the buffering flag,
        // completion reports the curriculum done, and pause and resume drive the timer. Every
        // other code is only logged.
        switch (event) {
            case 10000:
                //进入准备状态
                Log.d(TAG, "EVENT_CODE_ON_INTENT_TO_START");
                break;
            case 20000:
                //准备完成
                Log.d(TAG, "EVENT_CODE_PREPARED");
                break;
            case 20010:
                //视频旋转角度变化
                Log.d(TAG, "EVENT_CODE_VIDEO_ROTATION_CHANGED");
                break;
            case 20002:
                //开始渲染视频第一帧画面
                Log.d(TAG, "EVENT_CODE_RENDER_START");
                break;
            case 20003:
                //开始缓冲
                Log.d(TAG, "EVENT_CODE_BUFFERING_START");
                presenter.setVideoBuffering(true);
                break;
            case 20004:
                //缓冲结束
                Log.d(TAG, "EVENT_CODE_BUFFERING_END");
                presenter.setVideoBuffering(false);
                break;
            case 20005:
                //seek完成
                Log.d(TAG, "EVENT_CODE_SEEK_COMPLETE");
                break;
            case 20006:
                //播放完成
                Log.d(TAG, "EVENT_CODE_PLAY_COMPLETE");
                // The same presenter call is made for event code 10007 in onGetMessage.
                presenter.curriculumComplete();
                break;
            case 20009:
                //播放器资源释放完毕
                Log.d(TAG, "EVENT_CODE_PLAYER_DESTROY");
                break;
            case 20007:
                //播放暂停
                Log.d(TAG, "EVENT_CODE_PLAY_PAUSE");
                // Every player pause, whether from onPause, dialogs, verification or
                // controlVideoPlayer, ends up pausing the timer here. Resumes restart it in the
                // case below.
                presenter.pauseTimer();
                break;
            case 20008:
                //播放恢复
                Log.d(TAG, "EVENT_CODE_PLAY_RESUME");
                presenter.resumeTimer();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LearnCourseEvent event) {
        // Code 10004 repeats the back-key path for an open PDF: pause the timer, upload credit
        // hours, then hide. Codes 10003 and 10002 both request appraisals, with arguments 2 and 3.
        if (event.getCode() == 10004) {
            presenter.pauseTimer();
            presenter.upLoadCreditHoursWhenQuitPDF();
            hidePdf();
        } else if (event.getCode() == 10007) {
            presenter.curriculumComplete();
        } else if (event.getCode() == 10003) {
            presenter.getAppraise(2);
        } else if (event.getCode() == 10009) {
            presenter.submitAppraise(this);
        } else if (event.getCode() == 10002) {
            presenter.getAppraise(3);
        } else if (event.getCode() == 10010) {
            // Restarts counting of learned seconds, the same call playVideo makes once playback
            // begins.
            presenter.startCountCurriculumLearnedSecond();
        }
    }

    /**
     * 接收新页面关闭结果回传信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The flag is cleared before the null-intent check, so a verification screen that returns
        // without data still allows the next verification.
        verifyFace = false;
        if (intent == null) {
            return;
        }
        if (requestCode == FaceLivenessExpActivity.REQUEST_CODE && resultCode == FaceLivenessExpActivity.RESULT_CODE) {
            //人脸验证结果为通过
            presenter.resumeTimer();
            // A missing extra defaults to type 1, which skips the type-2 handling below.
            int verifyType = intent.getIntExtra("verify_type", 1);
            String faceReportId = intent.getStringExtra("faceReportId");
            if (verifyType == 2) {
                //重置上次弹出人脸验证的时间
                presenter.resetFaceTimer();
                if (!isPdfShowing && !mXPlayer.isPlaying()) {
                    mXPlayer.resume();
                }
            }
            presenter.dealFaceVarifyResult(verifyType, faceReportId);
        } else if (requestCode == FaceLivenessExpActivity.REQUEST_CODE && resultCode == FaceLivenessExpActivity.RESULT_CODE_CANCEL) {
            //人脸验证结果为取消，则需要结束当前视频播放
            int verifyType = intent.getIntExtra("verify_type", 1);
            // Only a cancelled type-2 verification ends playback. Other types leave the player
            // paused and the timer stopped, since valifyFace paused both.
            if (verifyType == 2) {
                if (ifFullScreen) {
                    // Full screen is left first so the cover and the alert appear in the normal
                    // layout.
                    switchScreenSize();
                }
                presenter.clearPlayingCurriculum();
                imgVideoCover.setVisibility(View.VISIBLE);
                DialogUtils.showAlert(LearnSuitPostCourseActivity.this, "提示", "人脸验证被取消，课件学习被终止。", false, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        toastMsg(errorMsg);
    }

    /**
     * 二次确认退出
     */
    private void showQuitLearnDialog() {
        // The presenter is told the quit dialog is open; cancelling the dialog clears this again.
        presenter.setIfShowQuitWornDialog(true);
        if (!isPdfShowing && mXPlayer.isPlaying()) {
            mXPlayer.pause();
        }
        FragmentDialogUtil.showAlertDialog(this, "温馨提示", "您确定要退出本次学习吗？", "确定", "取消", false, new AlertDialogFragment.AbDialogOnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                // Confirming only asks the presenter to upload credit hours. The activity is
                // closed elsewhere, for example by quitLearning.
                presenter.upLoadCreditHoursWhenQuitLearning();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                presenter.setIfShowQuitWornDialog(false);
                if (!isPdfShowing && !mXPlayer.isPlaying()) {
                    mXPlayer.resume();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the system back key never closes the activity directly. An
        // open PDF is closed after its time is uploaded; otherwise the quit confirmation is shown.
        if (isPdfShowing) {
            presenter.pauseTimer();
            presenter.upLoadCreditHoursWhenQuitPDF();
            hidePdf();
        } else {
            showQuitLearnDialog();
        }
    }

    @Override
    public void quitPdfCurriculum() {
        hidePdf();
    }

    @Override
    public void quitLearning() {
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The presenter's timer is disposed together with the activity, after the EventBus
        // subscription is removed.
        presenter.disposeTimer();
        Log.i("learnCourseActivity", "onDestroy");
        // The null check covers an onDestroy reached before initView assigned the player.
        if (mXPlayer != null) {
            mXPlayer.destroy();
        }
    }
}
