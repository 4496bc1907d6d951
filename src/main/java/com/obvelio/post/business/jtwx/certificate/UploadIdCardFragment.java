/*
 * Screen for uploading both sides of an ID card through the host JtwxCertificateActivity. The
 * front photo is kept in the activity's bitMap and the back in idCardBackBitmap. The activity
 * reports each pick through onPickEnd, with pick type 2 meaning the back. Uploading first checks
 * that both exist, then posts the front as material type 2. Only after that succeeds does it post
 * the back as type 4, finishing the activity when the second post succeeds. uploadRequest builds
 * each post and is shared at package level.
 */
package com.obvelio.post.business.jtwx.certificate;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.apply.requst.UploadApplyPicRequest;
import com.obvelio.post.business.jtwx.apply.response.UploadApplyPicResponse;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.utils.BitmapUtil;
import com.obvelio.post.utils.ToastUtil;

/**
 * 上传身份证：正面（材料类型2）与背面（材料类型4）
 */
public class UploadIdCardFragment extends BaseFragment implements View.OnClickListener, JtwxCertificateActivity.OnPickPhotoEnd {

    /**
     * As in the face fragment, this is set by casting getActivity, so only JtwxCertificateActivity
     * can host this fragment.
     */
    JtwxCertificateActivity activity;

    ImageView imgFront;

    ImageView imgBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_upload_id_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (JtwxCertificateActivity) getActivity();
        activity.setOnPickPhotoEnd(this);
        imgFront = view.findViewById(R.id.img_id_card_front);
        imgFront.setOnClickListener(this);
        imgBack = view.findViewById(R.id.img_id_card_back);
        imgBack.setOnClickListener(this);
        view.findViewById(R.id.btn_upload).setOnClickListener(this);
    }

    private void uploadIdCard() {
        // Both photos are checked before any network call, so a missing back photo never leaves
        // the front uploaded alone.
        if (activity.bitMap == null) {
            ToastUtil.show(activity, "请先选择或者拍摄身份证正面照片。");
            return;
        }
        if (activity.idCardBackBitmap == null) {
            ToastUtil.show(activity, "请先选择或者拍摄身份证背面照片。");
            return;
        }
        // The front is always sent first. Its success callback is the only place the back upload
        // is started.
        HttpApis.httpPost(uploadRequest(2, activity.bitMap), activity, new ProgressDispose<UploadApplyPicResponse>(activity, "图片上传中。。。") {
            @Override
            public void onNext(UploadApplyPicResponse response) {
                // This post is nested in the front's onNext, so if the front fails the back is
                // never sent. If the back fails after the front succeeded, the front stays
                // uploaded and the failure toast still shows.
                HttpApis.httpPost(uploadRequest(4, activity.idCardBackBitmap), activity, new ProgressDispose<UploadApplyPicResponse>(activity, "图片上传中。。。") {
                    @Override
                    public void onNext(UploadApplyPicResponse response) {
                        ToastUtil.show(activity, "身份证上传成功。");
                        activity.finish();
                    }

                    // A failure on either post shows the same message, so the toast does not say
                    // which side failed.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUtil.show(activity, "身份证上传失败。");
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ToastUtil.show(activity, "身份证上传失败。");
            }
        });
    }

    /**
     * 证件照片上传请求，UploadJobCardFragment 也用它
     */
    static UploadApplyPicRequest uploadRequest(int materialsType, Bitmap bitmap) {
        // Builds one upload from a material type and a bitmap, with everything else fixed. It
        // reads suId from the cached login result, so a logged-in user is required.
        UploadApplyPicRequest request = new UploadApplyPicRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setMaterialsType(materialsType);
        // The result type is fixed to json for every material type.
        request.setResultType("json");
        // Uses the same encoding and data URL prefix as the face upload. Only the bitmap and
        // material type vary between calls.
        request.setFile("data:image/jpg;base64," + BitmapUtil.transImage(70, bitmap, 0));
        return request;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_id_card_front) {
            activity.showPickOrTakeDialog(imgFront);
        } else if (v.getId() == R.id.img_id_card_back) {
            // The extra true argument is passed only for the back image view; the front call
            // leaves it out.
            activity.showPickOrTakeDialog(imgBack, true);
        } else if (v.getId() == R.id.btn_upload) {
            uploadIdCard();
        }
    }

    @Override
    public void onPickEnd(int pickType) {
        // With pickType 2 the back view shows idCardBackBitmap. Any other value, such as 0 or 1,
        // refreshes the front view from bitMap.
        if (pickType == 2) {
            imgBack.setImageBitmap(activity.idCardBackBitmap);
        } else {
            imgFront.setImageBitmap(activity.bitMap);
        }
    }
}
