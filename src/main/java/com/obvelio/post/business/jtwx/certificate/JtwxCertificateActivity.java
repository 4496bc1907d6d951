/*
 * Hosts one upload fragment, chosen by the integer "certificate_type" intent extra, and supplies
 * the photo-picking flow those fragments share. A fragment registers itself through
 * setOnPickPhotoEnd and then calls showPickOrTakeDialog. The dialog either requests camera
 * permission and launches a capture into a cache file, or opens a gallery picker. onActivityResult
 * decodes the returned image into bitMap, or into idCardBackBitmap when the dialog was opened with
 * isBack true, and notifies the registered listener with code 1 or 2. imageUri is kept in the
 * saved instance state so a camera result can still find its file after the activity is recreated.
 */
package com.obvelio.post.business.jtwx.certificate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.obvelio.post.R;
import com.obvelio.post.customview.FlipShareView;
import com.obvelio.post.customview.ShareItem;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.RequestCode;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

public class JtwxCertificateActivity extends NormalActivity {

    /**
     * Values of the "certificate_type" extra. The manager screen sends list position plus one, so
     * these numbers must stay 1 to 4 in this order.
     */
    public static final int UPLOAD_ID_CARD=1;
    public static final int UPLOAD_DRIVING_CARD=2;
    public static final int UPLOAD_JOB_CARD=3;
    public static final int UPLOAD_FACE=4;

    /**
     * This is -1 when the extra is absent; then no branch in onCreate matches, no fragment is
     * committed and the title is set to an empty string.
     */
    private int businessType;

    /**
     * Target file of the last camera launch; the camera branch of onActivityResult reads the photo
     * back from this Uri rather than from the result intent.
     */
    Uri imageUri;

    /**
     * Decoded front-side image (or the only image). Fragments read this field directly to preview
     * and upload it.
     */
    Bitmap bitMap;
    /**
     * Filled instead of bitMap when the dialog was opened for a back side.
     */
    Bitmap idCardBackBitmap;
    /**
     * Set each time the dialog opens and read later in onActivityResult to decide which bitmap
     * field receives the result.
     */
    boolean isIdCardBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result delivered after the activity was
        // recreated still has the Uri the camera wrote to.
        if (savedInstanceState != null){
            imageUri = savedInstanceState.getParcelable("image_uri");
        }

        businessType=getIntent().getIntExtra("certificate_type",-1);

        setTitle();

        if(businessType==UPLOAD_FACE){
            commitFragment(R.id.baseLayout,new UploadFaceFragment());
        }else if(businessType==UPLOAD_ID_CARD){
            commitFragment(R.id.baseLayout,new UploadIdCardFragment());
        }else if(businessType==UPLOAD_DRIVING_CARD){
            commitFragment(R.id.baseLayout,new UploadDrivingCardFragment());
        }else if(businessType==UPLOAD_JOB_CARD){
            commitFragment(R.id.baseLayout,new UploadJobCardFragment());
        }
    }

    private void setTitle(){
        switch (businessType){
            case UPLOAD_ID_CARD:
                setToolbarTitle("上传身份证");
                break;
            case UPLOAD_DRIVING_CARD:
                setToolbarTitle("上传驾驶证");
                break;
            case UPLOAD_FACE:
                setToolbarTitle("上传人脸模板");
                break;
            case UPLOAD_JOB_CARD:
                setToolbarTitle("上传从业资格证");
                break;
            default:
                setToolbarTitle("");
                break;
        }
    }

    // 当拍摄或者选择照片结束时候，回调此接口。由uploadxxxFragment实现，用以将选中的图片加到Imageview中
    public interface OnPickPhotoEnd{
        void onPickEnd(int pickType);
    }

    /**
     * Holds only one listener, so the last fragment to register receives every result.
     * onActivityResult calls it without a null check, so a fragment must register before a photo
     * result arrives.
     */
    private OnPickPhotoEnd onPickPhotoEnd;

    public void setOnPickPhotoEnd(OnPickPhotoEnd onPickPhotoEnd){
        this.onPickPhotoEnd=onPickPhotoEnd;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Front-side shortcut: the result goes to bitMap and the listener gets code 1.
     */
    public void showPickOrTakeDialog(View view){
        showPickOrTakeDialog(view,false);
    }

    //打开照片选择框
    public void showPickOrTakeDialog(View ui,boolean isBack){
        // Recorded before the dialog is shown because the picked image only comes back later, in
        // onActivityResult.
        isIdCardBack=isBack;
        ShareItem takePhotoShareItem = new ShareItem("拍照");
        ShareItem galleryShareItem = new ShareItem("图库");
        FlipShareView shareView = new FlipShareView.Builder(JtwxCertificateActivity.this, ui)
                .addItem(takePhotoShareItem)
                .addItem(galleryShareItem)
                .setBackgroundColor(0x60000000) // Background color : semi transparent black
                .setSeparateLineColor(0x11111111) //Separate line color(item与item之间的线条) : transparent gray
                .create(0);

        shareView.setOnFlipClickListener(new FlipShareView.OnFlipClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position){
                    case 0:
                        RxPermissions rxPermissions = new RxPermissions(JtwxCertificateActivity.this);
                        // From KitKat (API 19) onward only the camera permission is requested;
                        // older devices also need write access to external storage for the capture
                        // file.
                        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                ? new String[]{Manifest.permission.CAMERA}
                                : new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        rxPermissions
                                .request(permissions)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        // The combined result is true only when every requested
                                        // permission is granted. One denial shows the toast and no
                                        // camera opens.
                                        if (granted) {
                                            dispatchTakePictureIntent();
                                        } else {
                                            // permission denied
                                            toastMsg("已经拒绝了相机或数据读写授权,如需要重新开启请前往当前手机设置的授权管理中打开相机或数据读写权限");
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Errors from the permission stream are only logged; the
                                        // user sees no toast.
                                        Log.i("err",throwable.getMessage());
                                    }
                                });
                        break;
                    case 1:
                        startGalleryIntent();
                        break;
                }
            }

            @Override
            public void dismiss() {

            }
        });


    }

    //拍照
    public void dispatchTakePictureIntent() {

        // The fixed file name means each capture replaces the previous one. The old file is
        // deleted first so that a stale image cannot be read back if the camera writes nothing.
        File outpuFile = new File(getExternalCacheDir(), "output_image.jpg");
        try {
            if (outpuFile.exists()) {
                outpuFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //7.0及以上需要通过FileProvider生成Uri，之前的版本直接使用Uri.fromFile()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match the provider declared for this package, or
            // getUriForFile throws.
            imageUri = FileProvider.getUriForFile(JtwxCertificateActivity.this,
                    getPackageName()+".provider",   //注意：这里的authority要和Manifest中配置的一致
                    outpuFile);

        } else {
            imageUri = Uri.fromFile(outpuFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size image to imageUri and returns no
        // bitmap in the result intent, which is why the camera branch below reads imageUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RequestCode.REQUEST_CAMERA.getIndex());
    }

    //打开相册
    public void startGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The gallery result carries the chosen image's Uri in the result intent's data, not in
        // imageUri.
        startActivityForResult(intent, RequestCode.REQUEST_GALLERY.getIndex());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // On cancel or an unknown request code, neither branch runs and the photo picked before
            // stays.
            Bitmap mBitmap = null;
            if (requestCode == RequestCode.REQUEST_CAMERA.getIndex() && resultCode == Activity.RESULT_OK) {
                // Depends on imageUri matching the Uri that dispatchTakePictureIntent handed to
                // the camera, or the one restored in onCreate.
                mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                Log.i("imgUri",imageUri.toString());
            }else if (requestCode == RequestCode.REQUEST_GALLERY.getIndex() && resultCode == Activity.RESULT_OK) {
                // A gallery result with no intent ends silently, without the failure toast.
                if (data == null) {
                    return;
                }
                mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                Log.i("imgUri",data.getData().toString());
            }
            // A toast is shown only for a successful camera or gallery result that still decoded
            // to nothing. Cancelled results and other request codes return quietly.
            if (mBitmap == null) {
                if (resultCode == Activity.RESULT_OK
                        && (requestCode == RequestCode.REQUEST_CAMERA.getIndex()
                        || requestCode == RequestCode.REQUEST_GALLERY.getIndex())) {
                    toastMsg("图片读取失败，请重新拍摄或选择");
                }
                return;
            }

            // Routing codes: 2 means the back image was stored in idCardBackBitmap, 1 means the
            // image was stored in bitMap. Listeners read the matching field.
            if(isIdCardBack){
                idCardBackBitmap=mBitmap;
                onPickPhotoEnd.onPickEnd(2);
            }else{
                bitMap = mBitmap;
                onPickPhotoEnd.onPickEnd(1);
            }

        } catch (IOException e) {
            e.printStackTrace();
            toastMsg("图片读取失败，请重新拍摄或选择");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
