/*
 * Runs the exam for a purchased course. The course and exam type come from the launching intent,
 * the paper is requested for that course's courseware, and the submission carries the paper
 * config, the answers and the score. When time runs out, a non-cancelable alert offers only
 * submission. A successful submit opens ExamResultActivity and closes this screen.
 */
package com.obvelio.post.business.sgpx.question.exam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obvelio.post.MyApplication;
import com.obvelio.post.business.course_purchase.bean.SellCourse;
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
 * 购买课程的考试
 */
public class PurchaseExamActivity extends ExamActivity {
    /**
     * Read from the intent and used by both the paper request and the submission.
     */
    private SellCourse course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent data must be read before super.onCreate, because that call runs initView, which
        // reads examType, and getExamPaper, which reads course.
        receiveData();
        super.onCreate(savedInstanceState);
    }

    private void receiveData() {
        Intent intent = getIntent();
        if (intent == null) return;
        course = (SellCourse) intent.getSerializableExtra(ExamActivity.KEY_COURSE);
        // A missing extra gives 2, which hides the pause control in the base layout.
        examType = intent.getIntExtra(KEY_EXAM_TYPE, 2);
    }

    @Override
    public void getExamPaper() {
        ExamPaperRequest request = new ExamPaperRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setCoursewareId(course.getCoursewareId());
        request.setTestPaperType(examType);
        // Business type 2 is sent here, in the submission and in the result intent.
        request.setBusinessType(2);

        HttpApis.httpPost(request, PurchaseExamActivity.this, new ProgressDispose<ExamPaperResult>(PurchaseExamActivity.this, "获取试卷中。。。") {
            @Override

            public void onNext(ExamPaperResult examPaperResult) {
                // An empty paper only shows a toast. No pages are built and the timer never
                // starts.
                if (examPaperResult == null || (examPaperResult.getList() == null || examPaperResult.getList().size() == 0)) {
                    ToastUtil.show(PurchaseExamActivity.this, "试卷数据为空！");
                    return;
                }
                PurchaseExamActivity.this.examPaperResult = examPaperResult;
                // The config gives minutes and the base timer counts seconds, for example 45
                // becomes 2700.
                limitTime = examPaperResult.getConfig().getLimitTime() * 60;
                tvQuestionNum.setText("1/" + examPaperResult.getList().size());
                // The paper must be stored before initViewPager, because the adapter copies the
                // question list when it is constructed.
                initViewPager();
                beginTime = DateUtil.formatDateTime(new Date());
                startTimer();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed fetch closes the screen, since there is nothing to answer.
                PurchaseExamActivity.this.finish();
            }
        });

    }


    @Override
    public void askIfUploadExamResult() {
        List<SubmitExamPaperRequest.Dtj> dtj = getDtj();
        // Unanswered questions are the total minus the answered entries, for example 20 questions
        // with 17 answered gives 3.
        int noDtj = examPaperResult.getList().size() - dtj.size();
        String msg;
        if (noDtj > 0) {
            msg = "您还有" + noDtj + "道题没有作答，确定要交卷吗？";
        } else {
            msg = "确定要交卷吗？";
        }

        // Raising this flag freezes the countdown. Only cancel clears it, so after confirming the
        // timer stays frozen during the upload.
        isShowSubmitPaperDlg = true;
        FragmentDialogUtil.showAlertDialog(this, "提示", msg, "确定", "取消", true, new AlertDialogFragment.AbDialogOnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                // endTime is stamped at confirmation. On timeout the base class has already
                // stamped it when the countdown reached 0.
                endTime = DateUtil.formatDateTime(new Date());
                uploadExamResult();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                isShowSubmitPaperDlg = false;
            }
        });
    }

    @Override
    public void uploadExamResult() {
        SubmitExamPaperRequest request = new SubmitExamPaperRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setBeginTime(beginTime);
        request.setCoursewareId(course.getCoursewareId());
        // This sends the configured limit in minutes, not the time remaining.
        request.setLimitTime(examPaperResult.getConfig().getLimitTime());
        request.setEndTime(endTime);
        request.setExamAnswerList(getDtj());
        request.setPassScore(examPaperResult.getConfig().getPassScore());
        request.setTestPaperId(examPaperResult.getConfig().getTestPaperId());
        request.setTestPaperType(examPaperResult.getConfig().getTestPaperType());
        request.setTestCount(examPaperResult.getConfig().getTestCount());
        request.setBusinessType(2);
        // getScore also refills wrongNum and undoNum, which onNext forwards to the result screen.
        request.setScore(getScore());
        request.setPassScore(examPaperResult.getConfig().getPassScore());
        HttpApis.httpPost(request, PurchaseExamActivity.this, new ProgressDispose<SubmitExamPaterResult>(PurchaseExamActivity.this, "提交试卷中。。。") {


            @Override
            public void onNext(SubmitExamPaterResult result) {
                Intent intent = new Intent(PurchaseExamActivity.this, ExamResultActivity.class);
                // The result screen receives the submitted request itself along with the counts
                // and the course.
                intent.putExtra("key_param", request);
                intent.putExtra("key_wrong_num", wrongNum);
                intent.putExtra("key_undo_num", undoNum);
                intent.putExtra("key_course", course);
                intent.putExtra("business_type", 2);
                PurchaseExamActivity.this.startActivity(intent);
                PurchaseExamActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    @Override
    public void onTimerRunning() {

    }

    @Override
    public void onTimerRunningEnd() {
        DialogUtils.showAlert(this, "提示", "答题时间已经结束，请交卷。", false, "交卷", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is the alert's only button, so when time runs out the paper is submitted
                // from here.
                uploadExamResult();
            }
        });
    }


}
