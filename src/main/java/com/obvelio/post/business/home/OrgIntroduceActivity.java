/*
 * Shows a promotional image for one training category and offers a button that opens the customer
 * service screen. The category comes from the "trainingCategoryId" extra. initView maps it to a
 * toolbar title and an image URL, which Glide then loads.
 */
package com.obvelio.post.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvelio.post.R;
import com.obvelio.post.business.mine.KefuActitivy;
import com.obvelio.post.mvpbase.NormalActivity;

public class OrgIntroduceActivity extends NormalActivity {

    String url;

    ImageView imgOrgIntroduce;
    Button btnMoreInfo;

    private int system;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_org_introduce);
        // Defaults to -1 when the extra is absent, which matches none of the branches in initView.
        system = getIntent().getIntExtra("trainingCategoryId", -1);
        initView();
    }

    private void initView() {
        imgOrgIntroduce = findViewById(R.id.img_org_introduce);

        // Pick the title and promo image by training category id
        if (system==10){
            setToolbarTitle("适岗培训推广");
            url = "http://assets.training-app.example/common/suit_introduce.png";
        }else if (system==1 || system==2){
            // Reached for category 1 or 2, which share this title and image.
            setToolbarTitle("安全教育推广");
            url = "http://assets.training-app.example/common/aqjy_introduce.png";
        }else  if (system==11){
            setToolbarTitle("专题教育推广");
            url = "http://assets.training-app.example/common/ztjy_introduce.png";
        }else if (system==3){
            setToolbarTitle("继续教育推广");
            url = "http://assets.training-app.example/common/jxjy_introduce.png";
        }else if (system==4){
            setToolbarTitle("从业初培推广");
            url = "http://assets.training-app.example/common/cycp_introduce.png";
        }else if (system==7){
            setToolbarTitle("企业培训推广");
            url = "http://assets.training-app.example/common/qypx_introduce.png";
        }


        // For an id other than 1, 2, 3, 4, 7, 10 or 11, url keeps its null default and no toolbar
        // title is set here.
        Glide.with(this).load(url).into(imgOrgIntroduce);

        btnMoreInfo = findViewById(R.id.btn_more_info);
        btnMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens KefuActitivy with no extras, whatever the category.
                Intent intent = new Intent(OrgIntroduceActivity.this, KefuActitivy.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
