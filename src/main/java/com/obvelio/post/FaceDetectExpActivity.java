/*
 * Extends the face-capture screen so that, when capture succeeds, the best cropped image is sent
 * to a server for comparison and the outcome is returned to the caller as an activity result.
 * onCreate reads the business type, verify type and request parameters from the launching intent.
 * onDetectCompletion then picks the course or the exam request by business type. The network
 * callbacks either finish with the face report id or show a retry dialog. The dialog's cancel
 * button and the back key both end exam checks, and course checks of verify type 2, with a cancel
 * result.
 */
package com.obvelio.post;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.login.bean.VerifyExamFaceRequest;
import com.obvelio.post.business.sgpx.course.bean.VerifyFaceRequest;
import com.obvelio.post.business.sgpx.course.bean.VerifyFaceResult;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;

import java.util.HashMap;

public class FaceDetectExpActivity extends FaceDetectActivity {

    /**
     * Set only from the intent extra and read by both request builders and by isPass; launching
     * without the extra leaves it null.
     */
    private CheckFaceParams params;
    /**
     * 1 课程学习人脸验证 4 考试人脸验证
     */
    private int businessType = 1;
    /**
     * Defaults to 1. Together with businessType it decides whether leaving the screen reports a
     * cancel result, and it is echoed back in every result intent.
     */
    private int verifyType = 1;

    private AlertDialog mDefaultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 强制全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 1, which is a course check with verify type 1.
            businessType = intent.getIntExtra("business_type", 1);
            verifyType = intent.getIntExtra("verify_type", 1);
            params = (CheckFaceParams) intent.getSerializableExtra("verify_request_param");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 采集结束后，用最佳人脸图片发起比对；超时则提示
     */
    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message,
                                   HashMap<String, String> base64ImageCropMap) {
        // Statuses other than OK with mIsCompletion set, and other than the three timeouts, are
        // handled by the superclass alone.
        super.onDetectCompletion(status, message, base64ImageCropMap);
        // mIsCompletion must be true, and the failure callbacks below clear it; a businessType
        // other than 1 or 4 sends nothing.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            if (businessType == 1) {
                // The crop map's bestImage0 entry is turned into a JPEG data URI before it is
                // sent.
                verifyFace("data:image/jpg;base64," + base64ImageCropMap.get("bestImage0"));
            } else if (businessType == 4) {
                verifyExamFace("data:image/jpg;base64," + base64ImageCropMap.get("bestImage0"));
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            // The preview stops before the dialog opens, so capture resumes only when the user
            // picks the confirm button, which calls startPreview.
            stopPreview();
            showMessageDialog("人脸图像采集", "采集超时");
        }
    }

    private void showMessageDialog(String title, String message) {
        DialogUtils.showAlert(this, title,
                message, false, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 继续人脸采集
                        startPreview();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel button: exam checks, and course checks with verifyType 2, return
                        // a cancel result; any other combination dismisses and finishes without
                        // setting a result here.
                        if (businessType == 4) {
                            cancelExamVerify();
                        } else {
                            if (businessType == 1 && verifyType == 2) {
                                // 人像校验
                                cancelRecordCourseVerify();
                            } else {
                                dialog.dismiss();
                                finish();
                            }
                        }
                    }
                });
    }


    /**
     * The pass rule of FaceLivenessExpActivity: returnCode for category 10, businessCode for the
     * rest.
     */
    private boolean isPass(VerifyFaceResult result) {
        // Example: category 10 passes on returnCode 0 whatever the businessCode is; any other
        // category needs businessCode 0.
        if ( params.getTrainingCategoryId() == 10 )
            return result.getReturnCode() == 0;
        return result.getBusinessCode() == 0;
    }

    private void verifyFace(String faceImageUrl) {
        // Copies nine identifiers from params and attaches the image data URI with full-area type
        // 1.
        VerifyFaceRequest request = new VerifyFaceRequest();
        request.setSuId(params.getSuId());
        request.setSoId(params.getSoId());
        request.setTrainingAgencySoId(params.getTrainingAgencySoId());
        request.setTrainingCategoryId(params.getTrainingCategoryId());
        request.setTrainingLaborTypeId(params.getTrainingLaborTypeId());
        request.setTrainingPlanId(params.getTrainingPlanId());
        request.setCoursewareId(params.getCoursewareId());
        request.setChapterId(params.getChapterId());
        request.setCurriculumDataId(params.getCurriculumDataId());
        request.setFullAreaType(1);
        request.setFullAreaStream(faceImageUrl);

        ProgressDispose<VerifyFaceResult> dispose = new ProgressDispose<VerifyFaceResult>(this, "人脸比对中。。。") {
            @Override
            public void onNext(VerifyFaceResult result) {
                // A failed comparison clears mIsCompletion and shows the retry dialog instead of
                // finishing.
                if ( !isPass(result) ){
                    mIsCompletion = false;
                    showMessageDialog("提示", "人脸比对失败，请重新比对人脸。");
                    return;
                }
                // On success the caller receives the face report id and the verify type under
                // RESULT_CODE, which is defined on FaceLivenessExpActivity.
                Intent intent = new Intent();
                intent.putExtra("faceReportId", result.getFaceReportId());
                intent.putExtra("verify_type", verifyType);
                // 结果
                setResult(FaceLivenessExpActivity.RESULT_CODE, intent);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // After the base class's own handling, a request error is treated exactly like a
                // failed comparison.
                super.onError(throwable);
                mIsCompletion = false;
                showMessageDialog("提示", "人脸比对失败，请重新比对人脸。");
            }
        };
        // The same dispose object is passed to the request builder and also subscribed as the
        // observer.
        HttpApis.httpObservable(request, dispose)
                .subscribe(dispose);
    }

    private void verifyExamFace(String faceImageUrl) {
        // Exam requests carry fewer fields than course requests, but isPass still reads the
        // training category from params.
        VerifyExamFaceRequest request = new VerifyExamFaceRequest();
        request.setSoId(params.getSoId());
        request.setSuId(params.getSuId());
        request.setTrainingLaborTypeId(params.getTrainingLaborTypeId());
        request.setCoursewareId(params.getCoursewareId());
        request.setTrainingPlanId(params.getTrainingPlanId());
        request.setFullAreaStream(faceImageUrl);
        request.setFullAreaType(1);
        ProgressDispose<VerifyFaceResult> dispose = new ProgressDispose<VerifyFaceResult>(this, "人脸比对中。。。") {
            @Override
            public void onNext(VerifyFaceResult result) {
                if ( !isPass(result) ){
                    mIsCompletion = false;
                    showMessageDialog("提示", "人脸比对不通过，请重新比对人脸。");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("faceReportId", result.getFaceReportId());
                intent.putExtra("verify_type", verifyType);
                // 结果
                setResult(FaceLivenessExpActivity.RESULT_CODE, intent);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mIsCompletion = false;
                showMessageDialog("提示", "人脸比对不通过，请重新比对人脸。");
            }
        };
        HttpApis.httpObservable(request, dispose)
                .subscribe(dispose);
    }

    /**
     * Stops the camera preview, reports RESULT_CODE_CANCEL with the verify type and finishes;
     * cancelRecordCourseVerify does the same steps.
     */
    private void cancelExamVerify() {
        stopPreview();
        Intent intent = new Intent();
        intent.putExtra("verify_type", verifyType);
        // 结果
        setResult(FaceLivenessExpActivity.RESULT_CODE_CANCEL, intent);
        finish();
    }

    private void cancelRecordCourseVerify() {
        stopPreview();
        Intent intent = new Intent();
        intent.putExtra("verify_type", verifyType);
        // 结果
        setResult(FaceLivenessExpActivity.RESULT_CODE_CANCEL, intent);
        finish();
    }


    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only for the two cases that must report a cancel; all other keys and
        // cases go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (businessType == 4) {
                cancelExamVerify();
                return false;
            }
            if (businessType == 1 && verifyType == 2) {
                cancelRecordCourseVerify();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
