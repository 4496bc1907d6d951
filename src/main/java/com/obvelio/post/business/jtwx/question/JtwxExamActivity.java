/*
 * Runs a timed exam for either a safety-education plan or an industry plan, and picks every
 * request type from the training category read out of the launching intent. receiveData fills the
 * plan fields and examType before the base activity starts. getExamPaper loads the paper and then
 * either starts the pager and timer or first sends the user to FaceLivenessExpActivity. When
 * examType is 2 and the paper's face strategy asks for it, face checks run before the exam, every
 * set number of timer ticks, and before submitting. onActivityResult collects the returned report
 * ids and resumes the flow. Submitting takes two posts: uploadExamResult sends the score and
 * times, and only on success uploadExamRecord sends the answers and closes the screen.
 */
package com.obvelio.post.business.jtwx.question;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obvelio.post.FaceLivenessExpActivity;
import com.obvelio.post.MyApplication;
import com.obvelio.post.business.jtwx.JtwxHomeActivity;
import com.obvelio.post.business.jtwx.bean.response.CompanyPlan;
import com.obvelio.post.business.jtwx.bean.response.IndustryPlan;
import com.obvelio.post.business.jtwx.question.request.CompanyPlanExamPaperRequest;
import com.obvelio.post.business.jtwx.question.request.CompanyPlanSubmitExamPaperRequest;
import com.obvelio.post.business.jtwx.question.request.CompanyPlanUploadExamRecordRequest;
import com.obvelio.post.business.jtwx.question.request.JtwxExamPaperRequest;
import com.obvelio.post.business.jtwx.question.request.JtwxSubmitExamPaperRequest;
import com.obvelio.post.business.jtwx.question.request.JtwxUploadExamRecordRequest;
import com.obvelio.post.business.jtwx.question.response.JtwxSubmitExamPaperResult;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.sgpx.question.bean.ExamPaperResult;
import com.obvelio.post.business.sgpx.question.bean.SubmitExamPaperRequest;
import com.obvelio.post.business.sgpx.question.exam.ExamActivity;
import com.obvelio.post.dialog.AlertDialogFragment;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.JavaRequestBean;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.ToastUtil;

import java.util.Date;
import java.util.List;

public class JtwxExamActivity extends ExamActivity {

    /**
     * Becomes -1 when the launch intent lacks the extra, and decides which request classes every
     * later call builds.
     */
    private int trainCategoryId;
    /**
     * Only one of companyPlan and plan is filled per launch, depending on the category branch in
     * receiveData.
     */
    private CompanyPlan companyPlan;
    /**
     * Built once in receiveData and passed unchanged to every face-verification launch.
     */
    private CheckFaceParams checkFaceParams;
    private IndustryPlan plan;
    /**
     * Comma-joined report ids from successful face checks, e.g. "" then "a" then "a,b"; sent as is
     * on submit, empty if no check ran.
     */
    private String faceReportIds = "";
    /**
     * Timer ticks since the last in-exam face check; reset to 0 when a check launches and pushed
     * back by 10 when one fails.
     */
    private int examVerifySeconds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the plan fields and examType are already set while
        // the base class's onCreate runs.
        receiveData();
        super.onCreate(savedInstanceState);
    }

    private void receiveData() {
        Intent intent = getIntent();
        // With no intent every field keeps its default: trainCategoryId 0, both plans null,
        // examType 1.
        if (intent == null) {
            return;
        }
        // A missing extra yields -1, which then takes the else branch below.
        trainCategoryId = intent.getIntExtra("trainingCategoryId",-1);
        checkFaceParams = new CheckFaceParams();
        // Both branches read the same "industry_plan" key and only differ in the class they cast
        // it to.
        if (ConstantsUtil.isAqjyCategory(trainCategoryId)) {
            // 安全教育
            companyPlan = (CompanyPlan) intent.getSerializableExtra("industry_plan");
            checkFaceParams.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            // Reads the static JtwxHomeActivity.companyInfo, so that screen's company info must
            // already be loaded.
            checkFaceParams.setSoId(JtwxHomeActivity.companyInfo.getSoId());
            checkFaceParams.setTrainingCategoryId(trainCategoryId);
            // The training plan id goes into both the trainingPlanId and the planId slots of the
            // face parameters.
            checkFaceParams.setTrainingPlanId(companyPlan.getTrainingPlanId());
            checkFaceParams.setPlanId(companyPlan.getTrainingPlanId());
        } else {
            plan = (IndustryPlan) intent.getSerializableExtra("industry_plan");
            checkFaceParams.setSoId(plan.getSoId());
            checkFaceParams.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            checkFaceParams.setTrainingPlanId(plan.getTrainingPlanId());
            checkFaceParams.setPlanId(plan.getTrainingPlanId());
            checkFaceParams.setApplyId(plan.getApplyId());
            checkFaceParams.setTrainingCategoryId(plan.getTrainingCategoryId());
        }
        // Falls back to 2 when the extra is absent; only examType 2 turns on the face checks in
        // this class.
        examType = intent.getIntExtra("exam_type", 2);
    }

    @Override
    public void getExamPaper() {
        JavaRequestBean bean = null;
        if (ConstantsUtil.isIndustryCategory(trainCategoryId)) {
            // 行业特种
            bean = new JtwxExamPaperRequest();
            ((JtwxExamPaperRequest)bean).setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            ((JtwxExamPaperRequest)bean).setApplyId(plan.getApplyId());
            ((JtwxExamPaperRequest)bean).setTrainingPlanIndustryId(plan.getTrainingPlanId());
            ((JtwxExamPaperRequest)bean).setTestPaperType(examType);
            ((JtwxExamPaperRequest)bean).setCityManagementId(plan.getCityManagementId());
            ((JtwxExamPaperRequest)bean).setTrainingCategoryId(plan.getTrainingCategoryId());
        } else {
            // 安全教育
            bean = new CompanyPlanExamPaperRequest();
            ((CompanyPlanExamPaperRequest)bean).setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            ((CompanyPlanExamPaperRequest)bean).setSoId(JtwxHomeActivity.companyInfo.getSoId());
            ((CompanyPlanExamPaperRequest)bean).setTestPaperType(examType);
            ((CompanyPlanExamPaperRequest) bean).setTrainingPlanId(companyPlan.getTrainingPlanId());
            ((CompanyPlanExamPaperRequest) bean).setTrainingCategoryId(trainCategoryId);
        }

        // ProgressDispose shows the loading text during the post and delivers the parsed paper to
        // onNext.
        HttpApis.httpPost(bean, this, new ProgressDispose<ExamPaperResult>(this,"获取试卷中。。。") {
            @Override
            public void onNext(ExamPaperResult examPaperResult) {
                // A null or empty paper only shows a toast, so no pager or timer is started.
                if (examPaperResult == null || examPaperResult.getList() == null || examPaperResult.getList().size() == 0) {
                    ToastUtil.show(JtwxExamActivity.this,"试卷数据为空！");
                    return;
                }
                JtwxExamActivity.this.examPaperResult = examPaperResult;
                // The config gives minutes and the timer needs seconds, e.g. a limit of 45 becomes
                // 2700.
                limitTime = examPaperResult.getConfig().getLimitTime() * 60;
                setTvQuestionNumStr("1/"+examPaperResult.getList().size());

                // 判断是否需要人脸识别
                if (examType == 2 && examPaperResult.getFaceStrategy() != null &&
                        examPaperResult.getFaceStrategy().getFormalExamBeginFaceIsCollect() == 1) {
                    // 进入答题前人脸识别
                    directToLiveFacePage(1);
                } else {
                    // 进入答题前不需要人脸识别
                    initViewPager();
                    // Start time is stamped here only on the no-face path; the face path stamps it
                    // in onActivityResult after verification.
                    beginTime = DateUtil.formatDateTime(new Date());
                    // 启动计时器
                    startTimer();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any failure to load the paper closes the exam screen.
                finish();
            }
        });
    }

    @Override
    public void onTimerRunning() {
        // Counted on every tick, even when in-exam checks are off, so the counter only matters
        // when the strategy enables them.
        examVerifySeconds ++;
        // 判断考试过程中是否需要人脸识别
        if (examType == 2 && examPaperResult.getFaceStrategy() != null &&
                examPaperResult.getFaceStrategy().getFormalExamProcessFaceIsCollect() == 1) {
            // With an interval of 300, a check fires on the 300th tick since the last reset; the >
            // 0 guard keeps a counter pushed negative by a failed check from firing early.
            if ( examVerifySeconds > 0 &&  examVerifySeconds >= examPaperResult.getFaceStrategy().getFormalExamFaceCollectPeriodInterval()) {
                // Marks a check as in progress; onActivityResult clears it on both success and
                // failure of an in-exam check.
                isCheckFace = true;
                directToLiveFacePage(2);
                examVerifySeconds = 0;
            }
        }
    }

    @Override
    public void onTimerRunningEnd() {
        // When time runs out, the only button submits, going through the end-of-exam face check
        // when the strategy requires one.
        DialogUtils.showAlert(this, "提示", "答题时间已经结束，请交卷。",
                false, "交卷", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 交卷
                        if (examType == 2 && examPaperResult.getFaceStrategy() != null&&
                                examPaperResult.getFaceStrategy().getFormalExamEndFaceIsCollect() == 1) {
                            directToLiveFacePage(3);
                        } else {
                            uploadExamResult();
                        }
                    }
                });
    }

    @Override
    public void askIfUploadExamResult() {
        List<SubmitExamPaperRequest.Dtj> list = getDtj();
        // Unanswered count is total questions minus answered entries from getDtj, e.g. 20
        // questions with 17 answered gives 3.
        int tjsl = examPaperResult.getList().size() - list.size();
        String message = "确定要交卷吗？";
        if (tjsl > 0) {
            message = "您还有" + tjsl + "道题没有作答，确定要交卷吗？";
        }

        // Kept true while the confirm dialog is up and cleared only when the user cancels.
        isShowSubmitPaperDlg = true;
        FragmentDialogUtil.showAlertDialog(JtwxExamActivity.this, "提示", message, "确定", "取消", true,
                new AlertDialogFragment.AbDialogOnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        // End time is taken at confirmation, before any end-of-exam face check, so
                        // verification time is not counted.
                        endTime = DateUtil.formatDateTime(new Date());
                        // 判断是否需要人脸识别
                        if (examType == 2 && examPaperResult.getFaceStrategy() != null&&
                                examPaperResult.getFaceStrategy().getFormalExamEndFaceIsCollect() == 1) {
                            directToLiveFacePage(3);
                        } else {
                            uploadExamResult();
                        }
                    }
                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        isShowSubmitPaperDlg = false;
                    }
                });

    }

    /**
     * @param verifyType 1：考试前人脸识别  2：考试中人脸识别  3：交卷前人脸识别
     **/
    private void directToLiveFacePage(int verifyType) {
        if (examType == 1) {
            // 该考试类型不需要人脸识别
            return;
        }
        Intent intent = new Intent(JtwxExamActivity.this, FaceLivenessExpActivity.class);
        // verify_type is echoed back in the result and tells onActivityResult which stage to
        // resume.
        intent.putExtra("business_type", 4);
        intent.putExtra("verify_type",verifyType);
        intent.putExtra("verify_request_param", checkFaceParams);
        // The outcome returns to onActivityResult under FaceLivenessExpActivity.REQUEST_CODE.
        startActivityForResult(intent, FaceLivenessExpActivity.REQUEST_CODE);
    }

    @Override
    public void uploadExamResult() {
        // CompanyPlanSubmitExamPaperRequest is assigned to this variable, so it is a subclass
        // sharing the setters used below.
        JtwxSubmitExamPaperRequest request = null;
        if (ConstantsUtil.isIndustryCategory(trainCategoryId)) {
            // 行业特种
            request = new JtwxSubmitExamPaperRequest();
            // The apply id is only sent for industry plans.
            request.setApplyId(plan.getApplyId());
            request.setTrainingPlanId(plan.getTrainingPlanId());
        } else {
            // 安全教育
            request = new CompanyPlanSubmitExamPaperRequest();
            request.setTrainingPlanId(companyPlan.getTrainingPlanId());
        }

        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setBeginTime(beginTime);
        // Sends the limit in the config's minutes, not the seconds value held in limitTime.
        request.setLimitTime(examPaperResult.getConfig().getLimitTime());
        request.setEndTime(endTime);
        request.setFaceReportIds(faceReportIds);
        request.setPassScore(examPaperResult.getConfig().getPassScore());
        request.setTestPaperId(examPaperResult.getConfig().getTestPaperId());
        request.setTestPaperType(examPaperResult.getConfig().getTestPaperType());
        request.setTestCount(examPaperResult.getConfig().getTestCount());
        request.setScore(getScore());

        HttpApis.httpPost(request, this, new ProgressDispose<JtwxSubmitExamPaperResult>(this,"提交试卷中。。。") {
            @Override
            public void onNext(JtwxSubmitExamPaperResult submitExamPaperResult) {
                // The answer record is only uploaded after the score submission succeeds; on error
                // the screen stays open.
                uploadExamRecord(submitExamPaperResult);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Second submit step: sends the answer list from getDtj, built the same way per category as
     * uploadExamResult.
     */
    public void uploadExamRecord(JtwxSubmitExamPaperResult submitExamPaperResult) {
        JtwxUploadExamRecordRequest request;
        if (ConstantsUtil.isIndustryCategory(trainCategoryId)) {
            request = new JtwxUploadExamRecordRequest();
            request.setApplyId(plan.getApplyId());
            request.setTrainingPlanId(plan.getTrainingPlanId());
        } else {
            // 安全教育
            request = new CompanyPlanUploadExamRecordRequest();
            request.setTrainingPlanId(companyPlan.getTrainingPlanId());
        }
        request.setTestPaperId(examPaperResult.getConfig().getTestPaperId());
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setTestCount(examPaperResult.getConfig().getTestCount());
        request.setExeamAnswerList(getDtj());

        HttpApis.httpPost(request, this, new ProgressDispose<Object>(this,"数据请求中。。。") {
            @Override
            public void onNext(Object o) {
                // The screen closes only after both posts have succeeded.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, e.g. the user backing out, is ignored for every verify stage.
        if (data == null) {
            return;
        }

        if (requestCode == FaceLivenessExpActivity.REQUEST_CODE && resultCode == FaceLivenessExpActivity.RESULT_CODE) {
            // 人脸识别成功
            int verifyType = data.getIntExtra("verify_type",1);
            String faceReportId = data.getStringExtra("faceReportId");
            if (verifyType == 1) {
                // 答题前人脸识别成功
                initViewPager();
                // On the face path the exam time starts only once the pre-exam check has passed.
                beginTime = DateUtil.formatDateTime(new Date());
                // 启动计时器
                faceReportIds += faceReportId;
                isCheckFace = false;
                startTimer();
            } else if (verifyType == 2) {
                // 考试中人脸识别成功
                faceReportIds += (faceReportIds.isEmpty() ? "" : ",") + faceReportId;
                isCheckFace = false;
            } else if (verifyType == 3) {
                // The id is recorded before uploadExamResult reads faceReportIds.
                faceReportIds += (faceReportIds.isEmpty() ? "" : ",") + faceReportId;
                // 考试结束前人脸识别成功
                uploadExamResult();
            }
        } else if (requestCode == FaceLivenessExpActivity.REQUEST_CODE && resultCode == FaceLivenessExpActivity.RESULT_CODE_CANCEL) {
            // 人脸识别失败 verify_type、1：考试前人脸识别 、2：考试中人脸识别、3：交卷前人脸识别
            int verifyType = data.getIntExtra("verify_type",1);
            // A failed pre-exam check closes the screen.
            if (verifyType == 1) {
                // 答题前人脸识别失败 直接退出答题界面
                finish();
            }

            // 考试中人脸识别失败，则延后10秒再进行人脸识别
            if (verifyType == 2) {
                // After a failed check the counter is 0 - 10 = -10, so with an interval of 300 the
                // next check comes after 310 ticks.
                examVerifySeconds -= 10;
                isCheckFace = false;
            }
        }
    }


}
