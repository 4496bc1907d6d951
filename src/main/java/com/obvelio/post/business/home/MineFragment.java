/*
 * Builds the "mine" tab. Each time the fragment resumes it looks up its header and menu views and
 * shows either the user name and a round avatar from the application's stored login result, or a
 * login prompt when there is none. It then attaches itself as the click listener for every entry.
 * Clicks are routed by view id into a single Intent. The profile, order, collection and course
 * card entries send a user with no login result to the login screen instead. Login state is read
 * from the shared application object at every resume and every click, not kept in this fragment.
 */
package com.obvelio.post.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.business.login.SimpleWebViewActivity;
import com.obvelio.post.business.mine.AboutUsActivity;
import com.obvelio.post.business.mine.KefuActitivy;
import com.obvelio.post.business.mine.PersonalInfoActivity;
import com.obvelio.post.business.order.PlatOrderActivity;
import com.obvelio.post.fragment.BaseFragment;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    MainPagePresenter presenter;

    RelativeLayout rlTop;
    TextView tvName;
    ImageView imgHead;

    TextView tvCourseCard;
    TextView tvKefu;
    TextView tvAbout;
    TextView tvMyOrder;
    TextView tvMyCollect;
    TextView tvGuide;

    /**
     * Creates the fragment and assigns the presenter field directly on the new instance rather
     * than through the fragment's argument bundle.
     */
    public static MineFragment getInstance(MainPagePresenter presenter) {
        MineFragment fragment = new MineFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View inflateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_mine, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Runs on every resume, so views are looked up and listeners attached again each time and the
     * header follows the current login result. isLogin must match whether getLoginResult() is
     * non-null, because the logged-in branch reads from it.
     */
    private void initView(boolean isLogin) {
        rlTop = findViewById(R.id.rl_top);
        rlTop.setOnClickListener(this);

        tvName = findViewById(R.id.tv_name);
        imgHead = findViewById(R.id.img_head);

        if (isLogin) {
            tvName.setText("用户名：" + MyApplication.mApplication.getLoginResult().getUserName());
            // Glide's fallback covers a null avatar URL and error covers a failed load; both show
            // the default head, and circleCrop masks the image round.
            Glide.with(getContext()).load(MyApplication.mApplication.getLoginResult().getHeadPortrait())
                    .fallback(R.mipmap.head_deafult).error(R.mipmap.head_deafult).circleCrop()
                    .into(imgHead);
        } else {
            // When logged out, the header acts as a login prompt, and tapping it reaches
            // LoginActivity through onClick.
            tvName.setText("点击登录");
            Glide.with(getContext()).load(R.mipmap.head_deafult).circleCrop().into(imgHead);
        }

        tvCourseCard = findViewById(R.id.tv_course_card);
        tvCourseCard.setOnClickListener(this);
        tvKefu = findViewById(R.id.tv_kefu);
        tvKefu.setOnClickListener(this);
        tvAbout = findViewById(R.id.tv_about);
        tvAbout.setOnClickListener(this);
        tvMyOrder = findViewById(R.id.tv_my_order);
        tvMyOrder.setOnClickListener(this);
        tvMyCollect = findViewById(R.id.tv_my_collect);
        tvMyCollect.setOnClickListener(this);
        tvGuide = findViewById(R.id.tv_guide);
        tvGuide.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One Intent is filled by the matching branch and started at the end. Only the target
        // class differs between branches, plus the url and title extras for the guide.
        Intent intent = new Intent();

        if (view.getId() == R.id.rl_top) {
            // Gated entries check the login result at click time, so a user with no stored result
            // is sent to LoginActivity instead.
            if(MyApplication.mApplication.getLoginResult() != null){
                intent.setClass(getContext(), PersonalInfoActivity.class);
            }else{
                intent.setClass(getContext(), LoginActivity.class);
            }
        } else if (view.getId() == R.id.tv_guide) {
            // SimpleWebViewActivity receives the page to show through the "url" and "title"
            // extras.
            intent.putExtra("url", "http://static.training-app.example/app/post/guide_for_use/guid_for_use.html");
            intent.putExtra("title", "新手指南");
            intent.setClass(getContext(), SimpleWebViewActivity.class);
        } else if (view.getId() == R.id.tv_kefu) {
            intent.setClass(getContext(), KefuActitivy.class);
        } else if (view.getId() == R.id.tv_about) {
            intent.setClass(getContext(), AboutUsActivity.class);
        } else if (view.getId() == R.id.tv_my_order) {
            if(MyApplication.mApplication.getLoginResult() != null){
                intent.setClass(getContext(), PlatOrderActivity.class);
            }else{
                intent.setClass(getContext(), LoginActivity.class);
            }
        } else if (view.getId() == R.id.tv_my_collect) {
            if(MyApplication.mApplication.getLoginResult() != null){
                intent.setClass(getContext(), MyCollectCourseActivity.class);
            }else{
                intent.setClass(getContext(), LoginActivity.class);
            }
        }else if(view.getId() == R.id.tv_course_card){
            if(MyApplication.mApplication.getLoginResult() != null){
                intent.setClass(getContext(), CourseCardActivity.class);
            }else{
                intent.setClass(getContext(), LoginActivity.class);
            }
        }

        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks the header mode from the current login result. For example, after returning from
        // LoginActivity with a stored result, it is non-null and initView(true) shows the name and
        // avatar.
        if (MyApplication.mApplication.getLoginResult() != null) {
            initView(true);
        } else {
            initView(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
