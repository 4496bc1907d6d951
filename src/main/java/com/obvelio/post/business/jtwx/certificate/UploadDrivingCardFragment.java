/*
 * Collects a driving licence photo and its text fields and posts them as one upload request. It
 * registers with the hosting JtwxCertificateActivity as the photo-pick listener, opens that
 * activity's pick-or-take dialog when the image is tapped, and shows activity.bitMap once the pick
 * ends. The licence type and three dates are chosen through pickers that write into text views.
 * Those text views and the edit texts are then read back and checked in a fixed order before the
 * request is built. Success shows a toast and finishes the host activity; failure shows a toast
 * and keeps what was entered.
 */
package com.obvelio.post.business.jtwx.certificate;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.certificate.request.UploadDrivingCardRequest;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.utils.BitmapUtil;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadDrivingCardFragment extends BaseFragment implements View.OnClickListener ,JtwxCertificateActivity.OnPickPhotoEnd{

    /**
     * Cast from getActivity() in onViewCreated, so this fragment only works inside
     * JtwxCertificateActivity; any other host throws ClassCastException there.
     */
    JtwxCertificateActivity activity;

    ImageView imgPickOrTake;

    Button btnUpload;

    //驾驶证类型
    RelativeLayout rlDrivingType;
    //初领日期
    RelativeLayout rlFirstDate;
    //生效日期
    RelativeLayout rlBeginDate;
    //截止日期
    RelativeLayout rlEndDate;
    //驾驶证号码
    EditText etDrivingCardNumber;
    //驾驶证档案号
    EditText etDocumentNumber;
    //经办人姓名
    EditText etAgent;

    /**
     * These text views also hold the picked values. The upload step reads their text back, so
     * empty text means nothing has been chosen yet.
     */
    TextView tvDrivingType;

    TextView tvFirstDate;

    TextView tvBeginDate;

    TextView tvEndDate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_upload_driving_card,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity=(JtwxCertificateActivity)getActivity();
        // Registered before initView attaches the click listeners, so the listener is in place
        // before the user can open the photo dialog.
        activity.setOnPickPhotoEnd(this);
        initView(view);
    }

    private void initView(View view){
        imgPickOrTake=view.findViewById(R.id.img_driving_card);
        imgPickOrTake.setOnClickListener(this);
        etDrivingCardNumber=view.findViewById(R.id.et_driving_number);
        etDocumentNumber=view.findViewById(R.id.et_document_number);
        etAgent=view.findViewById(R.id.et_agent_name);

        rlDrivingType=view.findViewById(R.id.rl_driving_type);
        rlDrivingType.setOnClickListener(this);
        rlFirstDate=view.findViewById(R.id.rl_first_date);
        rlFirstDate.setOnClickListener(this);
        rlBeginDate=view.findViewById(R.id.rl_start_date);
        rlBeginDate.setOnClickListener(this);
        rlEndDate=view.findViewById(R.id.rl_end_date);
        rlEndDate.setOnClickListener(this);

        tvDrivingType=view.findViewById(R.id.tv_driving_type_name);
        tvFirstDate=view.findViewById(R.id.tv_first_date_name);
        tvBeginDate=view.findViewById(R.id.tv_start_date_name);
        tvEndDate=view.findViewById(R.id.tv_end_date_name);

        btnUpload=view.findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showDrivingTypePick(){
        OptionsPickerView drivingTypePv;
        // Rebuilt on every opening. The picker's first index points straight into this list; for
        // example, options1 = 2 gives "C".
        List<String> types = new ArrayList<String>();
        types.add("A");
        types.add("B");
        types.add("C");
        types.add("D");
        types.add("P");
        types.add("M");
        types.add("N");
        drivingTypePv = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvDrivingType.setText(types.get(options1));
            }
        })
                .setTitleText("车型选择")
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();
        // With a single list the picker shows one column, so options2 and options3 are not used.
        drivingTypePv.setPicker(types);//单级选择器
        drivingTypePv.show();
    }

    /**
     * type 1 fills the first-issue date, 2 the effective date and 3 the end date, matching the ids
     * routed in onClick.
     */
    private void showDatePick(final int type){
        TimePickerView mTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if(type==1) {
                    tvFirstDate.setText(DateUtil.formatDate(date));
                }else if(type==2){
                    tvBeginDate.setText(DateUtil.formatDate(date));
                }else if(type==3){
                    // The end date is formatted with formatDateTime, a different method from the other
                    // two dates.
                    tvEndDate.setText(DateUtil.formatDateTime(date));
                }
            }
        })
                .setTitleText("日期选择")
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();
        mTime.show();
    }

    private void uploadDrivingCar(){
        // Checks run in the order photo, type, licence number, archive number, first date,
        // effective date, end date. The first missing value shows its toast and stops the upload.
        if(activity.bitMap==null) {
            ToastUtil.show(activity, "请先选择或者拍摄驾驶证正副页照片。");
            return;
        }
        //驾驶证类型
        String drivingType=tvDrivingType.getText().toString();
        if(drivingType.isEmpty()) {
            ToastUtil.show(getContext(), "请选择驾驶车型。");
            return;
        }

        //证件编号
        String certificateNumber=etDrivingCardNumber.getText().toString();
        if(certificateNumber.isEmpty()){
            ToastUtil.show(getContext(),"请输入驾驶证编号。");
            return;
        }

        String documentNumber=etDocumentNumber.getText().toString();
        if(documentNumber.isEmpty()){
            ToastUtil.show(getContext(),"请输入档案编号。");
            return;
        }

        String firstDate=tvFirstDate.getText().toString();
        if(firstDate.isEmpty()){
            ToastUtil.show(getContext(),"请选择初领日期。");
            return;
        }

        String beginDate=tvBeginDate.getText().toString();
        if(beginDate.isEmpty()){
            ToastUtil.show(getContext(),"请输入生效日期。");
            return;
        }

        String endDate=tvEndDate.getText().toString();
        if(endDate.isEmpty()){
            ToastUtil.show(getContext(),"请输入截止日期。");
            return;
        }

        UploadDrivingCardRequest request =new UploadDrivingCardRequest();
        // The user id comes from the login result held by the application, the same source the
        // manager screen uses.
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setDrivingPermitType(drivingType);
        request.setDrivingLicenseNumber(certificateNumber);
        request.setArchivesNumber(documentNumber);
        request.setNewLicenseDate(firstDate);
        request.setEffectiveDate(beginDate);
        request.setExpirationDate(endDate);

        //驾驶证照片
        request.setDrivingLicenseMaterialsFileStream("data:image/jpg;base64,"+BitmapUtil.transImage(70,activity.bitMap, 0));

        // The response is typed as Object and never read, so any call to onNext counts as success.
        HttpApis.httpPost(request, activity, new ProgressDispose<Object>(activity,"数据请求中。。。") {
            @Override
            public void onNext(Object result) {
                ToastUtil.show(getContext(),"驾驶证上传成功。");

                // Finishing returns to the manager screen, whose launcher callback fetches the
                // certificate states again.
                activity.finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // Calls the base handling first, then adds the upload-specific toast; the form
                // stays filled in so the user can retry.
                super.onError(throwable);
                ToastUtil.show(getContext(),"驾驶证上传失败。");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.img_driving_card){
            // Uses the one-argument overload, so the picked image always lands in bitMap and never
            // in idCardBackBitmap.
            activity.showPickOrTakeDialog(imgPickOrTake);
        }else if(v.getId()==R.id.rl_driving_type){
            showDrivingTypePick();
        }else if(v.getId()==R.id.rl_first_date){
            showDatePick(1);
        }else if(v.getId()==R.id.rl_start_date){
            showDatePick(2);
        }else if(v.getId()==R.id.rl_end_date){
            showDatePick(3);
        }else if(v.getId()==R.id.btn_upload){
            uploadDrivingCar();
        }
    }

    @Override
    public void onPickEnd(int pickType) {
        // pickType is not checked; since this fragment never asks for a back side, the code is
        // always 1 and bitMap holds the new image.
        imgPickOrTake.setImageBitmap(activity.bitMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
