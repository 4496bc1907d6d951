/*
 * Screen that lets the user pick or shoot a face photo through the host JtwxCertificateActivity,
 * then upload it as a face template. The photo lives in the activity's bitMap field. The activity
 * reports a finished pick through onPickEnd, which is registered in onViewCreated. Uploading
 * encodes the bitmap as a base64 data URL and posts it with a progress dialog. On success it marks
 * the cached login result as having a template and closes the activity.
 */
package com.obvelio.post.business.jtwx.certificate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.request.UploadFaceTemplateRequest;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.utils.BitmapUtil;
import com.obvelio.post.utils.ToastUtil;

/**
 * 上传人脸模板
 */
public class UploadFaceFragment extends BaseFragment implements View.OnClickListener, JtwxCertificateActivity.OnPickPhotoEnd {

    JtwxCertificateActivity activity;

    ImageView imgFace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_upload_face, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast means this fragment works only inside JtwxCertificateActivity. Any other host
        // throws ClassCastException here.
        activity = (JtwxCertificateActivity) getActivity();
        activity.setOnPickPhotoEnd(this);
        imgFace = view.findViewById(R.id.img_face);
        imgFace.setOnClickListener(this);
        view.findViewById(R.id.btn_upload).setOnClickListener(this);
    }

    private void uploadFace() {
        // With no photo chosen yet, a toast is shown and nothing is sent.
        if (activity.bitMap == null) {
            ToastUtil.show(activity, "请先选择或者拍摄人脸照片。");
            return;
        }
        UploadFaceTemplateRequest request = new UploadFaceTemplateRequest();
        // Reads suId from the cached login result, so a logged-in user is required before
        // uploading.
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        // BitmapUtil's encoded output is prefixed with a JPEG data URL header, so the request
        // carries the image inline as a string.
        request.setFaceImageMaterialsStream("data:image/jpg;base64," + BitmapUtil.transImage(70, activity.bitMap, 0));
        request.setFaceImageMaterialsType(1);
        HttpApis.httpPost(request, activity, new ProgressDispose<Object>(activity, "人脸模板上传中。。。") {
            @Override
            public void onNext(Object result) {
                // Updates only the in-memory login result, so later reads see a template without
                // another request.
                MyApplication.mApplication.getLoginResult().setHasFaceImageTemplate(1);
                ToastUtil.show(activity, "人脸模板上传成功。");
                activity.finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // super runs first so ProgressDispose's own error handling happens before the
                // failure toast.
                super.onError(throwable);
                ToastUtil.show(activity, "人脸模板上传失败。");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_face) {
            activity.showPickOrTakeDialog(imgFace);
        } else if (v.getId() == R.id.btn_upload) {
            uploadFace();
        }
    }

    @Override
    public void onPickEnd(int pickType) {
        // pickType is ignored here. The single image view always shows the activity's current
        // bitMap.
        imgFace.setImageBitmap(activity.bitMap);
    }
}
