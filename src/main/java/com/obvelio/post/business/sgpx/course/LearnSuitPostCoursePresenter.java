/*
 * Drives the course learning screen. It loads the course details through the model and reorders
 * the item list so that each chapter folder is followed by its items. It then picks the progress
 * item from the current chapter and curriculum ids. A one-second Rx interval adds to the seconds
 * of the playing item only while that item is the progress item and no pause flag is set. From
 * those seconds it uploads credit hours periodically and starts face or question checks according
 * to the user strategy. Each upload goes through the model with a type code (1 poll, 2 switch, 3
 * item finished, 4 quit, 5 leave PDF). The model answers in onCreditHoursComplete, which updates
 * the limit and completion state and then lets dealCreditResultSuccess carry on the action that
 * type names. receiveIntentData must run before anything that reads course, and onGetCourseDetails
 * before anything that reads courseDetails.
 */
package com.obvelio.post.business.sgpx.course;

import android.content.Intent;
import android.util.Log;

import com.obvelio.post.MyApplication;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.sgpx.course.bean.AppraiseRequest;
import com.obvelio.post.business.sgpx.course.bean.AppriseData;
import com.obvelio.post.business.sgpx.course.bean.CourseDetailsRequest;
import com.obvelio.post.business.sgpx.course.bean.CreditHoursRequest;
import com.obvelio.post.business.sgpx.course.bean.CreditHoursResult;
import com.obvelio.post.business.sgpx.course.bean.LearnCourseEvent;
import com.obvelio.post.business.sgpx.course.bean.SubmitAppraiseRequest;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourse;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourseDetails;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.mvpbase.BaseMvpPresenter;
import com.obvelio.post.utils.PublicUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Two item ids are kept apart in courseDetails: the playing ids name what the view shows, and the
 * current ids name the progress item whose time is counted and uploaded. Most branches compare the
 * two pairs.
 */
class LearnSuitPostCoursePresenter extends BaseMvpPresenter<CourseContact.ICourseView>
        implements CourseContact.ICoursePresenter {
    //课程
    private SuitPostCourse course;
    /**
     * Assigned only in onGetCourseDetails. Most methods dereference it without a null check, so
     * they must not run before the details arrive.
     */
    private SuitPostCourseDetails courseDetails;

    //课件描述
    private String courseDescribe;
    /**
     * Saved before an asynchronous step (credit upload or face check) and read afterwards by
     * dealCreditResultSuccess(2) and dealFaceVarifyResult(1) to know which item to open.
     */
    private String nextPlayChapterId;//当前poll中即将播放的章节：要播放，但还没有进行学时上传和学时计时的
    private String nextPlayCurriculumId;//当前播放列表中即将播放的课件，要播放，但还没有进行学时上传和学时计时的
    /**
     * Reset to zero after each periodic upload and by resetTimer. Its value is sent as
     * learnedSecond, and clearPlayingCurriculum subtracts it from the progress when the screen is
     * left.
     */
    private int curriculumLearnedSeconds = 0; //记录课件在本次登录学习中学习的时间，用于轮询上传学时
    private int curriculumFaceSeconds = 0;  //课件学习中，距离上一次人脸验证的学时
    /**
     * The list entry for the current ids, so the timer's in-place progress increments show up in
     * the list the view holds. It is moved forward in onGetCourseDetails and in
     * dealCreditResultSuccess(3).
     */
    private SuitPostCourseDetails.CurriculumData currentCurriculumData;
    /**
     * Only gates counting inside onNext. The interval keeps ticking while this is false.
     */
    private boolean ifCount = true;//定时器是否计时

    private LearnSuitPostCourseModel model;

    /**
     * Created once by the first startTimer call. Later calls reuse it and only reset the counters.
     */
    private DisposableObserver<Long> timerDisposableObserver;
    private boolean ifShowQuitWornDialog = false;//是否显示用户从返回键退出的警告对话框
    /**
     * Starts true, so no second is counted until the view reports that the activity is running.
     */
    private boolean ifActivityPause = true;//activity onpause不计时

    /**
     * Kept from the last face verification of either step and attached to every later upload until
     * a new result replaces it.
     */
    private String faceReportId; //人脸验证的记录id，提交学时的时候一起提交

    private boolean isVideoBuffering = false;//视频是否在缓冲
    private SubmitAppraiseRequest submitAppraiseRequest;
    /**
     * Set when the server answers code 50. Nothing in this class sets it back, so from then on
     * onNext returns at once.
     */
    private boolean isLimited = false;
    private int requestAppraisePageSize = 20;
    /**
     * Reset to 1 for a first load or refresh (types 1 and 2) and incremented for a load-more (type
     * 3).
     */
    private int requestAppraisePageNo = 1;

    /**
     * The model gets this presenter so it can report results through the on... callbacks below.
     */
    public LearnSuitPostCoursePresenter() {
        model = new LearnSuitPostCourseModel(this);
        submitAppraiseRequest = new SubmitAppraiseRequest();
    }

    /**
     * A null intent leaves course unset, and every later method that reads course then depends on
     * it having been set.
     */
    public void receiveIntentData(Intent intent) {
        if (intent == null)
            return;


        course = (SuitPostCourse) intent.getSerializableExtra("course");
        courseDescribe = intent.getStringExtra("describe");

        // Fills the shared appraise request with the course identifiers once, so submitAppraise
        // later needs only the user's input added through getSubmitAppraiseRequest.
        submitAppraiseRequest.setSoId(course.getSoId());
        submitAppraiseRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        submitAppraiseRequest.setTrainingPlanId(course.getTrainingPlanId());
        submitAppraiseRequest.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        submitAppraiseRequest.setCoursewareId(course.getCoursewareId());
        submitAppraiseRequest.setTrainingAgencySoId(course.getTrainingAgencySoId());

		/*
	   课件的类型
         */
        String curriculumType = "";
        // Any id without either prefix leaves the type label empty.
        if (course.getCoursewareId().startsWith("10"))
            curriculumType = "录播";
        else if (course.getCoursewareId().startsWith("20"))
            curriculumType = "直播";


        /*
            显示课件的基本信息
		 */
        getView().showCourseBasic(course.getCoursewareName(),
                "进度：" + PublicUtils.divide(course.getLearnedTrainingHoursSecond() * 100,
                        course.getTrainingHoursSecond(), 2) + "%",
                course.getTrainingHoursSecond() / Integer.parseInt(course.getCreditHoursUnit() == null ? "60" : course.getCreditHoursUnit()) / 60 + "课时", curriculumType);
    }

    /**
     * A second call makes no new subscription. It zeroes both counters and lets the existing
     * interval count again.
     */
    public void startTimer() { //开始计时器，已经创建过就重置并继续计时
        if (timerDisposableObserver != null) {
            resetTimer();
            resumeTimer();
        } else {

            timerDisposableObserver = new DisposableObserver<Long>() {
                @Override
                public void onNext(Long time) {
                    // The guards run in order each tick. A finished or graduated course, a reached
                    // limit, an open quit dialog, a paused activity or a cleared ifCount all skip
                    // the whole tick, including uploads and checks.
                    if (isLimited || courseDetails.getTrainingState() == 1 || courseDetails.getHasGraduation() == 1)//课程完成不学时
                        return;

                    if (ifShowQuitWornDialog) {
                        return;
                    }

                    if (ifActivityPause) {
                        return;
                    }

                    if (!ifCount) {
                        return;
                    }

                    // Seconds are only added while the playing item is the progress item. Watching
                    // an earlier item again adds nothing, though the poll and face checks below
                    // still run on the existing counts.
                    if (courseDetails.getCurrentChapterId().equals(courseDetails.getPlayingChapterId()) &&
                            courseDetails.getCurrentCurriculumDataId().equals(courseDetails.getPlayingCurriculumId())) {

                        curriculumLearnedSeconds += 1;
                        curriculumFaceSeconds += 1;

                        Log.i("LearnCoursePresenter", "学时计时：" + curriculumLearnedSeconds);
                        Log.i("LearnCoursePresenter", "人脸计时：" + curriculumFaceSeconds);

                        // The progress lives on the list entry itself, so the list and the next
                        // upload both see the new value without a reload.
                        int lastLearnedTime = currentCurriculumData.getCurrentCurriculumProgress();
                        lastLearnedTime = lastLearnedTime + 1;
                        currentCurriculumData.setCurrentCurriculumProgress(lastLearnedTime);


                        //pdf类型的课件在计时的时候发送事件刷新剩余学习时间
                        if (currentCurriculumData.getType().equals("pdf")) {
                            // Sends the seconds still needed for the PDF. For example, duration
                            // 300 and progress 120 sends 180.
                            LearnCourseEvent event = new LearnCourseEvent(10011, "刷新pdf的计时");
                            event.setCurriculumLeftLearnedSeconds(currentCurriculumData.getDuration() - lastLearnedTime);
                            EventBus.getDefault().post(event);
                        }

                    }

                    //如果达到轮询的时间
                    if (courseDetails.getUserStrategy().getWhetherCreditHourReport() == 1) {
                        // Polls once the counted seconds reach the report period, but only with
                        // more than 10 seconds of the item left. With period 60, duration 600 and
                        // progress 595, only 5 are left, so no poll is sent and the seconds keep
                        // accumulating.
                        if (curriculumLearnedSeconds >= courseDetails.getUserStrategy().getCreditReportPeriod() &&
                                (currentCurriculumData.getDuration() - currentCurriculumData.getCurrentCurriculumProgress()) > 10) {
                            upLoadCreditHours(1);
                            // upLoadCreditHours has already copied the int into the request, so
                            // zeroing here doesn't change what is sent.
                            curriculumLearnedSeconds = 0;
                        }
                    }

                    //每播视频一段时间，弹出人脸采集警告
                    if (courseDetails.getUserStrategy().getWhetherStudyCheck() == 1 &&
                            courseDetails.getUserStrategy().getCurriculumLearningCheckMethod() != 4 &&
                            curriculumFaceSeconds >= courseDetails.getUserStrategy().getCurriculumLearningCheckPeriodInterval()) {

                        CheckFaceParams params = new CheckFaceParams();
                        params.setSoId(course.getSoId());
                        params.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
                        params.setTrainingAgencySoId(course.getTrainingAgencySoId());
                        params.setTrainingCategoryId(course.getTrainingCategoryId());
                        params.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
                        params.setTrainingPlanId(course.getTrainingPlanId());
                        params.setCoursewareId(course.getCoursewareId());
                        params.setChapterId(courseDetails.getCurrentChapterId());
                        params.setCurriculumDataId(courseDetails.getCurrentCurriculumDataId());
                        //如果离播放完毕还有60秒以上，就按照策略进行验证，否则不验证
                        if ((currentCurriculumData.getDuration() - currentCurriculumData.getCurrentCurriculumProgress()) > 60) {
                            //回答问题时暂停计时并暂停播放
                            if (courseDetails.getUserStrategy() != null && courseDetails.getUserStrategy().getCurriculumLearningCheckMethod() == 3) {
                                // Counting stays off until something calls resumeTimer, such as
                                // dealFaceVarifyResult with step 2. The question itself comes back
                                // through onGetTipQuestion.
                                pauseTimer();
                                getView().controlVideoPlayer(2);
                                //这里需要获取提示问题
                                model.getTipQuestion(course);

                            } else {
                                // Step 2 tells dealFaceVarifyResult to store the report id and
                                // resume counting once the view returns the result.
                                getView().valifyFace(2, courseDetails.getUserStrategy().getCurriculumLearningCheckMethod(), params);
                            }
                        }

                    }

                }

                @Override
                public void onError(Throwable e) {
                    // An Rx observer gets no more events after onError, so a failure here ends
                    // counting until a new subscription is made.
                    Log.i("计时", e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            };
            // interval emits on RxJava's computation scheduler by default. observeOn puts onNext,
            // and every view call inside it, on the Android main thread.
            Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(timerDisposableObserver);
        }
    }

    public void resetFaceTimer() {
        curriculumFaceSeconds = 0;
    }

    /**
     * Only clears the flag. The subscription and both counters stay as they are.
     */
    public void pauseTimer() {//暂停计时器
        ifCount = false;
    }

    public void resumeTimer() {//继续计时器
        ifCount = true;
    }

    /**
     * Leaves ifCount untouched; startTimer pairs it with resumeTimer.
     */
    public void resetTimer() { //重置计时器，清零学时计时和人脸计时
        curriculumLearnedSeconds = 0;
        curriculumFaceSeconds = 0;
    }

    /**
     * Ends the interval subscription. onMvpDestroy calls this when the presenter is destroyed.
     */
    public void disposeTimer() { //销毁计时器
        if (timerDisposableObserver != null && !timerDisposableObserver.isDisposed())
            timerDisposableObserver.dispose();
    }

    /**
     * Needs non-null playing ids. Counting is turned on only when the playing item is the progress
     * item.
     */
    public void startCountCurriculumLearnedSecond() {
        startTimer();

        if (courseDetails.getPlayingChapterId().equals(courseDetails.getCurrentChapterId()) &&
                courseDetails.getPlayingCurriculumId().equals(courseDetails.getCurrentCurriculumDataId())) {
            ifCount = true;
        } else {
            ifCount = false;
        }
    }

    public void switchCurriculum(String nextPlayChapterId, String nextPlayCurriculumId) {//切换课件
        //如果上一个课件没有学完

        if (isCurriculumLocked(nextPlayChapterId, nextPlayCurriculumId)) {
            getView().showError("您需要先学完上一个课件。");
            return;
        }

        // Tapping the video already playing does nothing. A tap on the PDF already open falls
        // through and opens it again.
        if (nextPlayChapterId.equals(courseDetails.getPlayingChapterId()) &&
                nextPlayCurriculumId.equals(courseDetails.getPlayingCurriculumId()) &&
                !"pdf".equals(getCurriculum(nextPlayChapterId, nextPlayCurriculumId).getType())) {
            return;
        }

        // Paused before any asynchronous step, so no second is counted while the switch is
        // pending. The new item decides later whether counting resumes.
        pauseTimer();

        this.nextPlayChapterId = nextPlayChapterId;
        this.nextPlayCurriculumId = nextPlayCurriculumId;

        // Nothing is playing yet, so there are no unsent seconds to upload first.
        if (courseDetails.getPlayingChapterId() == null && courseDetails.getPlayingCurriculumId() == null) {
            playCurriculum(nextPlayChapterId, nextPlayCurriculumId);
        }
        //如果点击的课件和正在播放的是同一个pdf课件，就发送课件给详情界面播放
        else if (nextPlayChapterId.equals(courseDetails.getPlayingChapterId()) &&
                nextPlayCurriculumId.equals(courseDetails.getPlayingCurriculumId()) &&
                getCurriculum(nextPlayChapterId, nextPlayCurriculumId).getType().equals("pdf")) {
            playCurriculum(nextPlayChapterId, nextPlayCurriculumId);//播放pdf
        } else if (courseDetails.getCurrentChapterId().equals(courseDetails.getPlayingChapterId()) &&
                courseDetails.getCurrentCurriculumDataId().equals(courseDetails.getPlayingCurriculumId())) {
            //如果正在播放的课件就是正在学时上传的课件
            //就提交一次学时


            if (courseDetails.getUserStrategy().getWhetherCreditHourReport() == 1 &&
                    courseDetails.getTrainingState() != 1 && courseDetails.getHasGraduation() != 1
                    && curriculumLearnedSeconds > 0) { //学时为零不上传
                // The new item is opened only in dealCreditResultSuccess(2), after the server
                // accepts or answers the limit. On any other code the view shows a failure and the
                // old item stays.
                upLoadCreditHours(2);
            } else {
                // Playback starts immediately when reporting is off, the course is done or no
                // second has been counted.
                playCurriculum(nextPlayChapterId, nextPlayCurriculumId);
            }
        } else {
            playCurriculum(nextPlayChapterId, nextPlayCurriculumId);
        }
    }

    /**
     * Reopens the playing item. It needs playing ids that match an entry, otherwise curriculum is
     * null.
     */
    public void rePlayCurrentPlayingCurriculum() {
        SuitPostCourseDetails.CurriculumData curriculum = getCurriculum(courseDetails.getPlayingChapterId(), courseDetails.getPlayingCurriculumId());
        // Any of these marks the video as completed for the player: the course trained, the course
        // graduated, or the item state 2.
        boolean ifCurriculumCompleted = (courseDetails.getTrainingState() == 1 || courseDetails.getHasGraduation() == 1 ||
                curriculum.getState() == 2);

        getView().playVideo(curriculum, ifCurriculumCompleted);
        getView().showVideoTitle(curriculum.getCurriculumName());

    }

    /**
     * Expects non-null playing ids. Counting stops first so the final upload or the move to the
     * next item sees stable counters.
     */
    public void curriculumComplete() {//课件播放完成时调用，正在播放的是进度课件就上传学时，否则播放下一课
        pauseTimer();

        if (courseDetails.getPlayingChapterId().equals(courseDetails.getCurrentChapterId()) &&
                courseDetails.getPlayingCurriculumId().equals(courseDetails.getCurrentCurriculumDataId()) &&
                courseDetails.getUserStrategy().getWhetherCreditHourReport() == 1 &&
                courseDetails.getTrainingState() != 1 && courseDetails.getHasGraduation() != 1
                && !courseDetails.isLimited()) {
            // Type 3 sends the item's full duration as class hours. The move to the next item then
            // happens in dealCreditResultSuccess(3).
            upLoadCreditHours(3);
        } else {
            // The finished item was not the progress item, so its counted seconds are dropped.
            resetTimer();

            //如果是最后一个课件,就刷新课件列表，什么都不要做
            if (isLastCurriculum(courseDetails.getPlayingChapterId(), courseDetails.getPlayingCurriculumId())) {
                //完成后刷新列表,列表需要判断课程是否完成
                getView().refreshCurriculumList(courseDetails);
            } else {//如果有下一课就播放下一课
                // Folder entries are skipped, so this is the next real item or null at the end of
                // the list.
                SuitPostCourseDetails.CurriculumData nextCurriculum = getNextCurriculum(courseDetails.getPlayingChapterId(), courseDetails.getPlayingCurriculumId());
                if (nextCurriculum == null) return;
                nextPlayChapterId = nextCurriculum.getChapterId();
                nextPlayCurriculumId = nextCurriculum.getCurriculumId();
                //视频播放
                if (nextCurriculum != null)
                    playCurriculum(nextCurriculum.getChapterId(), nextCurriculum.getCurriculumId());
            }

        }

    }


    /**
     * The result comes back through onGetCourseDetails or onGetCourseDetailsFailed.
     */
    public void getCourseDetails(RxAppCompatActivity context) {//获取课程详情

        CourseDetailsRequest request = new CourseDetailsRequest(1);

        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setSoId(course.getSoId());
        request.setTrainingPlanId(course.getTrainingPlanId());
        request.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        request.setTrainingAgencySoId(course.getTrainingAgencySoId());
        request.setCoursewareId(course.getCoursewareId());
        model.getCourseDetails(request, context);
    }


    /**
     * Always reports the progress item (current ids), never the playing ids. Class hours are the
     * full duration for type 3 and the running progress otherwise. For example, duration 600 and
     * progress 590 at completion sends 600.
     */
    private void upLoadCreditHours(int type) {

        CreditHoursRequest creditHoursRequest = new CreditHoursRequest();
        creditHoursRequest.setSoId(course.getSoId());
        creditHoursRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        creditHoursRequest.setChapterId(courseDetails.getCurrentChapterId());
        creditHoursRequest.setCurriculumId(courseDetails.getCurrentCurriculumDataId());
        creditHoursRequest.setClassHour((type == 3) ? currentCurriculumData.getDuration() :
                currentCurriculumData.getCurrentCurriculumProgress()); //目前课件的进度
        creditHoursRequest.setCoursewareId(course.getCoursewareId());
        creditHoursRequest.setFaceReportId(faceReportId);//当课件验证成功时会设置这个id
        creditHoursRequest.setTrainingAgencySoId(course.getTrainingAgencySoId());
        creditHoursRequest.setTrainingPlanId(course.getTrainingPlanId());
        creditHoursRequest.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        creditHoursRequest.setLearnedSecond(curriculumLearnedSeconds);


        model.creditHours(creditHoursRequest, type);
    }


    /**
     * Quits at once when there are no details, the course is graduated or trained, nothing is
     * playing, the playing item is not the progress item, or no second has been counted. Otherwise
     * type 4 uploads first, and onCreditHoursComplete quits whatever code comes back.
     */
    public void upLoadCreditHoursWhenQuitLearning() {
        if (courseDetails == null || course.getHasGraduation() == 1 || courseDetails.getTrainingState() == 1) {
            getView().quitLearning();
        } else {
            if (courseDetails.getPlayingChapterId() == null || courseDetails.getPlayingCurriculumId() == null) {
                getView().quitLearning();
            } else {
                //如果退出的时候正在播放的课件是学时上传的课件
                if (!isCurrentProcessCurriculum(courseDetails.getPlayingChapterId(), courseDetails.getPlayingCurriculumId())) {
                    getView().quitLearning();
                    return;
                }
                if (curriculumLearnedSeconds == 0) {
                    getView().quitLearning();
                } else {
                    upLoadCreditHours(4);
                }
            }
        }
    }

    /**
     * Needs loaded details and non-null playing ids. It uploads type 5 whatever
     * curriculumLearnedSeconds holds.
     */
    public void upLoadCreditHoursWhenQuitPDF() {

        if (course.getHasGraduation() == 1 || courseDetails.getTrainingState() == 1) {
            return;
        } else {
            if (!isCurrentProcessCurriculum(courseDetails.getPlayingChapterId(), courseDetails.getPlayingCurriculumId())) {
                return;
            }
            upLoadCreditHours(5);

        }
    }

    /**
     * Returns the one shared instance, so the view's setters fill the same request that
     * submitAppraise sends.
     */
    public SubmitAppraiseRequest getSubmitAppraiseRequest() {
        return submitAppraiseRequest;
    }

    /**
     * Types 1 and 2 restart at page 1 and type 3 moves one page on. The same type is handed back
     * in onGetAppraiseComplete to pick show, refresh or append.
     */
    public void getAppraise(int type) {
        if (type == 1 || type == 2) {
            requestAppraisePageNo = 1;
        } else if (type == 3) {
            requestAppraisePageNo++;
        }

        AppraiseRequest appraiseRequest = new AppraiseRequest();
        appraiseRequest.setTrainingPlanId(course.getTrainingPlanId());
        appraiseRequest.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        appraiseRequest.setTrainingAgencySoId(course.getTrainingAgencySoId());
        appraiseRequest.setCoursewareId(course.getCoursewareId());
        appraiseRequest.setSoId(course.getSoId());
        appraiseRequest.setPageNo(requestAppraisePageNo);

        model.getAppraiseList(appraiseRequest, type);
    }

    public String getCourseDescribe() {
        return courseDescribe;
    }

    /**
     * The request already holds the course identifiers from receiveIntentData plus whatever the
     * view set on it.
     */
    void submitAppraise(RxAppCompatActivity context) {
        model.submitAppraise(context, submitAppraiseRequest);
    }

    @Override
    public void onGetCourseDetails(SuitPostCourseDetails courseDetails) {
        // Rebuilds the list into folder, items, folder, items, in sequence order. An empty or null
        // list is kept as the server sent it.
        List<SuitPostCourseDetails.CurriculumData> datas = courseDetails.getCurriculumDataList();
        List<SuitPostCourseDetails.CurriculumData> list = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            //首先按照sequence排序
            Collections.sort(datas, new Comparator<SuitPostCourseDetails.CurriculumData>() {
                @Override
                public int compare(SuitPostCourseDetails.CurriculumData o1, SuitPostCourseDetails.CurriculumData o2) {
                    // Folders and items are sorted together, so folders come out in their own
                    // sequence order and each folder's items keep theirs.
                    return o1.getSequence() - o2.getSequence();
                }
            });

            // A folder's key is its own curriculumId, and an item's key is its chapterId. The
            // folders list holds each folder once, in sorted order.
            Map<String, List<SuitPostCourseDetails.CurriculumData>> map = new HashMap<>();
            List<SuitPostCourseDetails.CurriculumData> folders = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                String key;
                if ("folder".equals(datas.get(i).getType())) {
                    key = datas.get(i).getCurriculumId();
                } else {
                    key = datas.get(i).getChapterId();
                }
                // The first entry with a key creates the bucket whether it is a folder or an item,
                // so a folder with no items maps to an empty list.
                if (!map.containsKey(key)) {
                    map.put(key, new ArrayList<SuitPostCourseDetails.CurriculumData>());
                    if (!datas.get(i).getType().equals("folder"))
                        map.get(key).add(datas.get(i));
                    else if (!folders.contains(datas.get(i))) {
                        folders.add(datas.get(i));
                    }
                } else {
                    if (!datas.get(i).getType().equals("folder"))
                        map.get(key).add(datas.get(i));
                    else if (!folders.contains(datas.get(i))) {
                        folders.add(datas.get(i));
                    }
                }
            }

            //每个章节后面紧跟该章节下的课件
            for (int i = 0; i < folders.size(); i++) {
                list.add(folders.get(i));
                list.addAll(map.get(folders.get(i).getCurriculumId()));
            }

            courseDetails.setCurriculumDataList(list);
        }

        // Graduation comes from the course passed in the intent, not from the details response.
        courseDetails.setHasGraduation(course.getHasGraduation());
        this.courseDetails = courseDetails;

        //如果接口没有返回当前的课件id，默认是第一课
        if ((this.courseDetails.getCurrentChapterId() == null || this.courseDetails.getCurrentChapterId().isEmpty()) ||
                (courseDetails.getCurrentCurriculumDataId() == null || this.courseDetails.getCurrentCurriculumDataId().isEmpty())) {
            if (courseDetails.getCurriculumDataList() != null && courseDetails.getCurriculumDataList().size() > 1) {
                this.courseDetails.setCurrentChapterId(this.courseDetails.getCurriculumDataList().get(1).getChapterId());
                this.courseDetails.setCurrentCurriculumDataId(this.courseDetails.getCurriculumDataList().get(1).getCurriculumId());
            }
        }

        // May be null if the current ids match no entry, and the state check below reads it
        // directly.
        currentCurriculumData = getCurriculum(this.courseDetails.getCurrentChapterId(), this.courseDetails.getCurrentCurriculumDataId());

        //如果当前课件已经完成，并且不是这个课程的最后一课，那么进度课件设为下一课
        if (!isLastCurriculum(this.courseDetails.getCurrentChapterId(), this.courseDetails.getCurrentCurriculumDataId()) &&
                currentCurriculumData.getState() == 2) {

            SuitPostCourseDetails.CurriculumData nextCurriculum = getNextCurriculum(this.courseDetails.getCurrentChapterId(),
                    this.courseDetails.getCurrentCurriculumDataId());
            this.courseDetails.setCurrentChapterId(nextCurriculum.getChapterId());
            this.courseDetails.setCurrentCurriculumDataId(nextCurriculum.getCurriculumId());

            currentCurriculumData = nextCurriculum;
        }

        //设置封面
        if (course != null && course.getCoverUrl() != null && !course.getCoverUrl().isEmpty()) {
            getView().setCoverImage(course.getCoverUrl());
        }
        //显示课件列表
        getView().showCurriculumList(courseDetails);
    }

    @Override
    public void onGetCourseDetailsFailed(String errorMsg) {
        getView().showGetCourseDetailsFail(errorMsg);
    }

    /**
     * Codes 0, 100 and 200 run the follow-up for type. Code 50 sets the limit and runs it only
     * for switching (type 2) and quitting (type 4). Any other code quits when quitting (type 4)
     * and otherwise shows a failure.
     */
    @Override
    public void onCreditHoursComplete(CreditHoursResult creditHoursResult, int type) {
        //服务器保存学时返回的具体情况 200：整个课程结课；100：所有课件完成；50：到达学时上限；0：保存成功

        if (creditHoursResult.getBusinessCode() == 50) {

            // Both flags are set: isLimited stops the timer, and the details flag makes
            // curriculumComplete skip its upload.
            isLimited = true;
            courseDetails.setLimited(true);
            getView().onReachLimit();
            if (type == 2 || type == 4)
                dealCreditResultSuccess(type);
        } else if (creditHoursResult.getBusinessCode() == 100) {

            // Training state 1 stops counting in the timer and makes isCurriculumLocked unlock
            // every item.
            courseDetails.setTrainingState(1);

            //刷新列表显示课程已经完成的字样
            getView().refreshCurriculumList(courseDetails);
            getView().onAllCourseComplete();

            //可能是达到了学时限制（轮询，切换课件），可能是学完了课程（完成课程，点击其他课件）
            dealCreditResultSuccess(type);

        } else if (creditHoursResult.getBusinessCode() == 200) {
            // Both the intent course and the details are marked, because the quit checks read the
            // course while the timer reads the details.
            course.setHasGraduation(1);
            courseDetails.setHasGraduation(1);
            getView().refreshCurriculumList(courseDetails);
            getView().onCourseGraduate();
            //可能是达到了学时限制（轮询，切换课件），可能是学完了课程（完成课程，点击其他课件）
            dealCreditResultSuccess(type);
        } else if (creditHoursResult.getBusinessCode() == 0) {

            //只是单纯的课件完成，并且课程整体进度没有完成，还可以继续学习，所以不用显示完成课程之类的
            getView().refreshCurriculumList(courseDetails);
            //可能是达到了学时限制（轮询，切换课件），可能是学完了课程（完成课程，点击其他课件）
            dealCreditResultSuccess(type);
        } else {
            // On a failed quit upload the user still leaves, so quitting never hangs on an error.
            if (type == 4)
                getView().quitLearning();
            else
                getView().showCreditHoursFail("上传学时失败");
        }
    }

    private void dealCreditResultSuccess(int type) {
        // Type 2 is the deferred part of switchCurriculum: it opens the item that was tapped
        // before the upload.
        if (type == 2) {    //切换课件，上传学时之后
            //送完学时之后开始播放点击的课件
            pauseTimer();//点击课件开始播放的时候需要暂停计时器，因为点击课件可能是播放pdf也可能是播放视频，如果是播放pdf就不应该开始计时
            playCurriculum(nextPlayChapterId, nextPlayCurriculumId);
        } else if (type == 3) {
            //课件学完，上传学时之后

            currentCurriculumData.setState(2);
            resetTimer();

            //完成后如果是最后一课就刷新列表，不要播放了
            if (isLastCurriculum(courseDetails.getCurrentChapterId(), courseDetails.getCurrentCurriculumDataId())) {
                getView().refreshCurriculumList(courseDetails);
            } else {
                SuitPostCourseDetails.CurriculumData nextCurriculum = getNextCurriculum(courseDetails.getPlayingChapterId(),
                        courseDetails.getPlayingCurriculumId());
                if (nextCurriculum == null) return;

                nextPlayChapterId = nextCurriculum.getChapterId();
                nextPlayCurriculumId = nextCurriculum.getCurriculumId();

                // The progress moves to the next item as well, so the timer starts counting the
                // item that is about to play.
                courseDetails.setCurrentChapterId(nextCurriculum.getChapterId());
                courseDetails.setCurrentCurriculumDataId(nextCurriculum.getCurriculumId());
                currentCurriculumData = nextCurriculum;


                //视频播放
                if (nextCurriculum != null)
                    playCurriculum(nextCurriculum.getChapterId(), nextCurriculum.getCurriculumId());
            }
        } else if (type == 4) {
            //直接退出的时候上传学时之后
            getView().quitLearning();
        } else if (type == 5) {
            // Clearing the playing ids makes the timer's id comparison fail, so nothing more is
            // counted after leaving the PDF.
            curriculumLearnedSeconds = 0;
            curriculumFaceSeconds = 0;
            courseDetails.setPlayingChapterId(null);
            courseDetails.setPlayingCurriculumId(null);
            getView().quitPdfCurriculum();
            // The basic info is rebuilt from the summed item progress, with a fixed type label.
            getView().showCourseBasic(course.getCoursewareName(), getCourseProcess(),
                    course.getTrainingHoursSecond() / Integer.parseInt(course.getCreditHoursUnit() == null ? "60" : course.getCreditHoursUnit()) / 60 + "课时", "录播");
        } else {
            // After a poll (type 1) the basic info is refreshed with the recomputed progress.
            getView().showCourseBasic(course.getCoursewareName(), getCourseProcess(),
                    course.getTrainingHoursSecond() / Integer.parseInt(course.getCreditHoursUnit() == null ? "60" : course.getCreditHoursUnit()) / 60 + "课时", "录播");
        }
    }


    /**
     * The report id is stored for both steps, so the next upload carries it.
     */
    public void dealFaceVarifyResult(int whichStep, String faceReportId) {

        //whichStep：1 开始学习课件时的验证，验证后播放课件
        //whichStep：2 学习过程中每隔一段时间的验证，验证后继续计时
        this.faceReportId = faceReportId;
        if (whichStep == 1) {

            // The next ids were saved by switchCurriculum or by the move to the next item before
            // playCurriculum asked for verification.
            SuitPostCourseDetails.CurriculumData curriculum = getCurriculum(nextPlayChapterId, nextPlayCurriculumId);
            //验证后开始播放课件
            courseDetails.setPlayingChapterId(nextPlayChapterId);
            courseDetails.setPlayingCurriculumId(nextPlayCurriculumId);

            if (curriculum.getType().equals("mp4")) {

                // The video counts as completed when the course is trained or graduated or the
                // item's state is 2.
                boolean isCompleted = !(courseDetails.getTrainingState() != 1 && courseDetails.getHasGraduation() != 1 && curriculum.getState() != 2);

                getView().playVideo(curriculum, isCompleted);
                getView().showVideoTitle(curriculum.getCurriculumName());

            } else if (curriculum.getType().equals("pdf")) {
                getView().viewPdf(curriculum);
            }
        } else if (whichStep == 2) {
            resumeTimer();
        }
    }

    /**
     * Verification is asked for only on the progress item, while the course is not trained and
     * hasGraduation is 0, and only when the strategy turns on study checks and the start-of-item
     * face check. After verification the flow goes on in dealFaceVarifyResult(1). Otherwise the
     * playing ids are set and the item opens at once. Items of any other type are neither opened
     * nor marked as playing.
     */
    private void playCurriculum(String chapterId, String curriculumId) { //当切换课件和重新开始学习的时候，首次验证

        CheckFaceParams params = new CheckFaceParams();
        params.setSoId(course.getSoId());
        params.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        params.setTrainingAgencySoId(course.getTrainingAgencySoId());
        params.setTrainingCategoryId(course.getTrainingCategoryId());
        params.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        params.setTrainingPlanId(course.getTrainingPlanId());
        params.setCoursewareId(course.getCoursewareId());
        params.setChapterId(chapterId);
        params.setCurriculumDataId(curriculumId);

        SuitPostCourseDetails.CurriculumData curriculum = getCurriculum(chapterId, curriculumId);

        if (curriculum.getType().equals("mp4")) {
            //如果点击的课件是正在学时上传的课件，并且课程未完成、策略要求开始时采集人脸，就先验证人脸
            //必须同时满足条件
            if (isCurrentProcessCurriculum(chapterId, curriculumId) &&
                    courseDetails.getTrainingState() != 1 && courseDetails.getHasGraduation() == 0 &&
                    courseDetails.getUserStrategy().getWhetherStudyCheck() == 1 &&
                    courseDetails.getUserStrategy().getCurriculumBeginFaceIsCollect() == 1) {
                //验证
                getView().valifyFace(1, courseDetails.getUserStrategy().getCurriculumLearningCheckMethod(), params);
            } else {
                courseDetails.setPlayingChapterId(chapterId);
                courseDetails.setPlayingCurriculumId(curriculumId);

                boolean isPlay = !(courseDetails.getTrainingState() != 1 && courseDetails.getHasGraduation() != 1 && curriculum.getState() != 2);
                getView().playVideo(curriculum, isPlay);
                getView().showVideoTitle(curriculum.getCurriculumName());


            }

        } else if (curriculum.getType().equals("pdf")) {

            //如果点击的课件是正在学时上传的课件，并且课程未完成、策略要求开始时采集人脸，就先验证人脸
            if (isCurrentProcessCurriculum(chapterId, curriculumId) &&
                    courseDetails.getTrainingState() != 1 && courseDetails.getHasGraduation() == 0 &&
                    courseDetails.getUserStrategy().getWhetherStudyCheck() == 1 &&
                    courseDetails.getUserStrategy().getCurriculumBeginFaceIsCollect() == 1) {
                //验证
                getView().valifyFace(1, courseDetails.getUserStrategy().getCurriculumLearningCheckMethod(), params);
            } else {
                courseDetails.setPlayingChapterId(chapterId);
                courseDetails.setPlayingCurriculumId(curriculumId);

                getView().viewPdf(curriculum);
            }
        }
    }


    /**
     * Types 1, 2 and 3 map to show, refresh and append; any other type is dropped.
     */
    @Override
    public void onGetAppraiseComplete(List<AppriseData> datas, int type) {
        if (type == 1)
            getView().showAppraise(datas);
        else if (type == 2)
            getView().refreshAppraise(datas);
        else if (type == 3)
            getView().loadMoreAppraise(datas);
    }

    /**
     * Only a successful submit is passed on to the view.
     */
    @Override
    public void onSubmitComplete(boolean complete, String msg) {
        if (complete) getView().onSubmitComplete();
    }


    @Override
    public void onGetTipQuestion(boolean success, Question question) {
        getView().showQuestionTip(success, question);
    }

    /**
     * Needs non-null playing ids. Progress loses the seconds that were counted but not uploaded,
     * floored at 0. For example, progress 300 with 45 unsent gives 255, and 400 unsent gives 0.
     */
    public void clearPlayingCurriculum() { //退出学习界面的时候调用这个方法是清空正在播放的课件

        if (courseDetails.getPlayingChapterId().equals(courseDetails.getCurrentChapterId()) &&
                courseDetails.getPlayingCurriculumId().equals(courseDetails.getCurrentCurriculumDataId())
        ) {//如果退出的时候是正在学时上传的课件，进度中扣除本次还没有上传的学时
            if (currentCurriculumData != null) {
                int progress = currentCurriculumData.getCurrentCurriculumProgress();
                int tmp = progress - curriculumLearnedSeconds;
                tmp = tmp < 0 ? 0 : tmp;
                currentCurriculumData.setCurrentCurriculumProgress(tmp);
            }

        }


        courseDetails.setPlayingChapterId(null);
        courseDetails.setPlayingCurriculumId(null);
    }


    /**
     * Returns the last entry whose chapterId matches, or null when the details or the list are
     * missing.
     */
    private SuitPostCourseDetails.CurriculumData getChapter(String chapterId) {
        SuitPostCourseDetails.CurriculumData chapter = null;
        if (courseDetails != null && courseDetails.getCurriculumDataList() != null) {
            for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
                if (chapterId.equals(courseDetails.getCurriculumDataList().get(i).getChapterId())) {
                    chapter = courseDetails.getCurriculumDataList().get(i);
                }
            }
        }

        return chapter;
    }

    /**
     * Returns the last entry matching both ids, or null. chapterId and curriculumId must not be
     * null when the list has entries.
     */
    private SuitPostCourseDetails.CurriculumData getCurriculum(String chapterId, String curriculumId) {
        SuitPostCourseDetails.CurriculumData mcurriculum = null;
        if (courseDetails != null && courseDetails.getCurriculumDataList() != null) {
            for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
                if (chapterId.equals(courseDetails.getCurriculumDataList().get(i).getChapterId()) &&
                curriculumId.equals(courseDetails.getCurriculumDataList().get(i).getCurriculumId())) {
                    mcurriculum = courseDetails.getCurriculumDataList().get(i);
                }
            }
        }

        return mcurriculum;
    }

    /**
     * Needs a valid index; getNextCurriculum checks the bounds before calling.
     */
    private boolean ifNextCurriculumFolder(int index){
        SuitPostCourseDetails.CurriculumData curriculum = courseDetails.getCurriculumDataList().get(index);
        if(curriculum.getType().equals("folder"))
            return true;
        else
            return false;
    }

    /**
     * Starts one past the match and skips folder entries. With [F1, a, b, F2, c], the item after b
     * is c. No match leaves -1, and running past the end gives null.
     */
    private SuitPostCourseDetails.CurriculumData getNextCurriculum(String playingChapterId, String playingCurriculumId) {

        int curIndex = -1;
        for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
            if (playingChapterId.equals(courseDetails.getCurriculumDataList().get(i).getChapterId()) &&
                    playingCurriculumId.equals(courseDetails.getCurriculumDataList().get(i).getCurriculumId())) {
                curIndex=i+1;
                break;
            }
        }

        while (true){
            if(curIndex < 0 || curIndex >= courseDetails.getCurriculumDataList().size() || !ifNextCurriculumFolder(curIndex)){
                break;
            }else{
                curIndex++;
            }
        }

        if(curIndex < 0 || curIndex>courseDetails.getCurriculumDataList().size()-1){
            return null;
        }

        return courseDetails.getCurriculumDataList().get(curIndex);
    }

    /**
     * An id pair not found leaves the index at -1, so it counts as not last unless the list is
     * empty.
     */
    private boolean isLastCurriculum(String playingChapterId, String playingCurriculumId) {
        boolean isLast = false;
        int curIndex = -1;
        for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
            if (playingChapterId.equals(courseDetails.getCurriculumDataList().get(i).getChapterId()) &&
                    playingCurriculumId.equals(courseDetails.getCurriculumDataList().get(i).getCurriculumId())) {
                curIndex = i;
                break;
            }
        }

        if (curIndex == (courseDetails.getCurriculumDataList().size() - 1)) {
            isLast = true;
        }

        return isLast;
    }

    /**
     * Needs non-null current ids in the details.
     */
    private boolean isCurrentProcessCurriculum(String chapterId, String curriculumId) { //判断课件是否是进度
        if (courseDetails.getCurrentChapterId().equals(chapterId) &&
                courseDetails.getCurrentCurriculumDataId().equals(curriculumId))
            return true;
        else
            return false;
    }
    /**
     * Folders are matched by curriculumId and items by curriculumId alone. If any of the four
     * lookups fails, the item is not locked. For example, the progress item at chapter sequence 2,
     * item sequence 3: a tap at chapter 3 is locked, chapter 2 item 4 is locked, and chapter 2
     * item 3 or earlier is open.
     */
    private boolean isCurriculumLocked(String chapterId, String curriculumId) {
        //应该先判断课件到章节顺序，先判断章节的顺序，再判断课件到章节中的顺序。如果这两个顺序都在正在播放的课件或者说进度之前，就不需要锁定
        //如果有一个之后，就锁定
        //判断逻辑：
        // 已经完成了课程就不需要锁定了
        if (courseDetails.getTrainingState() == 1 || courseDetails.getHasGraduation() == 1)
            return false;

        SuitPostCourseDetails.CurriculumData LockedChapter = null;
        SuitPostCourseDetails.CurriculumData lockedCurriculum = null;

        SuitPostCourseDetails.CurriculumData curChapter = null;
        SuitPostCourseDetails.CurriculumData curCurriculum = null;

        for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
            SuitPostCourseDetails.CurriculumData data = courseDetails.getCurriculumDataList().get(i);
            if(data.getType().equals("folder")){
                if(data.getCurriculumId().equals(chapterId)){
                    LockedChapter = data;
                }
            }
            if(data.getType().equals("folder")){
                if(data.getCurriculumId().equals(courseDetails.getCurrentChapterId())){
                    curChapter = data;
                }
            }


            if(!data.getType().equals("folder")){
                if(data.getCurriculumId().equals(courseDetails.getCurrentCurriculumDataId())){
                    curCurriculum = data;
                }
            }
            if(!data.getType().equals("folder")){
                if(data.getCurriculumId().equals(curriculumId)){
                    lockedCurriculum = data;
                }
            }
        }

        // Chapter order decides first, and item order only matters within the same chapter
        // sequence.
        if(LockedChapter!=null&&curChapter!=null&&lockedCurriculum!=null&&curCurriculum!=null){
            if(LockedChapter.getSequence()>curChapter.getSequence())
                return true;
            else if(LockedChapter.getSequence()==curChapter.getSequence()){
                return lockedCurriculum.getSequence()>curCurriculum.getSequence();
            }
        }

        return false;
    }

    public void setIfShowQuitWornDialog(boolean ifShowQuitWornDialog) {
        this.ifShowQuitWornDialog = ifShowQuitWornDialog;
    }

    /**
     * Together with the quit dialog flag, this decides whether the timer counts at all.
     */
    public void setIfActivityPause(boolean isPause) {
        this.ifActivityPause = isPause;
    }

    private void saveCourseProcessToLocal() {
    }

    public void setVideoBuffering(boolean isBuffering) {
        isVideoBuffering = isBuffering;
    }

    /**
     * Seconds still needed on the progress item, duration minus progress. It needs a matching
     * entry.
     */
    public int getCurCurriculumLeftLearningSeconds() {
        SuitPostCourseDetails.CurriculumData curriculum = getCurriculum(courseDetails.getCurrentChapterId(), courseDetails.getCurrentCurriculumDataId());

        return curriculum.getDuration() - curriculum.getCurrentCurriculumProgress();
    }

    /**
     * Sums the progress of all non-folder items against the course total. For example, 600 + 300
     * over 3600 gives 900*100/3600 = 25.
     */
    private String getCourseProcess() {

        int courseProcess = 0;

        if (courseDetails != null && courseDetails.getCurriculumDataList() != null) {
            for (SuitPostCourseDetails.CurriculumData curriculum : courseDetails.getCurriculumDataList()) {
                if (curriculum != null && !curriculum.getType().equals("folder")) {
                    courseProcess += curriculum.getCurrentCurriculumProgress();
                }
            }
        }
        String process = "进度：" + PublicUtils.divide(courseProcess * 100, course.getTrainingHoursSecond(), 2) + "%";

        return process;
    }

    public int getGraduate() {
        return courseDetails.getHasGraduation();
    }

    public int getCourseTrainingState() {
        return courseDetails.getTrainingState();
    }

    public void finishLearCourse() {

    }

    /**
     * Returns 0 when no entry matches the playing ids.
     */
    public int getPlayingCurriculumTrainingState() {
        SuitPostCourseDetails.CurriculumData curriculum = getCurriculum(courseDetails.getPlayingChapterId(), courseDetails.getPlayingCurriculumId());
        if (curriculum != null)
            return curriculum.getState();
        else
            return 0;
    }

    /**
     * Disposing here stops the one-second interval together with the presenter.
     */
    @Override
    public void onMvpDestroy() {
        super.onMvpDestroy();
        Log.i("learnCoursePresenter", "onDestroy");

        disposeTimer();
    }

}
