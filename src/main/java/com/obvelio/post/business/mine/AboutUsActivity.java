/*
 * About screen with three text links: privacy policy, user agreement and the company site.
 * onCreate wires all three to this activity's onClick. onClick picks the page by view id and opens
 * SimpleWebViewActivity with a "url" and a "title" extra.
 */
package com.obvelio.post.business.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvelio.post.R;
import com.obvelio.post.business.login.SimpleWebViewActivity;
import com.obvelio.post.mvpbase.NormalActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends NormalActivity implements View.OnClickListener {

    /**
     * Looked up in onCreate after setContentView. Each one routes its clicks to onClick.
     */
    TextView tv_privacy;
    TextView tv_agreement;
    TextView tv_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        tv_about = findViewById(R.id.tv_about);
        tv_about.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Ids not listed here do nothing. The first two branches name the target class in the Intent
     * constructor and the third uses setClass, so all three open the same activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_privacy) {
            Intent webView = new Intent(this, SimpleWebViewActivity.class);
            webView.putExtra("url", "https://static.example/common_zgym/privacy.html");
            webView.putExtra("title", "隐私政策");
            startActivity(webView);
        } else if (v.getId() == R.id.tv_agreement) {
            Intent webView = new Intent(this, SimpleWebViewActivity.class);
            webView.putExtra("url", "https://static.example/common_zgym/agreement.html");
            webView.putExtra("title", "用户协议");
            startActivity(webView);
        } else if (v.getId() == R.id.tv_about) {
            Intent intent = new Intent();
            intent.putExtra("url", "http://www.company.example/");
            intent.putExtra("title", "关于示例公司");
            intent.setClass(this, SimpleWebViewActivity.class);
            startActivity(intent);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
