/*
 * Course review screen. It reads a courseware id from the launching intent's "course_id" extra,
 * shows a star rating and a text box with a live character count, and posts a
 * SubmitAppraiseRequest through HttpApis on submit. The request carries the logged-in user's suId
 * from MyApplication, the rating's star step and the typed text. On success a toast is shown and
 * the activity finishes; on error the ProgressDispose base handling runs.
 */
package com.obvelio.post.business.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.mine.bean.SubmitAppraiseRequest;
import com.obvelio.post.customview.RatingBar;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;

/**
 * 课程评价
 */
public class AppraiseActivity extends NormalActivity implements TextWatcher {
    RatingBar fragRbStars;
    EditText etAppraiseInput;
    TextView tvAppriseDigitsNum;
    Button btnSubmitAppraise;
    /**
     * Taken once from the launching intent in onCreate and sent unchanged with the review.
     */
    private String coursewareId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_appraise);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        coursewareId = intent.getStringExtra("course_id");
        initView();
    }

    private void initView() {
        setToolbarTitle("评价课程");
        fragRbStars = findViewById(R.id.frag_rb_stars);
        etAppraiseInput = findViewById(R.id.et_appraise_input);
        etAppraiseInput.addTextChangedListener(this);
        tvAppriseDigitsNum = findViewById(R.id.tv_apprise_digits_num);
        btnSubmitAppraise = findViewById(R.id.btn_submit_appraise);
        btnSubmitAppraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the request is built and sent.
                hideKeyboard();
                submitAppraise();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void submitAppraise() {
        SubmitAppraiseRequest request = new SubmitAppraiseRequest();
        request.setCoursewareId(coursewareId);
        // Needs a login result on MyApplication; the reviewer's suId comes from it.
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setLevel(fragRbStars.getStarStep());
        // The text is sent as typed, without trimming.
        request.setContent(etAppraiseInput.getText().toString());

        HttpApis.httpPost(request, this, new ProgressDispose<Object>() {
            @Override
            public void onNext(Object o) {
                toastMsg("评价成功。");
                AppraiseActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Empty because TextWatcher requires it; only afterTextChanged updates the counter.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length over 500, so 12 characters give "12/500". This line only
        // reports the count.
        tvAppriseDigitsNum.setText(s.toString().length() + "/500");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
