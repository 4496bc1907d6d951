/*
 * Shows and gathers four photo uploads for the application in the host activity's applyInfo: ID
 * card front and back, driving licence and qualification certificate. Tapping an image asks the
 * activity to open its pick-or-take dialog with a numeric type code. showFacePic takes the same
 * codes and reloads the matching image from the path stored in applyInfo. validateMsg checks
 * applyInfo rather than the images, so it passes only once the stored ids and the certificate path
 * are set.
 */
package com.obvelio.post.business.jtwx.apply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvelio.post.R;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.ToastUtil;

/**
 * Image taps are routed to onClick, which forwards them to the host activity.
 */
public class ExtraInfoFragment extends BaseFragment implements View.OnClickListener {

    ImageView imgIdCardFront, imgIdCardBack, imgDrivingCard, imgJobCard;

    /**
     * Set in onViewCreated; every image path and upload id is read through its applyInfo.
     */
    JtwxApplyActivity applyActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return LayoutInflater.from(getContext()).inflate(R.layout.frag_apply_extra_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs a JtwxApplyActivity host; any other host throws ClassCastException.
        applyActivity = (JtwxApplyActivity) getActivity();
        initView(view);
    }

    private void initView(View view) {
        imgIdCardFront = view.findViewById(R.id.img_id_card_front);
        imgIdCardFront.setOnClickListener(this);
        imgIdCardBack = view.findViewById(R.id.img_id_card_back);
        imgIdCardBack.setOnClickListener(this);
        imgDrivingCard = view.findViewById(R.id.img_driving_card);
        imgDrivingCard.setOnClickListener(this);
        imgJobCard = view.findViewById(R.id.img_job_card);
        imgJobCard.setOnClickListener(this);
        // If a load fails, the launcher icon is shown in place of the photo.
        Glide.with(getContext()).load(applyActivity.applyInfo.getIdCardMaterialsPath())
                .error(R.mipmap.ic_launcher)
                .into(imgIdCardFront);
        Glide.with(getContext()).load(applyActivity.applyInfo.getDrivingLicenseMaterialsPath())
                .error(R.mipmap.ic_launcher)
                .into(imgDrivingCard);
        Glide.with(getContext()).load(applyActivity.applyInfo.getIdCardBackMaterialsPath())
                .error(R.mipmap.ic_launcher)
                .into(imgIdCardBack);
        // The certificate photo comes from the first qualification entry, so the list must be
        // non-null and non-empty here, or get(0) throws.
        Glide.with(getContext()).load(applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationCertificatePath())
                .error(R.mipmap.ic_launcher)
                .into(imgJobCard);

    }

    // fileType: 2 = ID card front, 3 = driving licence, 4 = ID card back, 5 = qualification certificate
    public void showFacePic(int fileType){

        // Any code other than 2 to 5 does nothing.
        if (fileType==2){
            Glide.with(getContext()).load(applyActivity.applyInfo.getIdCardMaterialsPath())
                    .error(R.mipmap.ic_launcher)
                    .into(imgIdCardFront);
        }else if (fileType==3){
            Glide.with(getContext()).load(applyActivity.applyInfo.getDrivingLicenseMaterialsPath())
                    .error(R.mipmap.ic_launcher)
                    .into(imgDrivingCard);
        }else if (fileType==4){
            Glide.with(getContext()).load(applyActivity.applyInfo.getIdCardBackMaterialsPath())
                    .error(R.mipmap.ic_launcher)
                    .into(imgIdCardBack);
        }else if (fileType==5){
            Glide.with(getContext()).load(applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationCertificatePath())
                    .error(R.mipmap.ic_launcher)
                    .into(imgJobCard);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean validateMsg() {
        // The first three uploads are checked by their stored ids.
        if (applyActivity.applyInfo.getIdCardMaterialsId() == null) {
            ToastUtil.show(getContext(), "请上传身份证头像面");
            return false;
        }
        if (applyActivity.applyInfo.getIdCardBackMaterialsId() == null) {
            ToastUtil.show(getContext(), "请上传身份证国徽");
            return false;
        }
        if (applyActivity.applyInfo.getDrivingLicenseMaterialsId() == null) {
            ToastUtil.show(getContext(), "请上驾驶证");
            return false;
        }
        // The certificate is checked by its stored path instead, again through entry 0 of the
        // qualification list.
        if (applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationCertificatePath() == null) {
            ToastUtil.show(getContext(), "请上传从业资格证");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_id_card_front) {
            // getView() is the fragment root; the activity receives it together with the type code
            // that showFacePic uses later.
            applyActivity.showPickOrTakeDialog(getView(), 2);
        } else if (v.getId() == R.id.img_driving_card) {
            applyActivity.showPickOrTakeDialog(getView(), 3);
        } else if (v.getId() == R.id.img_id_card_back) {
            applyActivity.showPickOrTakeDialog(getView(), 4);
        } else if (v.getId() == R.id.img_job_card) {
            applyActivity.showPickOrTakeDialog(getView(), 5);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
