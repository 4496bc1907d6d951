/*
 * Shows the logged-in user's profile as a six-row list and lets the user change the avatar, open
 * the phone-number and password screens, or log out. Every displayed value is read from the login
 * result held on MyApplication, and the avatar URL is also copied into headUrl, which the list
 * reads each time it rebinds. A new avatar comes from the camera or the gallery through activity
 * result launchers. It is turned into a string by BitmapUtil and posted by uploadHeadImg, and the
 * URL returned by the server is written back to the login result and the list. The camera path
 * writes its photo to a file whose Uri is kept in imageUri and survives recreation of the
 * activity.
 */
package com.obvelio.post.business.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.login.EditPasswordActivity;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.business.mine.bean.UploadHeadImgRequest;
import com.obvelio.post.business.token.QuitTokenRequest;
import com.obvelio.post.customview.FlipShareView;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.customview.ShareItem;
import com.obvelio.post.dialog.AlertDialogFragment;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.BitmapUtil;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.RequestCode;
import com.obvelio.post.utils.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

public class PersonalInfoActivity extends NormalActivity {

    RecyclerView rvPersonalInfo;
    Button btnQuitLogin;
    PersonalInfoAdapter adapter;
    /**
     * Avatar URL bound by row 0; set from the login result in onCreate and replaced after a
     * successful upload.
     */
    String headUrl;
    /**
     * Encoded image produced by BitmapUtil from the chosen picture; it must be set before
     * uploadHeadImg runs, which sends it with a data-URI prefix.
     */
    private String headBitMapStr;
    /**
     * Where the camera is told to write its photo; the camera callback reads the picture back from
     * here rather than from the result intent.
     */
    Uri imageUri;

    // Result launchers must be registered before the activity is started
    private final ActivityResultLauncher<Intent> takePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            try {
                // A cancelled capture returns a code other than RESULT_OK, so nothing is read or
                // uploaded.
                if (result.getResultCode() == RESULT_OK){
                    Bitmap uri = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    headBitMapStr = BitmapUtil.transImage(70, uri, 0);
                    uploadHeadImg();
                }
            } catch (IOException e) {
                e.printStackTrace();
                toastMsg("读取图片失败");
            }
        }
    });

    private final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Guards the callback before the result code is read; a cancelled pick simply fails
            // the RESULT_OK check below.
            if (result == null){
                return;
            }
            try {
                if (result.getResultCode() == RESULT_OK){
                    // For ACTION_GET_CONTENT the picked image's Uri is the data of the returned
                    // intent, not an extra.
                    Uri uri = result.getData().getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),uri);
                    headBitMapStr = BitmapUtil.transImage(70, bitmap, 0);
                    uploadHeadImg();
                }
            } catch (IOException e) {
                e.printStackTrace();
                toastMsg("读取图片失败");
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output Uri saved in onSaveInstanceState, so a photo taken while the
        // activity was recreated can still be read in the camera callback.
        if (savedInstanceState != null){
            imageUri = savedInstanceState.getParcelable("image_uri");
        }

        setBaseContentView(R.layout.activity_personal_info);
        setToolbarTitle("个人信息");
        // Read before initView so the adapter's first bind of row 0 already has the URL.
        headUrl = MyApplication.mApplication.getLoginResult().getHeadPortrait();
        initView();
    }

    /**
     * Sets up the list and the logout button; the adapter needs no data of its own because each
     * bind reads from the activity and MyApplication.
     */
    private void initView() {
        rvPersonalInfo = findViewById(R.id.rv_personal_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvPersonalInfo.setLayoutManager(linearLayoutManager);
        rvPersonalInfo.addItemDecoration(new RecyclerViewDivider(this ,LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divider_app)));

        adapter = new PersonalInfoAdapter();
        rvPersonalInfo.setAdapter(adapter);
        btnQuitLogin = findViewById(R.id.btn_quit_login);
        btnQuitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitLogin();
            }
        });
    }

    /**
     * Lays out a fixed six-position list: positions 0, 1, 2, 4 and 5 are rows, and position 3 is a
     * grey 15dp spacer separating the phone and password rows from the rest.
     */
    class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoViewHolder> {

        @Override
        public PersonalInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 inflates the row layout; the only other type, -1, is the spacer built in
            // code, which has no id and no child views.
            if (viewType == 1){
                return new PersonalInfoViewHolder(LayoutInflater.from(PersonalInfoActivity.this).inflate(R.layout.item_personal_info, null));
            }else {
                View view = new View(PersonalInfoActivity.this);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(PersonalInfoActivity.this, 15)));
                view.setBackgroundColor(getResources().getColor(R.color.divider_f8f8f8));
                return new PersonalInfoViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(PersonalInfoViewHolder holder, int position) {
            // The spacer holder's fields were looked up in a plain View, so they hold nothing to
            // bind and are skipped.
            if (getItemViewType(position) == -1){
                return;
            }

            // Holders are recycled, so every bind first hides the three optional views and each
            // row then shows just the ones it uses; without this a reused holder could keep the
            // avatar or arrow of another row.
            holder.imgHead.setVisibility(View.GONE);
            holder.imgArrow.setVisibility(View.GONE);
            holder.tvItemValue.setVisibility(View.GONE);
            switch (position){
                case 0:
                    holder.imgHead.setVisibility(View.VISIBLE);
                    // When headUrl is null Glide shows the fallback image, and when loading fails
                    // it shows the error image, so the avatar slot is never left empty.
                    Glide.with(PersonalInfoActivity.this).load(headUrl).error(R.mipmap.head_deafult)
                            .fallback(R.mipmap.head_deafult).circleCrop().into(holder.imgHead);
                    holder.tvItemName.setText("头像");
                    break;
                case 1:
                    holder.tvItemValue.setVisibility(View.VISIBLE);
                    holder.tvItemValue.setText(MyApplication.mApplication.getLoginResult().getUserName());
                    holder.tvItemName.setText("昵称");
                    break;
                case 2:
                    holder.tvItemValue.setVisibility(View.VISIBLE);
                    holder.tvItemName.setText("性别");
                    int sex = MyApplication.mApplication.getLoginResult().getSex();
                    // Gender code 1 shows male, 2 shows female, and any other value leaves the
                    // field blank.
                    holder.tvItemValue.setText(sex == 1 ? "男" : (sex == 2 ? "女" : ""));
                    break;
                case 4:
                    holder.imgArrow.setVisibility(View.VISIBLE);
                    holder.tvItemValue.setVisibility(View.VISIBLE);
                    // The phone number is masked by PublicUtils before display.
                    holder.tvItemValue.setText(PublicUtils.hidePhoneNum(MyApplication.mApplication.getLoginResult().getMobilePhone()));
                    holder.tvItemName.setText("手机号");
                    break;
                case 5:
                    holder.imgArrow.setVisibility(View.VISIBLE);
                    holder.tvItemName.setText("修改密码");
                    break;

            }

            // The listener captures this bind's position; rows 1 and 2 match no branch, so tapping
            // them does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 5){
                        Intent intent = new Intent(PersonalInfoActivity.this, EditPasswordActivity.class);
                        // Passes a business_type of 1 to the password screen.
                        intent.putExtra("business_type", 1);
                        startActivity(intent);
                    } else if (position == 0){

                        // Tapping the avatar row opens a two-entry menu anchored to that row:
                        // entry 0 takes a photo and entry 1 opens the gallery, which is the index
                        // the click listener receives as pos.
                        new FlipShareView.Builder(PersonalInfoActivity.this,holder.itemView)
                                .addItem(new ShareItem("拍照"))
                                .addItem(new ShareItem("图库"))
                                .setBackgroundColor(0x60000000)
                                .setSeparateLineColor(0x11111111)
                                .create(0)
                                .setOnFlipClickListener(new FlipShareView.OnFlipClickListener() {
                                    @Override
                                    public void onItemClick(int pos) {
                                        switch (pos){
                                            case 0:
                                                RxPermissions rxPermissions = new RxPermissions(PersonalInfoActivity.this);
                                                // RxPermissions emits true only when the camera is
                                                // granted (the photo goes to the app's cache, which
                                                // needs no storage permission); a denial lands in the else branch.
                                                rxPermissions.request(Manifest.permission.CAMERA)
                                                        .subscribe(new Consumer<Boolean>() {
                                                            @Override
                                                            public void accept(Boolean aBoolean) {
                                                                // Only when the camera permission is granted is the
                                                                // capture intent started; otherwise the user is told
                                                                // to enable it in system settings.
                                                                if (aBoolean){
                                                                    dispatchTakePictureIntent();
                                                                } else {
                                                                    toastMsg("已经拒绝了相机或数据读写授权,如需要重新开启请前往当前手机设置的授权管理中打开相机或数据读写权限");
                                                                }
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {
                                                                // Errors from the permission request are only
                                                                // logged.
                                                                Log.i("err", throwable.getMessage());
                                                            }
                                                        });

                                                break;
                                            case 1:
                                                // The gallery path asks for no runtime permission
                                                // before opening the picker.
                                                startGalleryIntent();
                                                break;
                                        }
                                    }
                                    @Override
                                    public void dismiss() {

                                    }
                                });
                    } else if (position == 4){
                        // The phone row opens the screen for changing the bound number.
                        Intent intent = new Intent(PersonalInfoActivity.this, ResetMobilePhoneActivity.class);
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is fixed at six, matching the positions handled in onBindViewHolder and
            // getItemViewType.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 3 is the only spacer; changing the row set means updating this, the count
            // and the bind switch together.
            if (position == 3){
                return -1;
            } else {
                return 1;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks for confirmation, then ends the session and returns to the login screen.
     */
    private void quitLogin(){
        FragmentDialogUtil.showAlertDialog(PersonalInfoActivity.this, "提示", "您确定要退出登录吗？",
                "确定", "取消", true, new AlertDialogFragment.AbDialogOnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {

                        // With no token there is no server session to end, so the login result and the saved password
                        // are cleared and the login screen opens without a request.
                        if (MyApplication.mApplication.getToken() == null){
                            MyApplication.mApplication.setLoginResult(null);
                            SPUtils.put(PersonalInfoActivity.this, "key_password", "");
                            startActivity(new Intent(PersonalInfoActivity.this, LoginActivity.class));
                            finish();
                            return;
                        }
                        // With a token present, the server session is closed first, and local
                        // state is cleared only once the request succeeds.
                        String token = MyApplication.mApplication.getToken();
                        QuitTokenRequest request = new QuitTokenRequest(token);
                        HttpApis.httpPost(request, PersonalInfoActivity.this, new ProgressDispose<Object>(PersonalInfoActivity.this, "退出登录中。。。"){
                            @Override
                            public void onNext(Object o) {

                                // Clears the shared login result and blanks the saved password,
                                // then opens the login screen and finishes, so the user cannot go
                                // back to this screen.
                                MyApplication.mApplication.setLoginResult(null);
                                SPUtils.put(PersonalInfoActivity.this, "key_password", "");
                                startActivity(new Intent(PersonalInfoActivity.this, LoginActivity.class));
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the base ProgressDispose handling runs and the user
                                // stays logged in on this screen.
                                super.onError(e);
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {

                    }
                });
    }

    /**
     * Looks up the row's four views once; in the spacer holder all four stay null.
     */
    static class PersonalInfoViewHolder extends RecyclerView.ViewHolder{
        TextView tvItemName;
        ImageView imgArrow;
        ImageView imgHead;
        TextView tvItemValue;
        public PersonalInfoViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            imgArrow = itemView.findViewById(R.id.img_info_arrow);
            imgHead = itemView.findViewById(R.id.img_info_head);
            tvItemValue = itemView.findViewById(R.id.tv_item_value);
        }
    }

    /**
     * Posts the encoded avatar for the current user; on success the new URL updates the shared
     * login result, which other screens read, and this list.
     */
    private void uploadHeadImg(){

        UploadHeadImgRequest request = new UploadHeadImgRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        // The encoded string is sent as a data URI carrying a base64 JPEG prefix.
        request.setFileImage("data:image/jpg;base64,"+headBitMapStr);
        HttpApis.httpPost(request, this, new ProgressDispose<String>(this, "上传头像中。。。"){
            @Override
            public void onNext(String s) {
                // Drops the first and last character of the response, so a response such as a URL
                // wrapped in quote marks yields the bare URL.
                String headimg = s.substring(1, s.length() - 1);
                MyApplication.mApplication.getLoginResult().setHeadPortrait(headimg);
                headUrl = headimg;
                // Rebinding the list makes row 0 load the new headUrl through Glide.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    /**
     * Prepares a fresh output file in the app's external cache and starts the camera with a Uri
     * pointing at it.
     */
    private void dispatchTakePictureIntent(){
        File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        try {
            // Removes a photo left by an earlier capture so the camera writes a new file at the
            // same path.
            if (outputImage.exists()){
                outputImage.delete();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= 24){
            imageUri = FileProvider.getUriForFile(PersonalInfoActivity.this, getPackageName() + ".provider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full-size photo to imageUri, which the
        // camera callback later reads.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        takePictureLauncher.launch(takePictureIntent);
    }

    /**
     * Lets the user pick any image from an app that handles ACTION_GET_CONTENT; the result arrives
     * in galleryLauncher.
     */
    private void startGalleryIntent(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.setType("image/*");// 设置类型
        galleryLauncher.launch(intent);
    }

    /**
     * Handles results delivered with the camera and gallery request codes from RequestCode, doing
     * the same decode and upload as the launcher callbacks; read failures are only logged here,
     * without a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The camera case reads from imageUri, so it depends on that field having been set or
            // restored.
            if (requestCode == RequestCode.REQUEST_CAMERA.getIndex()) {
                if (resultCode == RESULT_OK) {
                    Bitmap uri = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    headBitMapStr = BitmapUtil.transImage(70, uri, 0);
                    uploadHeadImg();
                }
            } else if (requestCode == RequestCode.REQUEST_GALLERY.getIndex()){
                if (resultCode == RESULT_OK) {
                    if (data == null){
                        return;
                    }
                    Uri uri = data.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),uri);
                    headBitMapStr = BitmapUtil.transImage(70, bitmap, 0);
                    uploadHeadImg();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera output Uri so onCreate can restore it if the activity is
        // recreated while the camera is open.
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
