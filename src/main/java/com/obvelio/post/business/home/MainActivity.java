/*
 * Hosts the main screen: a ViewPager2 of four tabs that cannot be swiped and is driven by a bottom
 * RadioGroup, with one MainPagePresenter shared by every tab. The activity is the presenter's
 * view, so each result callback is routed to the fragment that shows it or starts the matching
 * screen. onCreate registers with EventBus and builds the tabs before starting the presenter's
 * permission, token and category requests, so the fragment fields are set before any request
 * begins. EventBus events switch to the find-course tab or send the user back to login, and the
 * back key asks for confirmation before leaving.
 */
package com.obvelio.post.business.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.obvelio.post.AtyContainer;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.Banner;
import com.obvelio.post.business.home.bean.MainActivityEvent;
import com.obvelio.post.business.home.bean.MyCourse;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.business.qypx.QypxPlanListActivity;
import com.obvelio.post.business.sgpx.course.CourseListActivity;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.mvpbase.BaseMvpActivity;
import com.obvelio.post.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseMvpActivity<MainPagePresenter> implements
        RadioGroup.OnCheckedChangeListener,
        MainPageContact.IMainPageView
{
    ViewPager2 viewpager;
    RadioGroup radioGroup;

    IndexFragment indexFragment;
    FindCourseFragment findCourseFragment;
    CourseFragment courseFragment;
    MineFragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs get the presenter only through getInstance, so restored copies would have none;
        // nothing is restored and the pager shows the new instances built in initViews.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        // Registered before the tabs exist so events they post reach receiveEventMessage;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initViews();

        // Requests start only after initViews, so onGetCourseDimensionSuccess and the other
        // callbacks find the fragment fields already assigned.
        presenter.checkPermissions(this);
        presenter.checkToken();
        presenter.refreshToken();
        presenter.getCourseDimension(this);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    private void initViews(){
        viewpager = findViewById(R.id.viewpager);
        // With swiping off, only the radio group changes pages.
        viewpager.setUserInputEnabled(false);
        viewpager.setOffscreenPageLimit(1);
        // The pager saves no state, in line with the null passed to super.onCreate.
        viewpager.setSaveEnabled(false);

        radioGroup = findViewById(R.id.rg_bottom);

        List<Fragment> fragList = new ArrayList<>();

        // Every tab gets the same presenter object, so requests from the tabs and their callbacks
        // go through one instance.
        indexFragment = IndexFragment.getInstance(presenter);
        fragList.add(indexFragment);
        findCourseFragment = FindCourseFragment.getInstance(presenter);
        fragList.add(findCourseFragment);
        courseFragment = CourseFragment.getInstance(presenter);
        fragList.add(courseFragment);
        mineFragment = MineFragment.getInstance(presenter);
        fragList.add(mineFragment);

        MainPageAdapter adapter = new MainPageAdapter(this, fragList);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);

        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected MainPagePresenter createPresenter() {
        return new MainPagePresenter(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.rb_index){
            viewpager.setCurrentItem(0, true);
        }else if(checkedId == R.id.rb_find_course){
            viewpager.setCurrentItem(1, true);
        }else if(checkedId == R.id.rb_course){
            viewpager.setCurrentItem(2, true);
        }else {
            // Any id other than the first three lands on page 3.
            viewpager.setCurrentItem(3, true);
        }
    }

    /**
     * Returns the instances built in initViews instead of creating new ones, so the activity's
     * fragment fields are the same objects the pager shows.
     */
    static class MainPageAdapter extends FragmentStateAdapter {

        private List<Fragment> fragments;

        public MainPageAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    /**
     * Event code 1 selects the find-course tab through the radio group, which triggers
     * onCheckedChanged. Code 2 finishes the other activities, opens login with the event's filter
     * as token_error and closes this screen. Any other code only hides the keyboard.
     */
    @Subscribe
    public void receiveEventMessage(MainActivityEvent eventMessage){
        hideKeyboard();

        if(eventMessage.getEventCode() == 1){
            radioGroup.check(R.id.rb_find_course);
        }else if(eventMessage.getEventCode() == 2){

            AtyContainer.getInstance().finishOtherActivitys();

            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("token_error", eventMessage.getFilter());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void showBanner(List<Banner> banners) {
        indexFragment.setBannerData(banners);
    }

    @Override
    public void onGetCourseDimensionSuccess() {
        // Each tab checks whether its views exist; a tab whose view is not created yet builds its
        // categories during its own view setup instead.
        indexFragment.showCourseDimension();
        findCourseFragment.showCourseDimension();
    }

    @Override
    public void onGetFirstPageSuccess() {
        indexFragment.setAdapter();
    }

    @Override
    public void onGetFirstPageFailed(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void directToEnterprise() {
        Intent intent = new Intent(this, QypxPlanListActivity.class);
        startActivity(intent);
    }

    @Override
    public void directToOrgIntroduce(int trainingCategoryId) {
        indexFragment.directToOrg(trainingCategoryId);
    }

    @Override
    public void directToSuitPost() {
        Intent intent = new Intent(this, CourseListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onGetBoughtSuccess(List<MyCourse> courseList) {
        courseFragment.setCourse(courseList);
    }

    @Override
    public void onGEtBoughtFailed(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void directToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // The confirm button runs the default back handling, which finishes this activity; cancel
        // only closes the dialog.
        DialogUtils.showAlert(this, "提示", "确定退出该应用吗？", true,
                "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // MainActivity.super is needed because a plain super here would refer to
                        // the anonymous listener.
                        MainActivity.super.onBackPressed();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
