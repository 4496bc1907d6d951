/*
 * Runs a training exam on top of ExamActivity, driven by the course passed in the launching
 * intent. It fetches the paper, times the answering and submits the answers. When examType is 2,
 * the paper's face strategy enables a stage and the course's hasGraduation is not 1, it inserts
 * face-liveness checks at three stages: before the exam starts (verify_type 1), at intervals
 * during it (2) and before submission (3). Each check opens FaceLivenessExpActivity, and
 * onActivityResult continues the flow for that stage. Report ids from passed checks build up in
 * faceReportIds and are sent with the submission.
 */
package com.obvelio.post.business.sgpx.question.exam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obvelio.post.FaceLivenessExpActivity;
import com.obvelio.post.MyApplication;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourse;
import com.obvelio.post.business.sgpx.question.ExamResultActivity;
import com.obvelio.post.business.sgpx.question.bean.ExamPaperRequest;
import com.obvelio.post.business.sgpx.question.bean.ExamPaperResult;
import com.obvelio.post.business.sgpx.question.bean.SubmitExamPaperRequest;
import com.obvelio.post.business.sgpx.question.bean.SubmitExamPaterResult;
import com.obvelio.post.dialog.AlertDialogFragment;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.ToastUtil;

import java.util.Date;
import java.util.List;

/**
 * @description 培训考试
 */
public class SuitableExamActivity extends ExamActivity {

    private SuitPostCourse course;

    //处理脸部识别相关的请求参数
    private CheckFaceParams verifyExamFaceRequest;

    /**
     * Report ids of passed face checks, joined with commas and sent as one string in
     * uploadExamResult.
     */
    private String faceReportIds = "";

    /**
     * Timer ticks since the last in-exam face check. It is reset to 0 when a check is launched and
     * lowered by 10 when that check is cancelled, which delays the next check by 10 ticks.
     */
    private int examVerifySeconds = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // receiveData runs before super.onCreate, so course, examType and the face request are
        // already set when the parent's setup runs.
        receiveData();
        super.onCreate(savedInstanceState);
    }

    private void receiveData() {
        Intent intent = getIntent();
        // Without an intent, course, examType and the face request are left unset.
        if (intent == null) return;
        //课程（必须传入参数）
        course = (SuitPostCourse) intent.getSerializableExtra("course");
        // Defaults to 2 when the extra is absent. Type 2 is the only type that triggers face
        // checks, and directToLiveFacePage does nothing for type 1.
        examType = intent.getIntExtra("exam_type", 2);
        // One request object is reused for every liveness check in this exam; only the verify_type
        // extra tells the stages apart.
        verifyExamFaceRequest = new CheckFaceParams();
        verifyExamFaceRequest.setSoId(course.getSoId());
        verifyExamFaceRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        verifyExamFaceRequest.setTrainingPlanId(course.getTrainingPlanId());
        verifyExamFaceRequest.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        verifyExamFaceRequest.setCoursewareId(course.getCoursewareId());
        // For face checks the training category is the constant 10, not the course's category used
        // by the paper request.
        verifyExamFaceRequest.setTrainingCategoryId(10);
    }

    @Override
    public void getExamPaper() {
        ExamPaperRequest request = new ExamPaperRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setSoId(course.getSoId());
        request.setCoursewareId(course.getCoursewareId());
        request.setTestPaperType(examType);
        request.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        request.setTrainingPlanId(course.getTrainingPlanId());
        request.setTrainingCategoryId(course.getTrainingCategoryId());
        request.setBusinessType(1);
        HttpApis.httpPost(request, this, new ProgressDispose<ExamPaperResult>(this, "获取试卷中。。。") {
            @Override
            public void onNext(ExamPaperResult result) {
                // A null or empty paper only shows a toast, so no pager or timer is started.
                if (result == null || result.getList() == null || result.getList().size() == 0) {
                    ToastUtil.show(SuitableExamActivity.this, "试卷数据为空！");
                    return;
                }
                examPaperResult = result;
                // The config limit is in minutes and is converted to seconds, e.g. 30 becomes
                // 1800.
                SuitableExamActivity.this.limitTime = result.getConfig().getLimitTime() * 60;
                SuitableExamActivity.this.tvQuestionNum.setText("1/" + result.getList().size());
                //需要开通了人脸识别功能才处理
                if (examType == 2 && result.getFaceStrategy() != null && result.getFaceStrategy().getFormalExamBeginFaceIsCollect() == 1 && course.getHasGraduation() != 1) {
                    // Start check. The pager, beginTime and timer are set up only after it passes,
                    // in onActivityResult with verify_type 1.
                    SuitableExamActivity.this.directToLiveFacePage(1);
                } else {
                    SuitableExamActivity.this.initViewPager();
                    SuitableExamActivity.this.beginTime = DateUtil.formatDateTime(new Date());
                    startTimer();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A failed paper fetch closes the exam page.
                SuitableExamActivity.this.finish();
            }
        });
    }

    @Override
    public void onTimerRunning() {
        // Runs on each timer tick. The counter advances even when no in-exam check is configured.
        examVerifySeconds++;
        //需要开通了人脸识别功能才处理
        if (examType == 2 && examPaperResult.getFaceStrategy() != null && examPaperResult.getFaceStrategy().getFormalExamProcessFaceIsCollect() == 1 ) {
            // With an interval of 300, a check fires on the 300th tick and the counter restarts
            // from 0. isCheckFace stays true until the check's result arrives.
            if (examVerifySeconds > 0 && examVerifySeconds >= examPaperResult.getFaceStrategy().getFormalExamFaceCollectPeriodInterval() && course.getHasGraduation() != 1) {
                isCheckFace = true;
                directToLiveFacePage(2);
                examVerifySeconds = 0;
            }
        }
    }

    @Override
    public void onTimerRunningEnd() {
        // The alert is not cancelable, so its only button leads to submission, through the end
        // check when configured.
        DialogUtils.showAlert(this, "提示", "答题时间已经结束，请交卷。", false, "交卷", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (examType == 2 && examPaperResult.getFaceStrategy() != null && examPaperResult.getFaceStrategy().getFormalExamEndFaceIsCollect() == 1 && course.getHasGraduation() != 1) {
                    SuitableExamActivity.this.directToLiveFacePage(3);
                } else {
                    SuitableExamActivity.this.uploadExamResult();
                }
            }
        });
    }

    @Override
    public void askIfUploadExamResult() {
        List<SubmitExamPaperRequest.Dtj> examAnswerList = getDtj();
        // Unanswered count is paper size minus answers given, e.g. 20 questions with 17 answers
        // gives 3.
        int notCompleteCount = examPaperResult.getList().size() - examAnswerList.size();
        String alertMsg;
        //还有题目没做完的时候提示一下
        if (notCompleteCount > 0) {
            alertMsg = "您还有" + notCompleteCount + "道题没有作答，确定要交卷吗？";
        } else {
            alertMsg = "确定要交卷吗？";
        }
        // The flag stays true while the dialog is open and is cleared only on cancel.
        isShowSubmitPaperDlg = true;
        FragmentDialogUtil.showAlertDialog(this, "提示", alertMsg, "确定", "取消", true, new AlertDialogFragment.AbDialogOnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialogInterface) {
                //记录考试结束时间
                SuitableExamActivity.this.endTime = DateUtil.formatDateTime(new Date());
                // endTime is recorded just above, before any end check, so time spent on the face
                // check is not counted in the exam.
                if (SuitableExamActivity.this.examType == 2 && examPaperResult.getFaceStrategy() != null && examPaperResult.getFaceStrategy().getFormalExamEndFaceIsCollect() == 1 && course.getHasGraduation() != 1) {
                    SuitableExamActivity.this.directToLiveFacePage(3);
                } else {
                    SuitableExamActivity.this.uploadExamResult();
                }
            }

            @Override
            public void onNegativeClick(DialogInterface dialogInterface) {
                isShowSubmitPaperDlg = false;
            }
        });
    }

    private void directToLiveFacePage(int verifyType) {
        // Type 1 exams never open the liveness page.
        if (examType == 1) return;
        Intent intent = new Intent(SuitableExamActivity.this, FaceLivenessExpActivity.class);
        intent.putExtra("business_type", 4);
        intent.putExtra("verify_type", verifyType);
        intent.putExtra("verify_request_param", verifyExamFaceRequest);
        // The result comes back through onActivityResult with the verify_type echoed in the
        // returned data.
        startActivityForResult(intent, FaceLivenessExpActivity.REQUEST_CODE);
    }

    @Override
    public void uploadExamResult() {
        // The request is built from the course, the paper config, the answers from getDtj, the
        // score from getScore and the collected face report ids.
        SubmitExamPaperRequest request = new SubmitExamPaperRequest();
        request.setSoId(course.getSoId());
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setBeginTime(beginTime);
        request.setTrainingPlanId(course.getTrainingPlanId());
        request.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        request.setCoursewareId(course.getCoursewareId());
        request.setLimitTime(examPaperResult.getConfig().getLimitTime());
        request.setEndTime(endTime);
        request.setExamAnswerList(getDtj());
        request.setFaceReportIds(faceReportIds);
        request.setPassScore(examPaperResult.getConfig().getPassScore());
        request.setTestPaperId(examPaperResult.getConfig().getTestPaperId());
        request.setTestPaperType(examPaperResult.getConfig().getTestPaperType());
        request.setTestCount(examPaperResult.getConfig().getTestCount());
        request.setScore(getScore());
        request.setPassScore(examPaperResult.getConfig().getPassScore());
        request.setBusinessType(1);
        HttpApis.httpPost(request, this, new ProgressDispose<SubmitExamPaterResult>(this, "提交试卷中。。。") {
            @Override
            public void onNext(SubmitExamPaterResult result) {
                // The result page gets the submitted request plus wrongNum and undoNum from the
                // parent. This page then finishes so that going back does not return to the exam.
                Intent intent = new Intent(SuitableExamActivity.this, ExamResultActivity.class);
                intent.putExtra("key_param", request);
                intent.putExtra("key_wrong_num", wrongNum);
                intent.putExtra("key_undo_num", undoNum);
                intent.putExtra("key_course", course);
                intent.putExtra("business_type", 1);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable t) {
                // On failure only the default handling runs and the exam page stays open.
                super.onError(t);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, including cancels that return no data.
        if (data == null) return;
        //对活体检测结果的处理
        if(requestCode == FaceLivenessExpActivity.REQUEST_CODE && resultCode == FaceLivenessExpActivity.RESULT_CODE){
            //根据verifyType的类型来判断人脸活体检测的场景
            int verifyType = data.getIntExtra("verify_type", 1);
            String faceReportId = data.getStringExtra("faceReportId");
            //第一次人脸通过后就开始考试并记录考试时间
            if (verifyType == 1) {
                // Start check passed: the pager, beginTime and timer start here. faceReportIds is
                // still empty, so the id is added without a comma.
                initViewPager();
                beginTime = DateUtil.formatDateTime(new Date());
                faceReportIds += faceReportId;
                isCheckFace = false;
                startTimer();
            } else if (verifyType == 2) {
                // Later ids are joined with commas, e.g. "a" followed by "b" gives "a,b".
                faceReportIds += (faceReportIds.isEmpty() ? "" : ",") + faceReportId;
                isCheckFace = false;
            } else if (verifyType == 3) {
                faceReportIds += (faceReportIds.isEmpty() ? "" : ",") + faceReportId;
                // End check passed: the answers are submitted with all ids collected.
                uploadExamResult();
            }

        }else if(requestCode == FaceLivenessExpActivity.REQUEST_CODE && resultCode == FaceLivenessExpActivity.RESULT_CODE_CANCEL){
            int verifyType = data.getIntExtra("verify_type", 1);
            // Cancelling the start check leaves the exam. Cancelling the end check (type 3) falls
            // through, so the exam stays open and nothing is submitted.
            if(verifyType == 1) finish();
            if(verifyType == 2) {
                examVerifySeconds = examVerifySeconds - 10;
                isCheckFace = false;
            }
        }
    }
}
