/*
 * Runs a liveness check with one randomly picked action, then sends the best captured face image
 * to the server according to the business type in the intent, and returns the outcome to the
 * caller through setResult. onCreate writes the single-action list into the shared FaceSDKManager
 * config and reads the business type, verify type and CheckFaceParams from the intent.
 * onLivenessCompletion then routes the image to one of four upload methods. Each upload uses a
 * ProgressDispose subscriber whose success path sets RESULT_CODE and finishes. Failures and
 * timeouts stop the preview and reuse one dialog that offers retry or cancel.
 */
package com.obvelio.post;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.obvelio.post.business.home.bean.request.UploadFaceTemplateRequest;
import com.obvelio.post.business.jtwx.question.request.CompanyPlanExamVerifyFaceRequest;
import com.obvelio.post.business.jtwx.question.request.JtwxExamVerifyFaceRequest;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.learn_course.request.AqjyFacingRequest;
import com.obvelio.post.business.learn_course.request.IndustryFacingRequest;
import com.obvelio.post.business.login.bean.VerifyExamFaceRequest;
import com.obvelio.post.business.sgpx.course.bean.VerifyFaceRequest;
import com.obvelio.post.business.sgpx.course.bean.VerifyFaceResult;
import com.obvelio.post.business.sgpx.course.bean.VerifyLiveFaceRequest;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.JavaRequestBean;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人脸活体识别页面(只检测一种随机动作)
 * <p>
 * businessType = 1,人脸验证；=2,人脸采集；=3,上传人脸模板；=4,考试人脸验证
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {
    /**
     * Intent extra keys read in onCreate; VERIFY_TYPE is also written back into every result
     * intent except the template upload's, so the caller can tell which course flow it started.
     */
    public static final String VERIFY_REQUEST_PARAM = "verify_request_param";//验证参数
    public static final String BUSINESS_TYPE = "business_type";//业务类型
    public static final String VERIFY_TYPE = "verify_type";//验证类型（区分录制课程的开始学习和继续学习）

    /**
     * RESULT_CODE is set on a passed comparison or a finished template upload, and
     * RESULT_CODE_CANCEL when the user cancels an exam check or a continue-learning check.
     */
    public static final int REQUEST_CODE = 1000;//请求码
    public static final int RESULT_CODE = 1001;//返回码
    public static final int RESULT_CODE_CANCEL = 1002;//用户取消
    /**
     * Static, so one list is shared by all instances; addLiveFaceRules clears and refills it on
     * each onCreate before handing it to the SDK config.
     */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    /**
     * With the single action that addLiveFaceRules leaves in the list, the random order has
     * nothing to reorder.
     */
    public static boolean isLivenessRandom = true;//是否开启活体的动作顺序 :true 活体动作顺序随机。 false 活体动作顺序以list中的顺序为准

    /**
     * Built lazily by showMessageDialog and reused for every later message, so its button handlers
     * read businessType and verifyType at click time rather than at build time.
     */
    private AlertDialog mDefaultDialog;

    /**
     * The default of 1 stays when the intent is null or lacks the extra, and the same holds for
     * verifyType.
     */
    private int businessType = 1;//=1,人脸验证；=2,人脸采集；=3,上传人脸模板；=4,考试人脸验证
    private int verifyType = 1;//=1,录制课程开始学习验证；=2,录制课程继续学习验证

    /**
     * Null when the extra is missing; the paths for business types 1, 2 and 4 dereference it, so
     * callers of those types must supply it.
     */
    private CheckFaceParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The action list is written into the SDK config before the intent is read, so the chosen
        // action does not depend on the business type.
        addLiveFaceRules();

        Intent intent = getIntent();
        if (intent != null) {
            businessType = intent.getIntExtra(BUSINESS_TYPE, 1);
            verifyType = intent.getIntExtra(VERIFY_TYPE, 1);
            params = (CheckFaceParams) intent.getSerializableExtra(VERIFY_REQUEST_PARAM);
        }
    }

    /**
     * 添加活体随机动作
     */
    private void addLiveFaceRules() {
        // Clearing first drops the action chosen by an earlier instance, since the list is static.
        livenessList.clear();
        // The loop breaks right after the first add, because the size check is then always above
        // zero, so the list ends with exactly one action; as the list is empty after clear, the
        // first pass already adds and breaks.
        for (int i = 0; i < 10000; i++) {
            // Math.random() lies in [0,1), so the product floored by intValue gives an index from
            // 0 to size-1; with a list of 7, a draw of 0.52 gives 3.64 and index 3.
            Double index = Math.random() * FaceEnvironment.livenessTypeDefaultList.size();
            LivenessTypeEnum livenessType = FaceEnvironment.livenessTypeDefaultList.get(index.intValue());
            if (!livenessList.contains(livenessType)) {
                livenessList.add(livenessType);
                if(livenessList.size() > 0) {
                    break;
                }
            }

        }

        // The config is read from the FaceSDKManager singleton, changed and set back, so the
        // chosen action goes into the SDK-wide settings rather than a local copy.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        //--- 活体动作列表 -- 必选
        config.setLivenessTypeList(livenessList);
        //--- 活体动作列表是否随机 -- 可选
        config.setLivenessRandom(isLivenessRandom);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);

        Log.i("onLivenessCompletion", status.toString());
        Log.i("onLivenessCompletion", message);

        // Only an OK status with mIsCompletion set leads to an upload; every failure handler below
        // clears mIsCompletion before showing its dialog.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            ToastUtil.show(this,"活体检测完成。");

            // Types 1 and 4 pass the raw base64 of bestImage0 and leave any data URI prefix to
            // their category branches, while types 2 and 3 prepend the jpg data URI prefix here;
            // any other type only shows the toast.
            if (businessType == 1) {// 人脸验证
                verifyFace(base64ImageMap.get("bestImage0"));
            } else if (businessType == 2) {// 人脸采集
                verifyLiveFace("data:image/jpg;base64," + base64ImageMap.get("bestImage0"));
            } else if (businessType == 3) {// 上传人脸模板
                uploadFaceTemplate("data:image/jpg;base64," + base64ImageMap.get("bestImage0"));
            } else if (businessType == 4) {// 上传考试验证人脸
                verifyExamFace(base64ImageMap.get("bestImage0"));
            }

        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            // The three timeout statuses stop the camera preview and offer a retry through the
            // dialog; any other non-OK status gets no handling here beyond the base class call.
            stopPreview();
            showMessageDialog("提示", "人脸检验不通过，请重新校验。");
        }

    }

    /**
     * 显示弹窗信息
     */
    private void showMessageDialog(String title, String msg) {
        // The builder runs only once; later calls just swap the title and message on the existing
        // dialog.
        if (mDefaultDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPreview();//继续采集，不关闭当前活体识别页面。
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exam checks and continue-learning checks report a cancel result to
                            // the caller; every other flow just closes the page without setting a
                            // result here.
                            if (businessType == 4){
                                cancelExamVerify();//取消当前验证。
                            }else if (businessType == 1 && verifyType == 2){
                                cancelRecordCourseVerify();//继续学习下取消当前人脸识别。
                            }else {
                                dialog.dismiss();
                                finish();
                            }
                        }
                    });

            mDefaultDialog = builder.create();
            // Not cancelable, so the user has to choose retry or cancel.
            mDefaultDialog.setCancelable(false);
        }
        mDefaultDialog.setTitle(title);
        mDefaultDialog.setMessage(msg);
        // Dismissing before show keeps a single visible dialog when a new message arrives while it
        // is already up.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    /**
     * 上传ID 和 面部信息
     */
    private void uploadFaceTemplate(String faceImgStream){
        // The user id comes from the logged-in result held by the application rather than from
        // params, so this path works without CheckFaceParams.
        UploadFaceTemplateRequest request = new UploadFaceTemplateRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setFaceImageMaterialsStream(faceImgStream);
        request.setFaceImageMaterialsType(1);

        ProgressDispose disposer = new ProgressDispose<Object>(this,"人脸模板上传中。。。") {
            @Override
            public void onNext(Object result) {
                // Success returns RESULT_CODE without a data intent, unlike the verification
                // paths.
                setResult(RESULT_CODE);
                finish();
                Log.i("FaceLivenessExpActivity", "人脸模板上传成功");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Clearing mIsCompletion and stopping the preview before the dialog means capture
                // resumes only when the retry button calls startPreview.
                mIsCompletion = false;
                stopPreview();
                showMessageDialog("提示","人脸模板上传失败，请重新上传。");
            }
        };
        HttpApis.httpObservable(request, disposer).subscribe(disposer);
    }

    /**
     * 人脸验证（按培训类别组装请求参数）
     */
    private void verifyFace(String fullAreaStream){
        // Branches are tried in order: the safety-education helper, then the industry helper, then
        // category id 10; a category matching none sends nothing and leaves the page open.
        if ( ConstantsUtil.isAqjyCategory(params.getTrainingCategoryId()) ){//安全教育
            AqjyFacingRequest request = new AqjyFacingRequest();
            request.setSuId( params.getSuId() );//学员id
            request.setSoId( params.getSoId() );//单位id
            request.setPlanId( params.getPlanId() );//培训计划id
            request.setTrainingPlanId( params.getTrainingPlanId() );
            request.setFullAreaStream( fullAreaStream );//全景图片Base64
            request.setChapterId( params.getChapterId() );
            request.setCurriculumDataId( params.getCurriculumDataId() );
            sendFaceParamsToServer( request );
        }else if ( ConstantsUtil.isIndustryCategory(params.getTrainingCategoryId()) ){//行业类别
            IndustryFacingRequest request = new IndustryFacingRequest();
            request.setApplyId(params.getApplyId());
            request.setSuId(params.getSuId());
            request.setPlanId(params.getPlanId());
            request.setTrainingCategoryId(params.getTrainingCategoryId());
            request.setFullAreaStream(fullAreaStream);
            request.setChapterId( params.getChapterId() );
            request.setCurriculumDataId( params.getCurriculumDataId() );
            sendFaceParamsToServer( request );
        } else if ( params.getTrainingCategoryId() == 10 ){
            VerifyFaceRequest request = new VerifyFaceRequest();
            request.setSuId( params.getSuId() );
            request.setSoId( params.getSoId() );
            request.setTrainingAgencySoId( params.getTrainingAgencySoId() );
            request.setTrainingCategoryId( params.getTrainingCategoryId() );
            request.setTrainingLaborTypeId( params.getTrainingLaborTypeId() );
            request.setTrainingPlanId( params.getTrainingPlanId() );
            request.setCoursewareId( params.getCoursewareId() );
            request.setChapterId( params.getChapterId() );
            request.setCurriculumDataId( params.getCurriculumDataId() );
            request.setFullAreaType(1);
            // Only the category 10 request gets the data URI prefix and fullAreaType 1; the other
            // two send raw base64.
            request.setFullAreaStream("data:image/jpg;base64," + fullAreaStream);
            sendFaceParamsToServer( request );
        }
    }

    /**
     * Shared sender for the three verifyFace requests; the request type only changes what HttpApis
     * posts, while the response is read as VerifyFaceResult in every case.
     */
    private void sendFaceParamsToServer( JavaRequestBean request ){
        ProgressDispose disposer = new ProgressDispose<VerifyFaceResult>(this,"人脸比对中。。。") {
            @Override
            public void onNext(VerifyFaceResult result) {
                boolean isPass;
                // Category 10 reports success in returnCode and the others in businessCode, with 0
                // meaning pass in both; for example a category 10 result with returnCode 0 and
                // businessCode 5 passes.
                if ( params.getTrainingCategoryId() == 10 )
                    isPass = result.getReturnCode() == 0;
                else
                    isPass = result.getBusinessCode() == 0;
                if ( isPass ){//人脸比对通过
                    Intent intent = new Intent();
                    // The face report id and the verify type go back together so the caller can
                    // tell which verification flow the report belongs to.
                    intent.putExtra("faceReportId", result.getFaceReportId());
                    intent.putExtra(VERIFY_TYPE, verifyType);
                    setResult(RESULT_CODE, intent);//返回面部采集结果和人脸验证结果
                    finish();
                } else {
                    mIsCompletion = false;
                    stopPreview();
                    showMessageDialog("提示", "人脸比对失败，请重新比对人脸。");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsCompletion = false;
                stopPreview();
                // The dialog shows the throwable's message as it is.
                showMessageDialog("提示", e.getMessage());
            }
        };
        HttpApis.httpObservable(request, disposer).subscribe(disposer);
    }

    /**
     * 人脸采集
     */
    private void verifyLiveFace(String fullAreaStream){
        VerifyLiveFaceRequest request = new VerifyLiveFaceRequest();
        request.setSuId(params.getSuId());
        request.setSoId(params.getSoId());
        request.setTrainingAgencySoId(params.getTrainingAgencySoId());
        request.setTrainingCategoryId(params.getTrainingCategoryId());
        request.setTrainingLaborTypeId(params.getTrainingLaborTypeId());
        request.setTrainingPlanId(params.getTrainingPlanId());
        request.setCoursewareId(params.getCoursewareId());
        request.setCreditHoursId(params.getCreditHoursId());
        // fullAreaStream already carries the data URI prefix added in onLivenessCompletion, and
        // the whole params set is copied regardless of category.
        request.setFullAreaStream(fullAreaStream);
        request.setFullAreaType(1);
        ProgressDispose disposer = new ProgressDispose<VerifyFaceResult>(this,"人脸比对中。。。") {
            @Override
            public void onNext(VerifyFaceResult result) {
                boolean isPass;
                // Same pass rule as in sendFaceParamsToServer: returnCode for category 10,
                // businessCode otherwise.
                if ( params.getTrainingCategoryId() == 10 )
                    isPass = result.getReturnCode() == 0;
                else
                    isPass = result.getBusinessCode() == 0;
                if ( !isPass ){
                    mIsCompletion = false;
                    stopPreview();
                    showMessageDialog("提示", "人脸采集失败，请重新采集。");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("faceReportId", result.getFaceReportId());
                intent.putExtra(VERIFY_TYPE, verifyType);
                setResult(RESULT_CODE, intent);//返回面部采集结果和人脸验证结果
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsCompletion = false;
                stopPreview();
                showMessageDialog("提示", e.getMessage());
            }
        };

        HttpApis.httpObservable(request, disposer).subscribe(disposer);
    }

    /**
     * 考试验证人脸
     */
    private void verifyExamFace(String fullAreaStream){
        // Starts null so that a category matching none of the branches is caught by the check
        // before sending.
        JavaRequestBean request = null;
        // The order here is industry, then id 10, then safety education, unlike verifyFace; only
        // the id 10 request prefixes the data URI and sets fullAreaType.
        if ( ConstantsUtil.isIndustryCategory(params.getTrainingCategoryId()) ){//行业类别
            request = new JtwxExamVerifyFaceRequest();
            JtwxExamVerifyFaceRequest jtwxRequest = (JtwxExamVerifyFaceRequest) request;
            jtwxRequest.setSuId(params.getSuId());
            jtwxRequest.setApplyId(params.getApplyId());
            jtwxRequest.setChapterId(params.getChapterId());
            jtwxRequest.setCurriculumDataId(params.getCurriculumDataId());
            jtwxRequest.setPlanId(params.getPlanId());
            jtwxRequest.setTrainingCategoryId(params.getTrainingCategoryId());
            jtwxRequest.setFullAreaStream(fullAreaStream);
        } else if ( params.getTrainingCategoryId() == 10 ){
            request = new VerifyExamFaceRequest();
            VerifyExamFaceRequest sgpxRequest = (VerifyExamFaceRequest) request;
            sgpxRequest.setSoId(params.getSoId());
            sgpxRequest.setSuId(params.getSuId());
            sgpxRequest.setTrainingLaborTypeId(params.getTrainingLaborTypeId());
            sgpxRequest.setCoursewareId(params.getCoursewareId());
            sgpxRequest.setTrainingPlanId(params.getTrainingPlanId());
            sgpxRequest.setFullAreaStream("data:image/jpg;base64," + fullAreaStream);
            sgpxRequest.setFullAreaType(1);
        } else if ( ConstantsUtil.isAqjyCategory(params.getTrainingCategoryId()) ){//安全教育
            request = new CompanyPlanExamVerifyFaceRequest();
            CompanyPlanExamVerifyFaceRequest aqjyRequest = (CompanyPlanExamVerifyFaceRequest) request;
            aqjyRequest.setSoId(params.getSoId());
            aqjyRequest.setSuId(params.getSuId());
            aqjyRequest.setPlanId(params.getPlanId());
            aqjyRequest.setTrainingPlanId(params.getTrainingPlanId());
            aqjyRequest.setTrainingCategoryId(params.getTrainingCategoryId());
            aqjyRequest.setFullAreaStream(fullAreaStream);
        }

        ProgressDispose disposer = new ProgressDispose<VerifyFaceResult>(this,"人脸比对中。。。") {
            @Override
            public void onNext(VerifyFaceResult result) {
                boolean isPass;
                if ( params.getTrainingCategoryId() == 10 ){
                    isPass = result.getReturnCode() == 0;
                } else {
                    isPass = result.getBusinessCode() == 0;
                }
                if ( isPass ){//人脸比对通过
                    Intent intent = new Intent();
                    intent.putExtra("faceReportId", result.getFaceReportId());
                    intent.putExtra(VERIFY_TYPE, verifyType);
                    setResult(RESULT_CODE, intent);//返回面部采集结果和人脸验证结果
                    finish();
                } else {
                    mIsCompletion = false;
                    stopPreview();
                    showMessageDialog("提示","人脸比对不通过，请重新比对。。。");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsCompletion = false;
                stopPreview();
                showMessageDialog("提示", e.getMessage());
            }
        };
        // The check runs after the subscriber is built; with no request the page shows a toast and
        // stays open.
        if (request == null){
            ToastUtil.show(this,"请求参数错误。");
            return;
        }
        HttpApis.httpObservable(request, disposer).subscribe(disposer);
    }

    /**
     * Stops the preview before finishing and returns RESULT_CODE_CANCEL with the verify type.
     */
    private void cancelExamVerify(){
        stopPreview();
        Intent intent = new Intent();
        intent.putExtra(VERIFY_TYPE,verifyType);
        setResult(RESULT_CODE_CANCEL,intent);
        finish();
    }

    /**
     * Same steps as cancelExamVerify; reached for business type 1 with verify type 2, from the
     * dialog or the back key.
     */
    private void cancelRecordCourseVerify(){
        stopPreview();
        Intent intent = new Intent();
        intent.putExtra(VERIFY_TYPE,verifyType);
        setResult(RESULT_CODE_CANCEL,intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 返回键：考试验证或继续学习验证时按取消处理并返回取消结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is turned into a cancel result only for exam checks and continue-learning checks,
        // where returning false skips the base class handling; other keys and other flows fall
        // through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (businessType == 4){// 返回取消
                cancelExamVerify();
                return false;
            }else if (businessType == 1 && verifyType == 2){
                cancelRecordCourseVerify();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
