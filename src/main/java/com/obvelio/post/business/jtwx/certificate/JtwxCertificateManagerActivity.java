/*
 * Shows a fixed four-row list of certificate upload states for the logged-in user and opens the
 * upload screen for the row that is tapped. getCertificateState posts a request carrying the
 * user's suId; its result replaces states and either creates the adapter or refreshes it. Every
 * bind reads states, so the list appears only after the first response. Tapping a row launches
 * JtwxCertificateActivity with the row position plus one as its type, unless that certificate is
 * already marked uploaded. The states are fetched again whenever that screen returns.
 */
package com.obvelio.post.business.jtwx.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.certificate.request.CertificateStateRequest;
import com.obvelio.post.business.jtwx.certificate.response.CertificateStateResult;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;

public class JtwxCertificateManagerActivity extends NormalActivity {

    RecyclerView rvContent;

    CertificateAdapter adapter;

    /**
     * Null until the first response arrives. The adapter is only attached after this is set, so
     * binding and click handling always see a value.
     */
    private CertificateStateResult states;

    //上传页面返回后刷新证件状态，需在Activity启动前注册
    private final ActivityResultLauncher<Intent> uploadLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult o) {
            // Refetches whatever the result code is, so the list is refreshed after a cancelled
            // upload as well.
            getCertificateState();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.layout_single_list);

        initView();

        getCertificateState();
    }

    private void initView(){
        setToolbarTitle("证件管理");

        rvContent=findViewById(R.id.rv_content);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvContent.setLayoutManager(llm);
    }

    private void getCertificateState(){
        CertificateStateRequest request =new CertificateStateRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        HttpApis.httpPost(request, JtwxCertificateManagerActivity.this, new ProgressDispose<CertificateStateResult>(this,"数据请求中。。。"){
            @Override
            public void onNext(CertificateStateResult certificateStateResult) {
                JtwxCertificateManagerActivity.this.states=certificateStateResult;
                // The first response creates and attaches the adapter. Later responses reuse it
                // and refresh every row, because each row's text depends on a different flag in
                // states.
                if(adapter==null){
                    adapter=new CertificateAdapter();
                    rvContent.setAdapter(adapter);
                } else{
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void directToUploadCertificate(int businessCode){
        //已上传的证件不再进入上传页面
        if(businessCode==JtwxCertificateActivity.UPLOAD_ID_CARD&&states.getExistIDCard()==1){
            return;
        }else if(businessCode==JtwxCertificateActivity.UPLOAD_DRIVING_CARD&&states.getExistDrivingLicense()==1){
            return ;
        }else if(businessCode==JtwxCertificateActivity.UPLOAD_JOB_CARD&&states.getExistQualificationCertificate()==1){
            return ;
        }

        Intent intent=new Intent(JtwxCertificateManagerActivity.this,JtwxCertificateActivity.class);

        // Must use the key JtwxCertificateActivity reads in onCreate; the code must be one of its
        // UPLOAD_ constants.
        intent.putExtra("certificate_type",businessCode);

        uploadLauncher.launch(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    static class CertificateViewHolder extends RecyclerView.ViewHolder{
        TextView tvItemName;
        ImageView imgArrow;
        ImageView imgHead;
        TextView tvItemValue;

        public CertificateViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName=itemView.findViewById(R.id.tv_item_name);
            imgArrow=itemView.findViewById(R.id.img_info_arrow);
            imgHead=itemView.findViewById(R.id.img_info_head);
            tvItemValue=itemView.findViewById(R.id.tv_item_value);
        }
    }

    class CertificateAdapter extends RecyclerView.Adapter<CertificateViewHolder>{

        @NonNull
        @Override
        public CertificateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CertificateViewHolder(LayoutInflater.from(JtwxCertificateManagerActivity.this).inflate(R.layout.item_personal_info,null));
        }

        @Override
        public void onBindViewHolder(@NonNull CertificateViewHolder holder, int position) {
            // Holders are reused, so the colour is reset to blue on every bind and then switched
            // to black only for rows already uploaded.
            holder.imgHead.setVisibility(View.GONE);
            holder.imgArrow.setVisibility(View.GONE);
            holder.tvItemValue.setTextColor(getResources().getColor(R.color.live_blue));

            if(position==0) {
                holder.tvItemName.setText("身份证");
                if(states.getExistIDCard()==1){
                    //已上传
                    holder.tvItemValue.setText("已上传");
                    holder.tvItemValue.setTextColor(getResources().getColor(R.color.font_black_0));
                }else{
                    holder.tvItemValue.setText("上传");
                }
            }else if(position==1){
                holder.tvItemName.setText("驾驶证");
                if(states.getExistDrivingLicense()==1){
                    //已上传
                    holder.tvItemValue.setText("已上传");
                    holder.tvItemValue.setTextColor(getResources().getColor(R.color.font_black_0));
                }else{
                    holder.tvItemValue.setText("上传");
                }
            }else if(position==2){
                holder.tvItemName.setText("从业资格证");
                if(states.getExistQualificationCertificate()==1){
                    //已上传
                    holder.tvItemValue.setText("已上传");
                    holder.tvItemValue.setTextColor(getResources().getColor(R.color.font_black_0));
                }else{
                    holder.tvItemValue.setText("上传");
                }
            }else if(position==3){
                // The face row takes no value from states and always offers upload.
                holder.tvItemName.setText("人脸模板");
                holder.tvItemValue.setText("上传");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps rows 0 to 3 onto UPLOAD_ID_CARD through UPLOAD_FACE; for example, row 1
                    // gives 2, the driving licence.
                    directToUploadCertificate(position+1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at four to match the four position branches in onBindViewHolder.
            return 4;
        }
    }
}
