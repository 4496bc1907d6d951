/*
 * Lets the user pick or take a photo of a job qualification certificate and upload it as material
 * type 5, then closes the host activity on success. In onViewCreated the fragment registers itself
 * with the host JtwxCertificateActivity for pick-end callbacks. The host holds the chosen bitmap
 * in its bitMap field. This fragment reads that bitmap both to preview it and to build the upload
 * through UploadIdCardFragment.uploadRequest. Tapping the image opens the host's pick-or-take
 * dialog, and tapping the upload button sends the request.
 */
package com.obvelio.post.business.jtwx.certificate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.apply.response.UploadApplyPicResponse;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.utils.ToastUtil;

/**
 * 上传从业资格证（材料类型5）
 */
public class UploadJobCardFragment extends BaseFragment implements View.OnClickListener, JtwxCertificateActivity.OnPickPhotoEnd {

    /**
     * Host activity, cast in onViewCreated; the cast throws ClassCastException if the fragment is
     * attached to any other activity type.
     */
    JtwxCertificateActivity activity;

    ImageView imgJobCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_upload_job_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (JtwxCertificateActivity) getActivity();
        // Registers this fragment with the host so that onPickEnd below can refresh the preview
        // after a photo is chosen.
        activity.setOnPickPhotoEnd(this);
        imgJobCard = view.findViewById(R.id.img_job_card);
        imgJobCard.setOnClickListener(this);
        view.findViewById(R.id.btn_upload).setOnClickListener(this);
    }

    private void uploadJobCard() {
        // The bitmap is host state filled by the pick dialog; null means nothing has been chosen
        // yet, so no request is sent.
        if (activity.bitMap == null) {
            ToastUtil.show(activity, "请先选择或者拍摄从业资格证照片。");
            return;
        }
        HttpApis.httpPost(UploadIdCardFragment.uploadRequest(5, activity.bitMap), activity, new ProgressDispose<UploadApplyPicResponse>(activity, "图片上传中。。。") {
            @Override
            public void onNext(UploadApplyPicResponse response) {
                ToastUtil.show(activity, "从业资格证上传成功。");
                // Finishing the host ends the whole certificate screen after one successful
                // upload.
                activity.finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // Runs the base error handling first, then adds a failure toast specific to this
                // certificate.
                super.onError(throwable);
                ToastUtil.show(activity, "从业资格证上传失败。");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_job_card) {
            activity.showPickOrTakeDialog(imgJobCard);
        } else if (v.getId() == R.id.btn_upload) {
            uploadJobCard();
        }
    }

    @Override
    public void onPickEnd(int pickType) {
        // Shows whatever bitmap the host now holds; pickType is not used here.
        imgJobCard.setImageBitmap(activity.bitMap);
    }
}
