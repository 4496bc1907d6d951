/*
 * Runs a course-learning screen. It loads course details for the category family selected by
 * trainingCategoryId (Aqjy, Industry or platform), flattens the curriculum into chapter rows each
 * followed by its items, plays items through the view, and counts watched seconds with a
 * one-second Rx interval. Shared mutable state links the steps: courseDetails, playingCurriculum,
 * nextCurriculum, the two second counters and several pause flags. The expected order is
 * constructor, getCourseDetails, onGetCourseDetails (stores details and builds the adapter), then
 * switchCurriculum or playCurriculum, with an optional face check that ends in
 * onCheckFaceComplete, then startTrainingCategoryCounting. Each progress upload carries a message
 * code that onUpdateProcessComplete and dealCreditResultSuccess use to decide what follows the
 * reply. A nested adapter shows the list and can fold chapters.
 */
package com.obvelio.post.business.learn_course;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.learn_course.entity.Curriculum;
import com.obvelio.post.business.learn_course.request.AqjyCourseDetailsRequest;
import com.obvelio.post.business.learn_course.request.AqjyUploadProcessRequest;
import com.obvelio.post.business.learn_course.request.IndustryCourseDetailsRequest;
import com.obvelio.post.business.learn_course.request.IndustryUploadProcessRequest;
import com.obvelio.post.business.learn_course.request.PlatCourseDetailsRequest;
import com.obvelio.post.business.learn_course.request.PlatUploadRecordRequest;
import com.obvelio.post.business.learn_course.request.UploadLearningTraceRequest;
import com.obvelio.post.business.learn_course.response.CourseDetails;
import com.obvelio.post.business.mine.AppraiseActivity;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.business.sgpx.course.bean.CreditHoursResult;
import com.obvelio.post.business.sgpx.course.bean.LearnCourseEvent;
import com.obvelio.post.customview.CustomerServiceDialog;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.http.FileDownLoad;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.RequestBean;
import com.obvelio.post.mvpbase.BaseMvpPresenter;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.PublicUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the contract callbacks onGetCourseDetails and onUpdateProcessComplete, which receive
 * the results of requests sent through the model.
 */
public class LearnCoursePresenter extends BaseMvpPresenter<LearnCourseContact.ILearnCourseView> implements LearnCourseContact.ILearnCoursePresenter {
    private LearnCourseModel model;
    private String suId;
    private String applyId;
    private String planId;
    private String soId;
    private int totalSeconds;
    private String cityManagementId;
    private String faceReportId;
    private int trainingCategoryId;
    private int systemType; //2:平台课程，其他:集团文化等培训计划
    private String courseId;
    private String coursewarePackageId;
    private String trainingCompanySoId;
    private CurriculumAdapter adapter;
    /**
     * Counts seconds since the last periodic upload or reset. It is compared with the strategy's
     * upload period, and when it is zero at quit time the upload is skipped.
     */
    private int curriculumLearnedSeconds = 0;
    /**
     * Counts seconds since the last face check reset. onNext never clears it, so checkFace is
     * requested on every tick at or past the interval until resetFaceTimer or resetTimer runs.
     */
    private int curriculumFaceSeconds = 0;
    /**
     * If pauseTimer, ifShowQuitWornDialog, ifActivityPause or isLimited is true, a tick does
     * nothing: neither counter nor the item's progress advances.
     */
    private boolean pauseTimer = false;
    private boolean ifShowQuitWornDialog = false;
    private boolean ifActivityPause = false;
    /**
     * Null until onGetCourseDetails succeeds. Most methods below read it without a null check, so
     * the details must be loaded first.
     */
    private CourseDetails courseDetails;
    /**
     * The item the timer charges seconds to and whose progress uploads send. It is copied from
     * nextCurriculum only when playback actually starts.
     */
    private Curriculum playingCurriculum;
    /**
     * The pending target, set by switchCurriculum or getNextCurriculum. It stays pending while a
     * switch upload or a begin face check is outstanding.
     */
    private Curriculum nextCurriculum;
    /**
     * Set only on business code 50. Nothing in this class sets it back to false.
     */
    private boolean isLimited = false;//是否已达到当日最大上限
    /**
     * Set by onCheckFaceComplete. Once true, Aqjy items skip the begin-of-item face check for the
     * rest of this presenter's life.
     */
    private boolean whetherAqjyBeginChecked;
    /**
     * Built on the first startTimer call and reused afterwards, so only one interval subscription
     * is ever created.
     */
    private DisposableObserver<Long> timerDisposableObserver;
    /**
     * Stamped when counting starts and sent as the start time of the learning trace.
     */
    private String curriculumStartTime;
    /**
     * Cleared whenever startTrainingCategoryCounting returns early;
     * upLoadCreditHoursWhenQuitLearning then finishes without uploading.
     */
    boolean shouldUploadProgress = true;//是否应该上传学时

    /**
     * system_type defaults to 2. A value of 2 reads the platform extras; any other value reads the
     * plan extras, with total_second defaulting to 3600.
     */
    public LearnCoursePresenter(Intent intent, RxAppCompatActivity context) {
        if (MyApplication.mApplication.getLoginResult() != null) {
            suId = MyApplication.mApplication.getLoginResult().getSuId();
        } else {
            context.finish();
        }
        if (intent == null) {
            context.finish();
        }
        // The model receives this presenter, which implements the callbacks it answers through.
        model = new LearnCourseModel(this);
        systemType = intent.getIntExtra("system_type", 2);
        if (systemType == 2) {
            initPlatParam(intent.getStringExtra("course_id")
                    , intent.getIntExtra("trainingCategoryId", -1)
                    , intent.getStringExtra("course_package_id")
                    , intent.getStringExtra("training_company_so_id"));
        } else {
            initJtwxParam(intent.getStringExtra("applyId")
                    , intent.getStringExtra("planId")
                    , intent.getIntExtra("total_second", 3600)
                    , intent.getStringExtra("soId")
                    , intent.getIntExtra("trainingCategoryId", -1)
                    , intent.getStringExtra("cityManagementId"));
        }
    }

    /**
     * Leaves the platform fields (courseId, package and company ids) null.
     */
    public void initJtwxParam(String applyId, String planId, int totalSeconds, String soId, int trainingCategoryId, String cityManagementId) {
        this.totalSeconds = totalSeconds;
        this.applyId = applyId;
        this.planId = planId;
        this.soId = soId;
        this.trainingCategoryId = trainingCategoryId;
        this.cityManagementId = cityManagementId;
    }

    /**
     * Leaves soId, planId and applyId null; playCurriculum falls back to courseDetails.getSoId()
     * when soId is null.
     */
    public void initPlatParam(String courseId, int categoryId, String coursewarePackageId, String trainingCompanySoId) {
        this.trainingCategoryId = categoryId;
        this.courseId = courseId;
        this.coursewarePackageId = coursewarePackageId;
        this.trainingCompanySoId = trainingCompanySoId;
    }

    /**
     * Treats either of the two spellings as a chapter folder row. A null type counts as an
     * ordinary item.
     */
    private boolean isFolder(String type) {
        if (type == null) {
            return false;
        }
        return type.equals("floder") || type.equals("folder");
    }

    /**
     * The first call builds the observer and subscribes it to a one-second interval. Later calls
     * only zero both counters and clear the pause flag on the same subscription. After
     * disposeTimer the field is still non-null, so later calls take the first branch and do not
     * subscribe again.
     */
    private void startTimer() {
        if (timerDisposableObserver != null) {
            resetTimer();
            resumeTimer();
        } else {
            timerDisposableObserver = new DisposableObserver<Long>() {
                @Override
                public void onNext(Long aLong) {
                    if (isLimited) {
                        return;
                    }
                    if (ifShowQuitWornDialog) {
                        return;
                    }
                    if (ifActivityPause) {
                        return;
                    }
                    if (pauseTimer) {
                        return;
                    }
                    // Both counters move together: one counts toward the upload period, the other
                    // toward the face interval.
                    curriculumLearnedSeconds++;
                    curriculumFaceSeconds++;
                    Log.i("LearnCoursePresenter", "学时计时：" + curriculumLearnedSeconds);
                    Log.i("LearnCoursePresenter", "人脸计时：" + curriculumFaceSeconds);
                    //当前课件的学习进度加一秒
                    int newCurriculumLearnedProcess = playingCurriculum.getProgress(trainingCategoryId) + 1;
                    // Progress is stored per category on the Curriculum itself and is the
                    // cumulative value that uploads send. For example, 120 becomes 121.
                    playingCurriculum.setProgress(trainingCategoryId, newCurriculumLearnedProcess);
                    // For pdf or html items under Aqjy or Industry, the remaining seconds are
                    // broadcast with event code 10011. For example, duration 300 and new progress
                    // 121 give 179.
                    if ((playingCurriculum.getType().equals("pdf") || playingCurriculum.getType().equals("html")) && (ConstantsUtil.isAqjyCategory(trainingCategoryId) || ConstantsUtil.isIndustryCategory(trainingCategoryId))) {
                        LearnCourseEvent learnCourseEvent = new LearnCourseEvent(10011, "刷新pdf的计时");
                        learnCourseEvent.setCurriculumLeftLearnedSeconds(playingCurriculum.getDuration() - newCurriculumLearnedProcess);
                        EventBus.getDefault().post(learnCourseEvent);
                    }
                    //定时上传
                    if (courseDetails.getUserStrategy().whetherUploadProcess(trainingCategoryId) == 1 && curriculumLearnedSeconds >= courseDetails.getUserStrategy().getUploadProcessPeriod(trainingCategoryId) && playingCurriculum.getDuration() - playingCurriculum.getProgress(trainingCategoryId) > 10) {
                        // The periodic upload (code 1) needs the strategy flag, the period reached
                        // and more than 10 seconds left. For example, with period 60, duration 300
                        // and progress 295, only 5 seconds remain, so the end-of-play upload
                        // covers it. The counter is zeroed when the request is sent, whatever the
                        // reply.
                        uploadLearnRecord(1);
                        curriculumLearnedSeconds = 0;
                    }
                    //定时人脸识别
                    if (courseDetails.getUserStrategy().whetherProcessCheckFace() && curriculumFaceSeconds >= courseDetails.getUserStrategy().getFaceCollectPeriodInterval()) {
                        // These parameters describe the item being played for the during-play
                        // check.
                        CheckFaceParams checkFaceParams = new CheckFaceParams();
                        checkFaceParams.setSoId(soId);
                        checkFaceParams.setSuId(suId);
                        checkFaceParams.setTrainingCategoryId(trainingCategoryId);
                        checkFaceParams.setPlanId(planId);
                        checkFaceParams.setApplyId(applyId);
                        checkFaceParams.setChapterId(playingCurriculum.getChapterId());
                        checkFaceParams.setCurriculumDataId(playingCurriculum.getCurriculumId());
                        // Plan 2 marks a during-play check; onCheckFaceComplete resumes the timer
                        // for that plan.
                        getView().checkFace(2, true, checkFaceParams);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // An error ends the interval subscription. It is only logged here and nothing
                    // resubscribes.
                    Log.i("计时", e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            };
            // observeOn delivers ticks on the main thread, so onNext can touch fields and the view
            // without locking.
            Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(timerDisposableObserver);
        }
    }

    /**
     * Clears only the face counter and leaves the seconds counted toward the next upload.
     */
    public void resetFaceTimer() {
        curriculumFaceSeconds = 0;
    }

    /**
     * Only sets a flag. The interval keeps firing and onNext drops each tick.
     */
    public void pauseTimer() {
        pauseTimer = true;
    }

    public void resumeTimer() {
        pauseTimer = false;
    }

    /**
     * Zeroes the counters only; progress stored on the Curriculum is kept.
     */
    public void resetTimer() {
        curriculumLearnedSeconds = 0;
        curriculumFaceSeconds = 0;
    }

    /**
     * Needs playingCurriculum and courseDetails set. The start time is stamped before the checks,
     * so the trace has a start time even when counting is skipped.
     */
    public void startTrainingCategoryCounting() {
        curriculumStartTime = DateUtil.formatDateTime(new Date());

        // Each early return leaves the timer stopped and marks the item as needing no upload: a
        // finished Aqjy item, an Industry item with state 2, a completed plan when systemType is
        // 1, or a platform pdf/html item.
        if (ConstantsUtil.isAqjyCategory(trainingCategoryId) && playingCurriculum.isFinished()) {
            shouldUploadProgress = false;
            return;
        }
        if (ConstantsUtil.isIndustryCategory(trainingCategoryId) && playingCurriculum.getState() == 2) {
            shouldUploadProgress = false;
            return;
        }
        // Matches only systemType 1. Other values other than 2 fall through to counting.
        if (systemType == 1 && courseDetails.getTrainingState() == 1) {
            shouldUploadProgress = false;
            return;
        }
        if (ConstantsUtil.isPlatCourse(trainingCategoryId)) {
            if (playingCurriculum.getType().equals("pdf") || (playingCurriculum.getType().equals("html"))) {
                // Platform pdf and html items count as fully learned when opened. For example,
                // duration 600 sets progress to 600 at once.
                playingCurriculum.setProgress(trainingCategoryId, playingCurriculum.getDuration());
                shouldUploadProgress = false;
                return;
            }
        }
        //所有满足条件情况之外开始计时
        shouldUploadProgress = true;
        // The flag is cleared first because, on the first call, startTimer builds a new observer
        // and does not touch pauseTimer itself.
        resumeTimer();
        startTimer();
    }

    //内存释放的时候要清除
    public void disposeTimer() {
        // The guard makes repeat calls harmless.
        if (timerDisposableObserver != null && !timerDisposableObserver.isDisposed()) {
            timerDisposableObserver.dispose();
        }
    }

    /**
     * Chooses the request by category family. Aqjy is keyed by planId, Industry by applyId and
     * cityManagementId, and anything else by the platform courseId.
     */
    public void getCourseDetails(RxAppCompatActivity activity) {
        if (ConstantsUtil.isAqjyCategory(trainingCategoryId)) {
            AqjyCourseDetailsRequest request = new AqjyCourseDetailsRequest();
            request.setSuId(suId);
            request.setSoId(soId);
            request.setPlanId(planId);
            request.setTrainingCategoryId(trainingCategoryId);
            model.getAqjyCourseDetails(activity, request);
        } else if (ConstantsUtil.isIndustryCategory(trainingCategoryId)) {
            IndustryCourseDetailsRequest request = new IndustryCourseDetailsRequest();
            request.setSuId(suId);
            request.setSoId(soId);
            request.setApplyId(applyId);
            request.setCityManagementId(cityManagementId);
            request.setTrainingCategoryId(trainingCategoryId);
            model.getIndustryCourseDetails(activity, request);
        } else {
            PlatCourseDetailsRequest request = new PlatCourseDetailsRequest();
            request.setSuId(suId);
            request.setCoursewareId(courseId);
            model.getPlatCourseDetails(activity, request);
        }
    }

    /**
     * The passed value replaces the stored progress rather than adding to it, so seeking backwards
     * lowers it.
     */
    public void setPlatVideoProcessWhenSeek(int duration) {
        if (ConstantsUtil.isPlatCourse(trainingCategoryId)) {
            if (playingCurriculum != null) {
                playingCurriculum.setProgress(trainingCategoryId, duration);
            }
        }
    }

    @Override
    public void onGetCourseDetails(Context context, CourseDetails courseDetails, boolean success) {
        // Details without a user strategy are rejected before the success flag is read, because
        // the timer and upload paths read the strategy unchecked.
        if (courseDetails != null && courseDetails.getUserStrategy() == null) {
            getView().showError("课程数据异常。");
            return;
        }
        if (success) {
            // Aqjy lists keep server order. Other lists are sorted by sequence and regrouped so
            // that each folder row is followed by the items whose chapterId equals the folder's
            // curriculumId. Items whose chapter has no folder row are left out.
            List<Curriculum> curriculumDataList = courseDetails.getCurriculumDataList();
            if (curriculumDataList != null && curriculumDataList.size() > 0) {
                //非安全教育的课件按章节分组展示
                if (!ConstantsUtil.isAqjyCategory(trainingCategoryId)) {
                    List<Curriculum> temp = new ArrayList<>();
                    Collections.sort(curriculumDataList, new Comparator<Curriculum>() {
                        @Override
                        public int compare(Curriculum curriculum, Curriculum t1) {
                            // Sorts in ascending sequence order.
                            return curriculum.getSequence() - t1.getSequence();
                        }
                    });
                    // For example, a sorted list F1(id c1), A(chapter c1), F2(id c2), B(chapter
                    // c1) ends up as F1, A, B, F2.
                    Map<String, List<Curriculum>> curriculums = new HashMap<>();
                    List<Curriculum> chapters = new ArrayList<>();
                    for (int i = 0; i < curriculumDataList.size(); i++) {
                        Curriculum curriculum = curriculumDataList.get(i);
                        String key;
                        if (isFolder(curriculum.getType())) {
                            key = curriculum.getCurriculumId();
                        } else {
                            key = curriculum.getChapterId();
                            // Non-folder items with progress at or above their duration are marked
                            // finished. This pass never clears the mark.
                            if (curriculum.getProgress(trainingCategoryId) >= curriculum.getDuration()) {
                                curriculum.setFinished(true);
                            }
                        }
                        if (!curriculums.containsKey(key)) {
                            curriculums.put(key, new ArrayList<Curriculum>());
                        }
                        if (!isFolder(curriculum.getType())) {
                            curriculums.get(key).add(curriculum);
                        } else {
                            if (!chapters.contains(curriculum)) {
                                chapters.add(curriculum);
                            }
                        }
                    }
                    for (int i = 0; i < chapters.size(); i++) {
                        temp.add(chapters.get(i));
                        // A folder with no items still has its own id as a key, since the folder
                        // row put it there, so this adds an empty list.
                        temp.addAll(curriculums.get(chapters.get(i).getCurriculumId()));
                    }
                    courseDetails.setCurriculumDataList(temp);
                }
            }
            // Stored after regrouping, so every later lookup and index works on the flattened
            // list.
            this.courseDetails = courseDetails;
            if (ConstantsUtil.isIndustryCategory(trainingCategoryId)) {
                //行业培训需要处理当前要播放的课件ID
                if ((this.courseDetails.getCurrentChapterId() == null || this.courseDetails.getCurrentChapterId().isEmpty()) || (this.courseDetails.getCurrentCurriculumDataId() == null || this.courseDetails.getCurrentCurriculumDataId().isEmpty())) {
                    //接口没有返回当前要学的课件时，取列表中的第二项作为当前课件
                    if (courseDetails.getCurriculumDataList() != null && courseDetails.getCurriculumDataList().size() > 1) {
                        // In the regrouped list, index 0 is normally the first folder row, so
                        // index 1 is that chapter's first item.
                        this.courseDetails.setCurrentChapterId(this.courseDetails.getCurriculumDataList().get(1).getChapterId());
                        this.courseDetails.setCurrentCurriculumDataId(this.courseDetails.getCurriculumDataList().get(1).getCurriculumId());
                    }
                }
                // If the server's current item is already done (state 2) and is not last, the
                // current pointer moves to the next non-folder row.
                if (!isLastCurriculum(this.courseDetails.getCurrentChapterId(), this.courseDetails.getCurrentCurriculumDataId())) {
                    Curriculum tempCurriculum=getCurriculum(this.courseDetails.getCurrentChapterId(), this.courseDetails.getCurrentCurriculumDataId());
                    //当前课件已完成时，切换到下一个课件
                    if (tempCurriculum.getState()==2) {
                        Curriculum nextCurriculum = getNextCurriculum(this.courseDetails.getCurrentChapterId(), this.courseDetails.getCurrentCurriculumDataId());
                        this.courseDetails.setCurrentChapterId(nextCurriculum.getChapterId());
                        this.courseDetails.setCurrentCurriculumDataId(nextCurriculum.getCurriculumId());
                    }
                }
            }
            // The adapter is created once and handed to the view. Later reloads only notify it.
            getView().showBaseInfo(getCourseLearnedRate(), getCourseLearnedProcess(), courseDetails.getCoverUrl(), courseDetails.getCourseName());
            if (this.adapter == null) {
                this.adapter = new CurriculumAdapter(context);
                getView().showCurriculumList(adapter);
            } else {
                this.adapter.notifyDataSetChanged();
            }
        } else {
            // A failed load ends the screen with no progress text.
            getView().finishLearn(null);
        }
    }

    //退出学习的时候调用
    public void upLoadCreditHoursWhenQuitLearning() {
        // Conditions that leave nothing to send finish immediately. Only the final path uploads
        // with code 4, and the screen then finishes when the reply arrives.
        if (courseDetails == null) {
            getView().finishLearn(getCourseLearnedProcess());
            return;
        }
        if (playingCurriculum != null) {
            // The trace is sent before the early returns, so quitting records it even when no
            // progress is uploaded.
            uploadLearningTrace();
        }
        if (courseDetails.getTrainingState() == 1) {
            getView().finishLearn(getCourseLearnedProcess());
            return;
        }
        if (playingCurriculum == null) {
            getView().finishLearn(getCourseLearnedProcess());
            return;
        }
        if (!shouldUploadProgress) {
            getView().finishLearn(getCourseLearnedProcess());
            return;
        }
        // Zero seconds counted since the last upload or reset means there is nothing new to send.
        if (curriculumLearnedSeconds == 0) {
            getView().finishLearn(getCourseLearnedProcess());
            return;
        }
        if (playingCurriculum.isFinished()) {
            getView().finishLearn(getCourseLearnedProcess());
            return;
        }
        uploadLearnRecord(4);
    }

    /**
     * description：上传学习进度
     */
    public void uploadLearnRecord(int messageCode) {
        // Needs playingCurriculum and courseDetails. Every branch sends the playing item's
        // cumulative progress, not the counter. The message code is passed back to
        // onUpdateProcessComplete: 1 periodic, 2 switch, 3 play end, 4 quit, 5 leaving a web item.
        if (ConstantsUtil.isAqjyCategory(trainingCategoryId)) {
            AqjyUploadProcessRequest request = new AqjyUploadProcessRequest();
            request.setSuId(suId);
            request.setPlanId(planId);
            request.setCoursewareId(playingCurriculum.getCurriculumId());
            request.setFaceCollectPeriodType(courseDetails.getUserStrategy().getFaceCollectPeriodType());
            request.setChapterId(playingCurriculum.getChapterId());
            request.setClassHour(playingCurriculum.getProgress(trainingCategoryId));
            model.aqjyUploadProcess(request, messageCode);
        } else if (ConstantsUtil.isIndustryCategory(trainingCategoryId)) {
            IndustryUploadProcessRequest request = new IndustryUploadProcessRequest();
            request.setSuId(suId);
            request.setApplyId(applyId);
            request.setPlanId(planId);
            request.setChapterId(playingCurriculum.getChapterId());
            request.setCoursewareId(playingCurriculum.getCurriculumId());
            request.setTrainingCategoryId(trainingCategoryId);
            request.setFaceReportId(faceReportId);
            request.setFaceCollectPeriodType(courseDetails.getUserStrategy().getFaceCollectPeriodType());
            request.setClassHour(playingCurriculum.getProgress(trainingCategoryId));
            model.industryUploadProcess(request, messageCode);
        } else {
            PlatUploadRecordRequest request = new PlatUploadRecordRequest();
            request.setSuId(suId);
            request.setChapterId(playingCurriculum.getChapterId());
            request.setCurriculumId(playingCurriculum.getCurriculumId());
            request.setCoursewareId(courseId);
            request.setCoursewarePackageId(coursewarePackageId);
            request.setTrainingCompanySoId(trainingCompanySoId);
            // The online-school soId comes from the loaded details, not from the soId field.
            request.setOnlineSchoolSoId(courseDetails.getSoId());
            request.setCurrentProgress(playingCurriculum.getProgress(trainingCategoryId));
            request.setPlatform(3);
            model.platUploadRecord(request, messageCode);
        }
    }

    /**
     * description：切换课件
     */
    public void switchCurriculum(String chapterId, String curriculumId) {
       //对于行业版来说，如果是被锁的课件，无法点击播放
        if(ConstantsUtil.isIndustryCategory(trainingCategoryId)&&isCurriculumLocked(chapterId,curriculumId)){
            // A locked item is refused before anything else changes, so the playing item and the
            // timer stay as they were.
            getView().showError("您需要先学完上一个课件。");
            return;
        }
        //检查一下是不是当前播放的
        if (playingCurriculum != null && chapterId.equals(playingCurriculum.getChapterId())
                && curriculumId.equals(playingCurriculum.getCurriculumId())) {
            // Tapping the item that is already playing does nothing.
            return;
        }
        if (playingCurriculum != null) {
            // The trace for the outgoing item is sent before the switch.
            uploadLearningTrace();
        }
        //停止计时
        pauseTimer();
        // The timer is paused just before this, so no seconds are charged while a switch upload is
        // pending. nextCurriculum is null if no row matches both ids.
        nextCurriculum = getCurriculum(chapterId, curriculumId);
        // With nothing playing yet there is nothing to upload, so the target plays at once.
        if (playingCurriculum == null) {
            //第一次加载的时候
            playCurriculum();
        } else {
            // When an upload is sent with code 2, the target plays only after it succeeds
            // (dealCreditResultSuccess). On failure an error is shown and the old item stays
            // current. aqjy uploads only for an unfinished item. Industry uploads only when the
            // outgoing item is the server's current item, the plan is not complete, and seconds have been
            // counted.
            if (courseDetails.getUserStrategy().whetherUploadProcess(trainingCategoryId) == 1) {
                // Platform courses upload on every switch, even when no seconds were counted.
                if (ConstantsUtil.isPlatCourse(trainingCategoryId)) {
                    uploadLearnRecord(2);
                } else if (ConstantsUtil.isAqjyCategory(trainingCategoryId)) {
                    if (!playingCurriculum.isFinished()) {
                        uploadLearnRecord(2);
                    } else {
                        playCurriculum();
                    }
                } else if (ConstantsUtil.isIndustryCategory(trainingCategoryId)) {
                    if (courseDetails.getCurrentChapterId().equals(playingCurriculum.getChapterId()) && courseDetails.getCurrentCurriculumDataId().equals(playingCurriculum.getCurriculumId())) {
                        if (courseDetails.getTrainingState() != 1 && curriculumLearnedSeconds > 0) {
                            uploadLearnRecord(2);
                        } else {
                            playCurriculum();
                        }
                    } else {
                        playCurriculum();
                    }
                }
            } else {
                // With uploads off in the strategy, the switch happens immediately and counted
                // seconds are not sent.
                playCurriculum();
            }
        }
    }


    /**
     * Needs nextCurriculum and courseDetails. It either asks the view for a begin face check (plan
     * 1), which defers playback to onCheckFaceComplete, or plays the target now.
     */
    public void playCurriculum() {
        CheckFaceParams checkFaceParams = new CheckFaceParams();
        checkFaceParams.setSoId(soId == null ? courseDetails.getSoId() : soId);
        checkFaceParams.setSuId(suId);
        checkFaceParams.setApplyId(applyId);
        checkFaceParams.setPlanId(planId);
        checkFaceParams.setChapterId(nextCurriculum.getChapterId());
        checkFaceParams.setCurriculumDataId(nextCurriculum.getCurriculumId());
        checkFaceParams.setCoursewareId(courseId);
        checkFaceParams.setTrainingCategoryId(trainingCategoryId);
        checkFaceParams.setTrainingPlanId(planId);
        // The Industry begin check applies only to the server's current item, on an incomplete
        // plan, with both strategy flags set to 1. Other items play without a check.
        if (ConstantsUtil.isIndustryCategory(trainingCategoryId) && courseDetails.getCurrentChapterId().equals(nextCurriculum.getChapterId()) && courseDetails.getCurrentCurriculumDataId().equals(nextCurriculum.getCurriculumId())
                && courseDetails.getTrainingState() != 1 && courseDetails.getUserStrategy().getWhetherFaceCheck() == 1 && courseDetails.getUserStrategy().getCurriculumBeginFaceIsCollect() == 1) {
            //课件开始显示人脸识别DIALOG
            getView().checkFace(1, true, checkFaceParams);
        } else if (ConstantsUtil.isAqjyCategory(trainingCategoryId) && !whetherAqjyBeginChecked && courseDetails.getTrainingState() != 1
                && courseDetails.getUserStrategy().getWhetherFaceCheck() == 1 && nextCurriculum.getProgress(trainingCategoryId) < nextCurriculum.getDuration()) {
            // The Aqjy begin check runs at most once per presenter and only for an unfinished
            // target.
            getView().checkFace(1, true, checkFaceParams);
        } else {
            // The target becomes the playing item only on this direct path.
            playingCurriculum = nextCurriculum;
            boolean ifCurriculumSeekAble = isCurriculumSeekAble(playingCurriculum);
            // Only the type "mp4" goes to the video player. Every other type, pdf and html
            // included, goes to playHtml with its type.
            if (playingCurriculum.getType().equals("mp4")) {
                getView().playVideo(playingCurriculum, ifCurriculumSeekAble, trainingCategoryId);
            } else {
                getView().playHtml(playingCurriculum, ifCurriculumSeekAble, playingCurriculum.getType());
            }
        }
    }

    //清理播放操作
    public void clearPlayOperate() {
        // With both references null, the next switchCurriculum takes the first-load path and
        // uploads nothing.
        pauseTimer();
        resetTimer();
        playingCurriculum = null;
        nextCurriculum = null;
    }

    /**
     * Needs a playing item. The Industry branch compares against nextCurriculum, which equals
     * playingCurriculum once playback has started from either path.
     */
    public void onCurriculumPlayEnd() {
        uploadLearningTrace();
        pauseTimer();
        // Uploading branches defer the move to the next item to dealCreditResultSuccess after a
        // successful reply. Platform courses upload here regardless of the strategy flag.
        if (ConstantsUtil.isAqjyCategory(trainingCategoryId) && !playingCurriculum.isFinished()) {//安全教育且课件未被标记为已完成时上传学时
            uploadLearnRecord(3);
        } else if (ConstantsUtil.isIndustryCategory(trainingCategoryId) && courseDetails.getCurrentChapterId().equals(nextCurriculum.getChapterId()) && courseDetails.getCurrentCurriculumDataId().equals(nextCurriculum.getCurriculumId()) && courseDetails.getUserStrategy().whetherUploadProcess(trainingCategoryId) == 1 && courseDetails.getTrainingState() != 1 && !isLimited) {//行业协会
            uploadLearnRecord(3);
        } else if (ConstantsUtil.isPlatCourse(trainingCategoryId)) {
            //网校播放结束，需要上传学时
            uploadLearnRecord(3);
        } else {
            // Every other case advances locally without an upload. After the last item nothing
            // plays.
            resetTimer();
            //播放完毕
            if (!isLastCurriculum(playingCurriculum.getChapterId(), playingCurriculum.getCurriculumId())) {
                nextCurriculum = getNextCurriculum(playingCurriculum.getChapterId(), playingCurriculum.getCurriculumId());
                if (nextCurriculum != null) {
                    playCurriculum();
                }
            }
        }

    }

    /**
     * Code 5 leads to controlPlay(2) both on success and on an unrecognised business code.
     */
    public void quitLearnWebCurriculum() {
        pauseTimer();
        //学时上传失败时，需要弹窗提示
        uploadLearnRecord(5);
    }

    @Override
    public void onUpdateProcessComplete(CreditHoursResult result, int messageCode, boolean success) {
        if (success) {
            if (result.getBusinessCode() == 50) {
                // From now on every tick is dropped, and the Industry end-of-play upload is
                // skipped.
                isLimited = true;
                getView().onReachLimit();
            } else if (result.getBusinessCode() == 100) {
                // Training state 1 makes rows and chapters show 100% and makes later checks skip
                // uploads and face checks.
                courseDetails.setTrainingState(1);
                adapter.notifyDataSetChanged();
                getView().showLearnCourseCompleteDialog();
                getView().showBaseInfo(getCourseLearnedRate(), getCourseLearnedProcess(), courseDetails.getCoverUrl(), courseDetails.getCourseName());
            } else if (result.getBusinessCode() == 0) {
                // The list is refreshed first. The follow-up may start another item, and the base
                // info is recomputed after it.
                adapter.notifyDataSetChanged();
                getView().onUploadLearnedRecordComplete(result, messageCode, getCourseLearnedRate(), getCourseLearnedProcess());
                dealCreditResultSuccess(messageCode);
                getView().showBaseInfo(getCourseLearnedRate(), getCourseLearnedProcess(), courseDetails.getCoverUrl(), courseDetails.getCourseName());
            } else {
                // On an unrecognised business code, a quit still finishes the screen.
                if (messageCode == 4) {
                    getView().finishLearn(getCourseLearnedProcess());
                } else if (messageCode == 5) {
                    getView().controlPlay(2);
                    getView().showError("上传学时失败");
                } else {
                    getView().showError("上传学时失败");
                }
            }
        } else {
            // A transport failure only shows an error for every code, so a quit (code 4) stays on
            // screen.
            getView().showError("上传学时失败");
        }
    }

    /**
     * description：学时上传成功后的处理
     */
    private void dealCreditResultSuccess(int messageCode) {
        // nextCurriculum was set by switchCurriculum, so the target plays now and may still stop
        // for a begin face check.
        if (messageCode == 2) {
            //切换课件成功时，应使暂停态
            pauseTimer();
            playCurriculum();
        } else if (messageCode == 3) {
            // The item is marked done locally so rows, rates and later checks see it without a
            // reload. Industry also moves the server-current pointer, so the next item passes the
            // lock, face-check and seek checks.
            playingCurriculum.setState(2);
            playingCurriculum.setFinished(true);
            resetTimer();
            if (!isLastCurriculum(playingCurriculum.getChapterId(), playingCurriculum.getCurriculumId())) {
                nextCurriculum = getNextCurriculum(playingCurriculum.getChapterId(), playingCurriculum.getCurriculumId());
                if (ConstantsUtil.isIndustryCategory(trainingCategoryId) && nextCurriculum != null) {
                    courseDetails.setCurrentChapterId(nextCurriculum.getChapterId());
                    courseDetails.setCurrentCurriculumDataId(nextCurriculum.getCurriculumId());
                }
                if (nextCurriculum != null) {
                    playCurriculum();
                }
            }
        } else if (messageCode == 4) {
            // Code 1 has no follow-up; only codes 2 to 6 act here.
            getView().finishLearn(getCourseLearnedProcess());
        } else if (messageCode == 5 || messageCode == 6) {
            //网校学习界面退出后上传学时
            curriculumLearnedSeconds = 0;
            curriculumFaceSeconds = 0;
            // With no playing item, the next switch takes the first-load path.
            playingCurriculum = null;
            getView().controlPlay(2);
        }
    }


    /**
     * description：人脸识别结束
     */
    public void onCheckFaceComplete(String faceReportId, int plan) {
        // Aqjy records that the begin check is done, for either plan. Other categories keep the
        // report id, which the next Industry upload sends.
        if (ConstantsUtil.isAqjyCategory(trainingCategoryId)) {
            whetherAqjyBeginChecked = true;
        } else {
            this.faceReportId = faceReportId;
        }
        // Plan 1 starts the playback that playCurriculum deferred, routing by type as
        // playCurriculum does. Plan 2 only resumes counting.
        if (plan == 1) {
            playingCurriculum = nextCurriculum;
            boolean ifCurriculumSeekAble = isCurriculumSeekAble(playingCurriculum);
            if (nextCurriculum.getType().equals("mp4")) {
                getView().playVideo(nextCurriculum, ifCurriculumSeekAble, trainingCategoryId);
            } else {
                getView().playHtml(nextCurriculum, ifCurriculumSeekAble, nextCurriculum.getType());
            }
        } else if (plan == 2) {
            resumeTimer();
        }
    }

    public void refreshCurriculum() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * While true, timer ticks are dropped.
     */
    public void setIfShowQuitWornDialog(boolean ifShowQuitWornDialog) {
        this.ifShowQuitWornDialog = ifShowQuitWornDialog;
    }

    /**
     * While true, timer ticks are dropped.
     */
    public void setIfActivityPause(boolean ifActivityPause) {
        this.ifActivityPause = ifActivityPause;
    }

    /**
     * A linear scan that needs both ids to match; the last match wins. It returns null when
     * nothing matches or no details are loaded. chapterId must be non-null.
     */
    private Curriculum getCurriculum(String chapterId, String curriculumId) {
        Curriculum curriculum = null;
        if (courseDetails != null && courseDetails.getCurriculumDataList() != null) {
            for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
                if (chapterId.equals(courseDetails.getCurriculumDataList().get(i).getChapterId()) && curriculumId.equals(courseDetails.getCurriculumDataList().get(i).getCurriculumId())) {
                    curriculum = courseDetails.getCurriculumDataList().get(i);
                }
            }
        }
        return curriculum;
    }
    /**
     * The caller must keep the index within the list bounds.
     */
    private boolean ifNextCurriculumFolder(int nextCurriculumIndex) {
        String type = courseDetails.getCurriculumDataList().get(nextCurriculumIndex).getType();
        if(isFolder(type)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Starts at the row after the matching one and skips folder rows. For example, in F1, A, B,
     * F2, C, the item after B is C; after C the result is null.
     */
    private Curriculum getNextCurriculum(String chapterId, String curriculumId) {
        int sequence = -1;
        for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
            if (chapterId.equals(courseDetails.getCurriculumDataList().get(i).getChapterId()) && curriculumId.equals(courseDetails.getCurriculumDataList().get(i).getCurriculumId())) {
                sequence = i + 1;
                break;
            }
        }
        //连续的文件夹不能播放
        while (true){
            if(sequence < courseDetails.getCurriculumDataList().size() && ifNextCurriculumFolder(sequence)){
                sequence++;
            }else break;
        }
        if (sequence > courseDetails.getCurriculumDataList().size() - 1) {
            return null;
        }
        return courseDetails.getCurriculumDataList().get(sequence);
    }

    /**
     * True only when the match is at the final index. When the list ends with a folder row, no
     * item is last, and getNextCurriculum returns null instead.
     */
    private boolean isLastCurriculum(String chapterId, String curriculumId) {
        int sequence = -1;
        for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
            if (chapterId.equals(courseDetails.getCurriculumDataList().get(i).getChapterId()) && curriculumId.equals(courseDetails.getCurriculumDataList().get(i).getCurriculumId())) {
                sequence = i;
                break;
            }
        }
        return sequence == courseDetails.getCurriculumDataList().size() - 1;
    }
    /**
     * description: 判断一节课是否被锁定了
     */
    private boolean isCurriculumLocked(String chapterId, String curriculumId) {
       // Compares the tapped item's chapter folder with the server's current chapter folder by
       // sequence, then compares item sequences within the same chapter. For example, if the
       // current item is chapter 2, item 3, then chapter 3 is locked, chapter 2 item 5 is locked,
       // and chapter 2 item 2 is open. If any of the four rows is not found, the item is open.
       // Items are matched by curriculumId alone.
       Curriculum chapterX=null;
       Curriculum chapterY=null;
       Curriculum curriculumX=null;
       Curriculum curriculumY=null;
        for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
            Curriculum tempCurriculum=courseDetails.getCurriculumDataList().get(i);
            if(isFolder(tempCurriculum.getType())&&tempCurriculum.getCurriculumId().equals(chapterId)){
                chapterX=tempCurriculum;
            }
            if(isFolder(tempCurriculum.getType())&&tempCurriculum.getCurriculumId().equals(courseDetails.getCurrentChapterId())){
                chapterY=tempCurriculum;
            }
            if(!isFolder(tempCurriculum.getType())&&tempCurriculum.getCurriculumId().equals(courseDetails.getCurrentCurriculumDataId())){
                curriculumY=tempCurriculum;
            }
            if(!isFolder(tempCurriculum.getType())&&tempCurriculum.getCurriculumId().equals(curriculumId)){
                curriculumX=tempCurriculum;
            }
        }
        if(chapterX!=null&&chapterY!=null&&curriculumX!=null&&curriculumY!=null){
            if(chapterX.getSequence()>chapterY.getSequence()){
                return true;
            }else if(chapterX.getSequence()==chapterY.getSequence()){
                if(curriculumX.getSequence()>curriculumY.getSequence()){
                    return true;
                }else return false;
            }else return false;
        }
        return false;
    }

    /**
     * Platform items are always seekable, and Aqjy items once finished. For Industry the test uses
     * nextCurriculum, not the argument; both callers have just copied it into playingCurriculum.
     */
    public boolean isCurriculumSeekAble(Curriculum curriculum) {
        if (ConstantsUtil.isPlatCourse(trainingCategoryId)) {
            return true;
        }
        if (ConstantsUtil.isAqjyCategory(trainingCategoryId) && curriculum.isFinished()) {
            return true;
        }
        if (ConstantsUtil.isIndustryCategory(trainingCategoryId) && courseDetails.getCurrentChapterId().equals(nextCurriculum.getChapterId()) && courseDetails.getCurrentCurriculumDataId().equals(nextCurriculum.getCurriculumId())) {
            return true;
        }
        return false;
    }

    /**
     * Finished non-folder rows are divided by the number of non-folder rows. For example,
     * 2 folders and 6 items with 3 finished give "3/6".
     */
    private String getCourseLearnedRate() {
        int learnedCount = 0;
        int totalCount = 0;
        for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
            Curriculum temp = courseDetails.getCurriculumDataList().get(i);
            if (!isFolder(temp.getType())) {
                totalCount++;
            }
            if (!isFolder(temp.getType()) && temp.isFinished()) {
                learnedCount++;
            }
        }
        // An empty list gives "0/0".
        return "已学/全部:" + learnedCount + "/" + totalCount;
    }

    private String getCourseLearnedProcess() {
        // The platform percentage uses the server's learned and total seconds, so local ticks do
        // not change it until the details are reloaded. For example, 450 of 1800 gives 25,
        // formatted by numScaleTwo.
        if (systemType == 2) {//平台课程按已学秒数/总秒数显示百分比
            if (courseDetails.getTotalSecond() == 0) {
                return "0%";
            }
            float courseLearnedProcess = (float) courseDetails.getLearnedSecond() / courseDetails.getTotalSecond() * 100.0F;
            return PublicUtils.numScaleTwo(courseLearnedProcess) + "%";
        } else {
            int learnedTime = 0;
            // Sums the local per-category progress over every row, folder rows included.
            for (Curriculum curriculum : courseDetails.getCurriculumDataList()) {
                learnedTime += curriculum.getProgress(trainingCategoryId);
            }
            // totalSeconds comes in seconds for every plan. For example, 3600 total and 900
            // learned seconds give 25.
            int totalTime = totalSeconds;
            float courseLearnedProcess = (float) learnedTime / totalTime * 100.0F;
            return PublicUtils.numScaleTwo(courseLearnedProcess) + "%";
        }
    }

    /**
     * With no playing item this finishes the screen. The quit and switch callers check for null
     * first, so only onCurriculumPlayEnd can reach that branch.
     */
    private void uploadLearningTrace() {
        if (playingCurriculum == null) {
            getView().finishLearn(getCourseLearnedProcess());
            return;
        }
        // Only Aqjy with the trajectory flag set to 1 sends a trace. It spans from the last
        // counting start to now.
        if (ConstantsUtil.isAqjyCategory(trainingCategoryId) && courseDetails.getUserStrategy().getLearningTrajectoryIsCollect() == 1) {
            UploadLearningTraceRequest request = new UploadLearningTraceRequest();
            request.setSuId(suId);
            request.setTrainingPlanId(planId);
            request.setChapterId(playingCurriculum.getChapterId());
            request.setCurriculumId(playingCurriculum.getCurriculumId());
            request.setStartTime(curriculumStartTime);
            request.setEndTime(DateUtil.formatDateTime(new Date()));
            model.uploadLearningTrace(request);
        }
    }

    /**
     * Position 0 opens course details, 1 opens appraisal and 2 opens customer service; other
     * positions do nothing.
     */
    public void onMenuClick(int position, LearnCourseActivity learnCourseActivity) {
        if (position == 0) {
            Intent intent = new Intent(learnCourseActivity, PlatCourseDetailsActivity.class);
            intent.putExtra("course_id", courseId);
            learnCourseActivity.startActivity(intent);
        } else if (position == 1) {
            Intent intent = new Intent(learnCourseActivity, AppraiseActivity.class);
            intent.putExtra("course_id", courseId);
            learnCourseActivity.startActivity(intent);
        } else if (position == 2) {
            showCustomerDialog(learnCourseActivity);
        }
    }

    /**
     * Needs both the online-school object and a non-empty contact list before showing the dialog.
     */
    public void showCustomerDialog(LearnCourseActivity learnCourseActivity) {
        if (courseDetails.getOnlineSchoolObject() == null) {
            getView().showError("没有获取到网校信息");
            return;
        }
        if (courseDetails.getOnlineSchoolObject().getCustomerServiceList() == null || courseDetails.getOnlineSchoolObject().getCustomerServiceList().size() == 0) {
            getView().showError("暂无客服联系方式");
            return;
        }
        CustomerServiceDialog dialog = CustomerServiceDialog.newInstance(new Bundle());
        dialog.setMlist(courseDetails.getOnlineSchoolObject().getCustomerServiceList());
        dialog.show(learnCourseActivity.getSupportFragmentManager(), "customer_service");
    }

    /**
     * Storage permission is requested on every tap, and the URL is checked only after permission
     * is granted.
     */
    private void downLoadMaterial(FragmentActivity activity, String downLoadUrl, FileDownLoad.OnDownloadDone onDownloadDone) {
        String url = downLoadUrl;
        new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    if (TextUtils.isEmpty(url)) {
                        getView().showError("资料的下载连接地址不正确。");
                        return;
                    }
                    // The URL is cut after its last slash. The part before is the base URL. The
                    // file name after it is the method, which is also passed as the download's
                    // third argument.
                    int i = url.lastIndexOf('/') + 1;
                    // For example, "x/y/z.pdf" gives the base "x/y/" and the method "z.pdf".
                    int j = url.length();
                    String method = url.substring(i, j);
                    String baseUrl = url.substring(0, i);
                    HttpApis.httpObservableDownload(new RequestBean() {
                        @Override
                        public String method() {
                            return method;
                        }

                        @Override
                        public String baseUrl() {
                            return baseUrl;
                        }

                        @Override
                        public int system() {
                            return 2;
                        }
                    }, new FileDownLoad(activity, false, onDownloadDone), method);
                } else {
                    // On denial, only an alert is shown and no download starts.
                    FragmentDialogUtil.showAlertDialog(activity, "警告", "已经拒绝存储权限,如需要重新开启请前往当前手机设置的授权管理中打开", "确定", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    public int getSystemType() {
        return systemType;
    }

    /**
     * Returns trainingCategoryId.
     */
    public int getSystemSystemCategoryId() {
        return trainingCategoryId;
    }

    @Override
    public void onMvpDestroy() {
        // The timer is disposed before the base teardown, so no tick runs against a released view.
        disposeTimer();
        super.onMvpDestroy();
    }

    /**
     * Holds the views of one row type. Which set is bound depends on the type passed to the
     * constructor.
     */
    static class CurrculumsItemHolder extends RecyclerView.ViewHolder {
        //目录
        private ImageView chapterFold;
        private ImageView chapterFoldUp;
        private TextView chapterOrder;
        private TextView chapterName;
        private TextView chapterProcess;
        /**
         * Expansion state is set on the holder by the adapter when bound. Only the fields for the holder's view type are
         * bound; the others stay null.
         */
        private boolean ifExpand = true;
        //课件
        private ImageView curriculumStates;
        private TextView curriculumOrder;
        private TextView curriculumName;
        private TextView curriculumProcess;
        private TextView curriculumHours;
        Button btnDownloadMaterial;

        /**
         * The type must match the inflated layout, or the looked-up views are null.
         */
        public CurrculumsItemHolder(View itemView, int itemViewType) {
            super(itemView);
            if (itemViewType == CurriculumAdapter.TYPE_FOLDER) {
                chapterFold = itemView.findViewById(R.id.img_fold);
                chapterFoldUp = itemView.findViewById(R.id.img_fold_up);
                chapterOrder = itemView.findViewById(R.id.tv_chapter_order);
                chapterName = itemView.findViewById(R.id.tv_chapter_name);
                chapterProcess = itemView.findViewById(R.id.tv_chapter_process);
            } else {
                curriculumStates = itemView.findViewById(R.id.img_status);
                curriculumOrder = itemView.findViewById(R.id.tv_curriculum_order);
                curriculumName = itemView.findViewById(R.id.tv_curriculum_name);
                curriculumProcess = itemView.findViewById(R.id.tv_curriculum_process);
                curriculumHours = itemView.findViewById(R.id.tv_curriculum_hours);
                btnDownloadMaterial = itemView.findViewById(R.id.btn_download_material);
            }
        }
    }

    /**
     * Keeps its own visible copy of the list. Folding removes a chapter's items from the copy, and
     * unfolding reinserts them from the full list in courseDetails. foldedChapterIds keeps fold
     * state across rebinding.
     */
    public class CurriculumAdapter extends RecyclerView.Adapter<CurrculumsItemHolder> {
        private Context context;
        private List<Curriculum> curriculumDataList = new ArrayList<>();
        private Set<String> foldedChapterIds = new HashSet<>();
        //目录
        public static final int TYPE_FOLDER = 1;
        //课件
        public static final int TYPE_CURRICULUM = 2;

        /**
         * The copy is taken here, when the adapter is constructed.
         */
        public CurriculumAdapter(Context context) {
            this.context = context;
            if (courseDetails != null && courseDetails.getCurriculumDataList() != null) {
                curriculumDataList.addAll(courseDetails.getCurriculumDataList());
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isFolder(curriculumDataList.get(position).getType())) {
                return TYPE_FOLDER;
            } else {
                return TYPE_CURRICULUM;
            }
        }

        @Override
        public CurrculumsItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOLDER) {
                return new CurrculumsItemHolder(LayoutInflater.from(context).inflate(R.layout.item_chapter, parent, false), TYPE_FOLDER);
            } else {
                return new CurrculumsItemHolder(LayoutInflater.from(context).inflate(R.layout.item_curriculums, parent, false), TYPE_CURRICULUM);
            }
        }

        @Override
        public void onBindViewHolder(CurrculumsItemHolder holder, int position) {
            Curriculum curriculum = curriculumDataList.get(position);
            if (isFolder(curriculum.getType())) {
                // Fold state is read from the set on every bind, because holders are recycled
                // between rows.
                holder.ifExpand = !foldedChapterIds.contains(curriculum.getCurriculumId());
                if (holder.ifExpand) {
                    holder.chapterFold.setVisibility(View.VISIBLE);
                    holder.chapterFoldUp.setVisibility(View.INVISIBLE);
                } else {
                    holder.chapterFold.setVisibility(View.INVISIBLE);
                    holder.chapterFoldUp.setVisibility(View.VISIBLE);
                }
                holder.chapterOrder.setText("第 " + curriculum.getSequence() + " 章");
                holder.chapterName.setText(curriculum.getCurriculumName());
                holder.chapterProcess.setText(getChapterProcess(curriculum.getCurriculumId()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Folding removes the chapter's items and records the id; unfolding
                        // reinserts them and forgets the id. A full refresh follows either way.
                        if (holder.ifExpand) {
                            removeCurriculumsInChapter(curriculum.getCurriculumId());
                            foldedChapterIds.add(curriculum.getCurriculumId());
                            holder.ifExpand = false;
                        } else {
                            addBackCurriculumsToChapter(curriculum.getCurriculumId());
                            foldedChapterIds.remove(curriculum.getCurriculumId());
                            holder.ifExpand = true;
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                if (ConstantsUtil.isAqjyCategory(trainingCategoryId)) {
                    // Aqjy numbering uses the adapter position plus 1, which counts folder rows
                    // and shifts when chapters fold. Other categories use the item's sequence.
                    holder.curriculumOrder.setText("第 " + (position + 1) + " 课");
                } else {
                    holder.curriculumOrder.setText("第 " + curriculum.getSequence() + " 课");
                }
                holder.curriculumName.setText(curriculum.getCurriculumName());
                holder.curriculumHours.setText("时长：" + PublicUtils.secondsToHHmmss(curriculum.getDuration()));
                if (courseDetails.getTrainingState() == 1) {
                    holder.curriculumProcess.setText("100%");
                } else {
                    // Gives progress × 100 ÷ duration to 2 places. For example, 90 of 360 gives
                    // 25.
                    holder.curriculumProcess.setText(PublicUtils.divide(curriculum.getProgress(trainingCategoryId) * 100, curriculum.getDuration(), 2) + "%");
                }
                // The playing row is found by matching both chapterId and curriculumId.
                boolean ifPlaying = playingCurriculum != null && curriculum.getChapterId().equals(playingCurriculum.getChapterId()) && curriculum.getCurriculumId().equals(playingCurriculum.getCurriculumId());
                if (ifPlaying) {
                    holder.curriculumName.setTextColor(context.getResources().getColor(R.color.dialog_btn_text_default));
                    holder.curriculumOrder.setTextColor(context.getResources().getColor(R.color.dialog_btn_text_default));
                } else {
                    holder.curriculumName.setTextColor(context.getResources().getColor(R.color.font_black));
                    holder.curriculumOrder.setTextColor(context.getResources().getColor(R.color.font_black));
                }
                // Icons depend on the finished flag, with one pair for "mp4" and another pair for
                // all other types.
                if (curriculum.getType().equals("mp4")) {
                    holder.curriculumStates.setImageResource(
                            curriculum.isFinished() ? R.mipmap.img_video_unplay : R.mipmap.img_video_playing
                    );
                } else {
                    holder.curriculumStates.setImageResource(
                            curriculum.isFinished() ? R.mipmap.img_pdf_unplay : R.mipmap.img_pdf_playing
                    );
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchCurriculum(curriculum.getChapterId(), curriculum.getCurriculumId());
                    }
                });
                holder.btnDownloadMaterial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //下载课程资料
                        downLoadMaterial((FragmentActivity) context, curriculum.getMaterialsList().get(0).getUrl(), new FileDownLoad.OnDownloadDone() {
                            @Override
                            public void onDownDone(Context context, String path) {
                                DialogUtils.showAlert(context, "下载完成，文件目录：" + path);
                            }
                        });
                    }
                });
                if (curriculum.getMaterialsList() == null || curriculum.getMaterialsList().size() == 0) {
                    holder.btnDownloadMaterial.setVisibility(View.GONE);
                } else {
                    holder.btnDownloadMaterial.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return curriculumDataList == null ? 0 : curriculumDataList.size();
        }

        private void removeCurriculumsInChapter(String chapterId) {
            List<Curriculum> temp = new ArrayList<>();
            // Rows are collected first and removed afterwards, so the index loop never runs over a
            // list it is shrinking.
            for (int i = 0; i < curriculumDataList.size(); i++) {
                if (curriculumDataList.get(i).getChapterId().equals(chapterId) && !isFolder(curriculumDataList.get(i).getType())) {
                    temp.add(curriculumDataList.get(i));
                }
            }
            for (int i = 0; i < temp.size(); i++) {
                curriculumDataList.remove(temp.get(i));
            }
        }

        private void addBackCurriculumsToChapter(String chapterId) {
            List<Curriculum> temp = new ArrayList<>();
            int position = 0;
            // The insertion point is just after the chapter's folder row, or 0 if that row is
            // missing.
            for (int i = 0; i < curriculumDataList.size(); i++) {
                if (isFolder(curriculumDataList.get(i).getType()) && curriculumDataList.get(i).getCurriculumId().equals(chapterId)) {
                    position = i + 1;
                }
            }
            // Items come back in the full list's order.
            for (int i = 0; i < courseDetails.getCurriculumDataList().size(); i++) {
                if (courseDetails.getCurriculumDataList().get(i).getChapterId().equals(chapterId) && !isFolder(courseDetails.getCurriculumDataList().get(i).getType())) {
                    temp.add(courseDetails.getCurriculumDataList().get(i));
                }
            }
            curriculumDataList.addAll(position, temp);
        }

        private String getChapterProcess(String chapterId) {
            int totalChapterProcess = 0;
            int totalDuration = 0;
            // A completed plan shows 100% for every chapter.
            if (courseDetails.getTrainingState() == 1) {
                return "100%";
            }
            if (courseDetails != null && courseDetails.getCurriculumDataList() != null) {
                for (Curriculum curriculum : courseDetails.getCurriculumDataList()) {
                    // Sums the duration and progress of the chapter's non-folder items.
                    if (curriculum != null && !isFolder(curriculum.getType()) && curriculum.getChapterId().equals(chapterId)) {
                        totalDuration += curriculum.getDuration();
                        totalChapterProcess += curriculum.getProgress(trainingCategoryId);
                    }
                }
            }
            // For example, two items of 300 seconds with progress 150 and 0 give 15000 ÷ 600 = 25.
            // Zero total progress or zero duration returns "0%" without dividing.
            if (totalDuration == 0 || totalChapterProcess == 0) {
                return "0%";
            } else {
                return PublicUtils.divide(totalChapterProcess * 100, totalDuration, 2) + "%";
            }
        }
    }
}
