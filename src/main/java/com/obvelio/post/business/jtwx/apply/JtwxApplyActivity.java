/*
 * Runs a five-step enrollment wizard in which each step shows one fragment in a shared container.
 * Next advances one step once that step's fragment validates, and Previous steps back with no
 * checks. The fragments and the activity share one applyInfo object. Photos come from the camera
 * or the gallery through activity-result launchers. The chosen materialsType is kept across that
 * round trip and decides which applyInfo fields and which fragment the upload result updates.
 * Apply posts applyInfo, and a -100 return code leads to a package lookup, order creation and the
 * payment screen.
 */
package com.obvelio.post.business.jtwx.apply;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.PaymentActivity;
import com.obvelio.post.business.jtwx.apply.requst.GetGoodPackageById;
import com.obvelio.post.business.jtwx.apply.requst.UploadApplyPicRequest;
import com.obvelio.post.business.jtwx.apply.response.ApplyResponse;
import com.obvelio.post.business.jtwx.apply.response.GoodPackage;
import com.obvelio.post.business.jtwx.apply.response.UploadApplyPicResponse;
import com.obvelio.post.business.jtwx.apply.response.UserApplyInfo;
import com.obvelio.post.business.jtwx.order.request.SubmitOrderRequest;
import com.obvelio.post.business.jtwx.order.response.SubmitOrderResult;
import com.obvelio.post.customview.FlipShareView;
import com.obvelio.post.customview.ShareItem;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.JavaHttpResponse;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.http.TypeToken;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.BitmapUtil;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the three wizard buttons, which onClick tells apart by
 * view id.
 */
public class JtwxApplyActivity extends NormalActivity implements View.OnClickListener {

    /**
     * showApplyStep resets the visibility of all three buttons on every step change, so Previous
     * is hidden on step 1 and Next on step 5.
     */
    Button btnLast,btnNext,btnApply;
    /**
     * Each step fragment is created once in initView and reused, so the same instance is committed
     * again when the user returns to that step.
     */
    BaseInfoFragment baseInfoFragment;
    DrivingCardFragment drivingCardFragment;
    JobCardFragment jobCardFragment;
    ChooseGoodFragment chooseGoodFragment;
    ExtraInfoFragment extraInfoFragment;
    //当前报名信息
    public UserApplyInfo applyInfo;
    /**
     * Runs from 1 to 5 and selects a case in showApplyStep; toLastOrNext moves it by exactly one
     * per click.
     */
    private int applyStepIndex = 1;

    /**
     * Read from the launching intent, falling back to 3 when the extra is absent.
     */
    public int trainingCategoryId;

    //拍照或图库
    Uri imageUri;
    /**
     * Set by the camera or gallery callback to a JPEG data URL, then read by uploadPic as the file
     * payload.
     */
    String bitMapStr;
    /**
     * Copied into applyInfo by createNewApplyUserInfo, so it must be read from the intent before
     * that call.
     */
    private String soId;
    // The kind of the photo being taken or picked, for the launchers' callbacks
    private int materialsType;

    // Launchers are registered with the activity: registering once it has started throws
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Bitmap bm = null;
                                // With EXTRA_OUTPUT set, the camera writes the full image to
                                // imageUri and returns no bitmap in the result, so the image is
                                // read back from that Uri.
                                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                // The bitmap is encoded by BitmapUtil.transImage and given the
                                // data-URL prefix the upload request carries.
                                bitMapStr = "data:image/jpg;base64," + BitmapUtil.transImage(70,bm,0);
                                uploadPic(materialsType);
                            }
                        } catch (IOException e) {
                            // A read failure asks the user to retake the photo, and nothing is
                            // uploaded.
                            e.printStackTrace();
                            toastMsg("图片读取失败，请重新拍照");
                        }
                    }
                });

    private final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // The gallery callback returns at once when it receives a null result.
                        if (result == null) {
                            return;
                        }
                        try {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                // For ACTION_GET_CONTENT, the picked image's content Uri is the
                                // data of the returned Intent.
                                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getData().getData());
                                bitMapStr = "data:image/jpg;base64," + BitmapUtil.transImage(70,bm,0);
                                uploadPic(materialsType);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            toastMsg("图片读取失败，请重新选择");
                        }
                    }
                });

    /**
     * Result code 1 from PaymentActivity closes the wizard, and any other code leaves the user on
     * the final step.
     */
    private final ActivityResultLauncher<Intent> payLauncher = JtwxApplyActivity.this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                if (result.getResultCode() == 1){
                                    JtwxApplyActivity.this.finish();
                                }
                            }
                        });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setBaseContentView(R.layout.activity_jtwx_apply);
        // The camera app can cause this activity to be recreated, and the launcher callback then
        // runs on the new instance, which needs the restored output Uri and material type.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            materialsType = savedInstanceState.getInt("materialsType");
        }
        // Default of 3 applies when the caller sends no category.
        trainingCategoryId = getIntent().getIntExtra("trainingCategoryId",3);
        soId = getIntent().getStringExtra("soId");
        //构建新的申请块
        createNewApplyUserInfo();
        // Must run before showApplyStep, which commits these fragments and changes these buttons.
        initView();

        showApplyStep();
    }

    private void initView(){
        baseInfoFragment = new BaseInfoFragment();
        drivingCardFragment = new DrivingCardFragment();
        jobCardFragment = new JobCardFragment();
        chooseGoodFragment = new ChooseGoodFragment();
        extraInfoFragment =  new ExtraInfoFragment();
        btnLast = findViewById(R.id.btn_last);
        btnNext = findViewById(R.id.btn_next);
        btnApply = findViewById(R.id.btn_apply);

        btnNext.setOnClickListener(this);
        btnLast.setOnClickListener(this);
        btnApply.setOnClickListener(this);

    }

    /**
     * Creates every nested object up front so that fragments and uploadPic can call
     * getAdminSysUserPO() and get(0) on the qualification list without null checks. Material type
     * 5 writes into that first qualification entry.
     */
    public void createNewApplyUserInfo(){
        applyInfo = new UserApplyInfo();
        applyInfo.setGoodsIndustry(new UserApplyInfo.GoodsIndustry());
        applyInfo.setAdminSysUserPO(new UserApplyInfo.AdminSysUserPO());
        List<UserApplyInfo.Qualification> qualificationList = new ArrayList<>();
        qualificationList.add(new UserApplyInfo.Qualification());
        applyInfo.setUserDetailsQualificationList(qualificationList);
        applyInfo.setSoId(soId);
    }

    /**
     * Shows a two-item menu anchored on parent: position 0 opens the camera and position 1 the
     * gallery. Both pass materialsType on unchanged so the later upload knows which document it
     * is.
     */
    public void showPickOrTakeDialog(View parent , int materialsType){
        FlipShareView flipShareView = new FlipShareView
                .Builder(this, parent)
                .addItem(new ShareItem("拍照"))
                .addItem(new ShareItem("图库"))
                .setBackgroundColor(0x60000000)
                .setSeparateLineColor(0x11111111)
                .create(0);
        flipShareView.setOnFlipClickListener(new FlipShareView.OnFlipClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    // The camera permission is requested on every tap, and the grant result
                    // arrives through the subscriber below.
                    RxPermissions rxPermissions = new RxPermissions(JtwxApplyActivity.this );
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    // RxPermissions emits true here only when CAMERA is granted;
                                    // the photo goes to the app's cache, which needs no storage
                                    // permission. A denial shows the settings hint instead.
                                    if (aBoolean) {
                                        dispatchTakePictureIntent(materialsType);
                                    }else{
                                        toastMsg("已经拒绝了相机或数据读写授权,如需要重新开启请前往当前手机设置的授权管理中打开相机或数据读写权限");
                                    }
                                }
                            }, new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A failed permission request is only logged, so the user gets
                                    // no feedback.
                                    Log.i("err",throwable.getMessage());
                                }
                            });
                }else if (position == 1){
                    startGalleryIntent(materialsType);
                }
            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * 启动相机去拍照
     */
    public void dispatchTakePictureIntent(int materialsType) {
        //创建File对象，用于存储拍照后的图片
        File outputImage = new File( this.getExternalCacheDir(), "output_image.jpg");
        // Every capture reuses the same cache file name, so any earlier photo is deleted first and
        // the camera writes a fresh file.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(JtwxApplyActivity.this, getPackageName() + ".provider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // This output Uri is the one the camera callback later reads, and it is also saved in
        // onSaveInstanceState.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // Stored before launching because the result callback has no other way to know which
        // document was requested.
        this.materialsType = materialsType;
        cameraLauncher.launch(takePictureIntent);
    }

    /**
     * 启动相册
     */
    public void startGalleryIntent(int materialsType) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        this.materialsType = materialsType;
        galleryLauncher.launch(i);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera target and material type for a recreated instance; onCreate
        // reads them back.
        outState.putParcelable("imageUri", imageUri);
        outState.putInt("materialsType", materialsType);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts bitMapStr with the user's suId and material type. On success, the type picks the
     * fields to fill: 1 the face image, shown by baseInfoFragment; 2 the ID card front, 3 the
     * driving license and 4 the ID card back, each shown by extraInfoFragment; 5 the qualification
     * certificate. Any other type updates nothing.
     */
    public void uploadPic(int materialsType){
        // applyInfo is created in onCreate, so this guard matters only if that object has been
        // cleared.
        if (applyInfo == null){
            ToastUtil.show(this,"请先输入身份证号。");
            return;
        }
        UploadApplyPicRequest request = new UploadApplyPicRequest();
        request.setSuId(applyInfo.getAdminSysUserPO().getSuId());
        request.setMaterialsType(materialsType);
        request.setResultType("json");
        // The data URL from the most recent camera or gallery result is sent as the file.
        request.setFile(bitMapStr);

        HttpApis.httpPost(request, this, new ProgressDispose<UploadApplyPicResponse>(this, "图片上传中。。。") {
            @Override
            public void onNext(UploadApplyPicResponse response) {
                // The materialsType captured here is this method's parameter, so each response
                // updates the document it was requested for even if another pick starts meanwhile.
                if (materialsType == 1){
                    applyInfo.setFaceImageMaterialsId(response.getMaterialsId());
                    applyInfo.setFaceImageMaterialsPath(response.getMaterialsPath());
                    baseInfoFragment.showFacePic();
                }else if (materialsType ==2){
                    applyInfo.setIdCardMaterialsId(response.getMaterialsId());
                    applyInfo.setIdCardMaterialsPath(response.getMaterialsPath());
                    extraInfoFragment.showFacePic(materialsType);
                }else if (materialsType == 3){
                    applyInfo.setDrivingLicenseMaterialsId(response.getMaterialsId());
                    applyInfo.setDrivingLicenseMaterialsPath(response.getMaterialsPath());
                    extraInfoFragment.showFacePic(materialsType);
                }else if (materialsType == 4){
                    applyInfo.setIdCardBackMaterialsId(response.getMaterialsId());
                    applyInfo.setIdCardBackMaterialsPath(response.getMaterialsPath());
                    extraInfoFragment.showFacePic(materialsType);
                }else if (materialsType == 5){
                    // For type 5 only the returned path is stored, in the first qualification
                    // entry; the materials id is not kept.
                    applyInfo.getUserDetailsQualificationList().get(0).setQualificationCertificatePath(response.getMaterialsPath());
                    extraInfoFragment.showFacePic(materialsType);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure handling is left entirely to ProgressDispose.
                super.onError(e);
            }
        });
    }



    /**
     * Maps the step index to its fragment, toolbar title and button visibility. Steps 2 to 4 make
     * Apply INVISIBLE, which keeps its layout space, while steps 1 and 5 use GONE. An index
     * outside 1 to 5 matches no case and leaves the screen unchanged.
     */
    private void showApplyStep(){
        switch (applyStepIndex){
            case 1:     //基本信息
                commitFragment(R.id.rl_fragment,baseInfoFragment);
                btnLast.setVisibility(View.GONE);
                btnApply.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
                setToolbarTitle("基本信息");
                break;
            case 2:     //从业资格证
                commitFragment(R.id.rl_fragment,jobCardFragment);
                btnLast.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                btnApply.setVisibility(View.INVISIBLE);
                setToolbarTitle("从业资格证");
                break;
            case 3:     //驾驶证
                commitFragment(R.id.rl_fragment,drivingCardFragment);
                btnLast.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                btnApply.setVisibility(View.INVISIBLE);
                setToolbarTitle("驾驶证");
                break;
            case 4:     //选择商品
                commitFragment(R.id.rl_fragment,chooseGoodFragment);
                btnLast.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                btnApply.setVisibility(View.INVISIBLE);
                setToolbarTitle("选择培训产品");
                break;
            case 5:     //补充资料
                commitFragment(R.id.rl_fragment,extraInfoFragment);
                btnLast.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.GONE);
                btnApply.setVisibility(View.VISIBLE);
                setToolbarTitle("补充资料");
                break;
        }

     }

    /**
     * 获取商品套餐，目的是拿PackageId，用于生成订单使用。
     */
    private void getGoodPackageByGoodId(ApplyResponse applyResponse){
        GetGoodPackageById request = new GetGoodPackageById();
        request.setGoodsId(applyResponse.getGoodsId());
        request.setSoId(applyResponse.getSoId());
        request.setSuId(applyResponse.getSuId());
        // Settle type 0 is sent with the ids returned by the failed apply call.
        request.setSettleType(0);
        request.setTrainingCategoryId(applyResponse.getTrainingCategoryId());
        HttpApis.httpPost(request, this, new ProgressDispose<List<GoodPackage>>() {
            @Override
            public void onNext(List<GoodPackage> goodPackage) {
                // An empty package list shows a contact-support alert, and with several packages
                // the first one is ordered.
                if (goodPackage.size() > 0){
                    // 请求成功,去生成订单
                    makeOrder(applyResponse,goodPackage.get(0));
                }else{
                    DialogUtils.showAlert(JtwxApplyActivity.this,"没有查询到可购买的商品，请联系客服。");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Besides the default handling, the error message is shown as a toast.
                ToastUtil.show(JtwxApplyActivity.this,e.getMessage());
            }
        });
    }

    /**
     * 生成订单
     */
    private void makeOrder(ApplyResponse applyResponse,GoodPackage goodPackage){
        // Orders one unit of the chosen package for WeChat Pay through the app trade type.
        SubmitOrderRequest request = new SubmitOrderRequest();
        request.setSoId(applyResponse.getSoId());
        request.setSuId(applyResponse.getSuId());
        request.setGoodsPackageId(goodPackage.getGoodsPackageId());
        request.setGoodsPackageNumber(1);
        request.setStudyType(2);
        request.setPayBank("WXPAY");
        request.setTradeType("APP");
        HttpApis.httpPost(request, this,new ProgressDispose<SubmitOrderResult>(this,"数据请求中。。。") {
            @Override
            public void onNext(SubmitOrderResult submitOrderResult) {
                // The server's order result gets display fields from the package (price via
                // PublicUtils.numScaleTwo, name and a quantity of 1) before it is handed to
                // PaymentActivity as the pay_params extra.
                submitOrderResult.setAmount(PublicUtils.numScaleTwo(goodPackage.getUnitPrice()));
                submitOrderResult.setGoodsName(goodPackage.getGoodsPackageName());
                submitOrderResult.setNum(1);
                Intent intent = new Intent(JtwxApplyActivity.this, PaymentActivity.class);
                intent.putExtra("pay_params",submitOrderResult);
                // Launched through payLauncher so that the payment screen's result code can close
                // this wizard.
                payLauncher.launch(intent);

            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 提交报名
     */
    private void sendToApply() {
        // Only the last step's fragment is checked here, because steps 1 to 4 were validated when
        // the user pressed Next on each.
        if (!extraInfoFragment.validateMsg()){  //验证不通过
            return;
        }
        // The progress dialog is dismissed in both the success consumer and the error consumer, so
        // it is closed on either outcome.
        DialogFragment dialogFragment = FragmentDialogUtil.showProgressDialog(this,-1,"报名中。。。",false);
        HttpApis.<ApplyResponse>httpObservableReturnAll(applyInfo, TypeToken.get(ApplyResponse.class ))
                .subscribe(new io.reactivex.functions.Consumer<JavaHttpResponse<ApplyResponse>>() {
                    @Override
                    public void accept(JavaHttpResponse<ApplyResponse> applyResponseJavaHttpResponse) throws Exception {
                        dialogFragment.dismiss();
                        ApplyResponse applyResponse = applyResponseJavaHttpResponse.getObject();
                        // Return code 0 marks the cached login result as having a face image
                        // template and closes the wizard once the alert is confirmed. Code -1
                        // shows a toast, -10 an alert, and -100 offers a purchase. Any other code
                        // dismisses the progress dialog without a message.
                        if (applyResponse.getReturnCode() == 0){
                            MyApplication.mApplication.getLoginResult().setHasFaceImageTemplate(1);
                            DialogUtils.showAlert(JtwxApplyActivity.this, applyResponseJavaHttpResponse.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JtwxApplyActivity.this.finish();
                                }
                            });
                        }else if (applyResponse.getReturnCode() == -1){
                            ToastUtil.show(JtwxApplyActivity.this,applyResponseJavaHttpResponse.getMessage());
                        }
                        else if (applyResponse.getReturnCode() == -10){
                            DialogUtils.showAlert(JtwxApplyActivity.this,applyResponseJavaHttpResponse.getMessage());
                        }
                        else if (applyResponse.getReturnCode() == -100){
                            DialogUtils.showAlert(JtwxApplyActivity.this,
                                    "提示",
                                    "报名当前产品,您需要购买人次以完成本次报名，是否前往购买？" ,
                                    false,
                                    "确定","取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转到支付
                                    getGoodPackageByGoodId(applyResponse);
                                }
                            },new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing error is shown as a toast before the progress
                        // dialog closes.
                        toastMsg(throwable.getMessage());
                        dialogFragment.dismiss();
                    }
                });
    }

    /**
     * Going forward checks the current step's fragment and stays put when it fails. Going back
     * skips validation, and the index cannot drop below 1 because Previous is hidden on step 1.
     * Example: on step 3 with a valid drivingCardFragment, Next makes the index 4 and
     * showApplyStep commits chooseGoodFragment. Step 5 has no check here because its Next button
     * is GONE.
     */
    private void toLastOrNext(boolean isNext){
        if (isNext){
            if (applyStepIndex == 1 && !baseInfoFragment.validateMsg()){
                return;
            }
            if (applyStepIndex == 2 && !jobCardFragment.validateMsg()){
                return;
            }
            if (applyStepIndex == 3 && !drivingCardFragment.validateMsg()){
                return;
            }

            if (applyStepIndex == 4 && !chooseGoodFragment.validateMsg()){
                return;
            }
            // Reached only after the current step passes its check.
            applyStepIndex ++;
        }else{
            applyStepIndex --;
        }
        showApplyStep();
    }

    @Override
    public void onClick(View v) {
        // The three button ids map to back, forward and submit, and clicks from any other view are
        // ignored.
        if (v.getId() == R.id.btn_last){
            toLastOrNext(false);
        }else if (v.getId() == R.id.btn_next){
            toLastOrNext(true);
        }
        else if (v.getId() == R.id.btn_apply){
            sendToApply();
        }
    }

    /**
     * Replaces the default back behaviour: super is not called, so the activity closes only when
     * the user confirms the exit dialog.
     */
    @Override
    public void onBackPressed() {
        DialogUtils.showAlert(JtwxApplyActivity.this,
                "提示",
                "确定要退出报名吗？" ,
                true,
                "确定","取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishing here drops the whole unsent applyInfo, including any photos
                        // already uploaded for it.
                        JtwxApplyActivity.this.finish();
                    }
                },new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
