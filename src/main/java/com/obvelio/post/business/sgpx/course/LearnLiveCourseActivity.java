/*
 * Shows one live course chosen by the "course" intent extra: a cover image, name, progress and
 * class hours, and three pages (curriculum, introduction, appraisals) switched only by a bottom
 * radio group. The course details are loaded once after the views exist and are handed to the
 * curriculum and introduction fragments. Appraisal loading and submission are driven by EventBus
 * messages from the fragments; results are pushed back into the appraisal fragment. The page
 * number of the appraisal list is kept here and advanced only by successful load-more requests.
 */
package com.obvelio.post.business.sgpx.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.course.bean.AppraiseRequest;
import com.obvelio.post.business.sgpx.course.bean.AppraiseResult;
import com.obvelio.post.business.sgpx.course.bean.AppriseData;
import com.obvelio.post.business.sgpx.course.bean.CourseDetailsRequest;
import com.obvelio.post.business.sgpx.course.bean.LearnCourseEvent;
import com.obvelio.post.business.sgpx.course.bean.LiveCourseDetails;
import com.obvelio.post.business.sgpx.course.bean.SubmitAppraiseRequest;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourse;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.http.TypeToken;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself on EventBus in onCreate and unregisters in onDestroy, so event handlers only
 * run while the activity is alive.
 */
public class LearnLiveCourseActivity extends NormalActivity implements RadioGroup.OnCheckedChangeListener{

    ViewPager2 viewPager;
    RadioGroup rgLiveBottom;

    ImageView imgCourseCover;

    TextView tvLiveCourseName;
    TextView tvLiveCourseProcess;
    TextView tvLiveCourseHours;
    TextView tvLiveCourseType;

    LiveCurriculumFragment curriculumsFragment;
    IntroduceFragment introduceFragment;
    AppraiseFragment appraiseFragment;

    /**
     * Page size sent with every appraisal list request.
     */
    private int requestAppraisePageSize = 20;
    /**
     * Last appraisal page loaded; reset to 1 by initial load and refresh, and moved forward only
     * when a load-more completes.
     */
    private int requestAppraisePageNo = 1;

    private SuitPostCourse course;
    private LiveCourseDetails courseDetails;
    private SubmitAppraiseRequest submitAppraiseRequest;   //提交课程评价的数据；
    /**
     * Holds the appraisal list subscriptions so onDestroy can dispose them before their callbacks
     * touch the fragments.
     */
    private final CompositeDisposable appraiseDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_live_course);
        // Registered before any request starts, so fragment events sent while the page loads are
        // received.
        EventBus.getDefault().register(this);
        // Must run before initView: initView reads course, and initViewPager hands
        // submitAppraiseRequest to the appraisal fragment.
        initData();
        initView();
        // Runs last because its success callback writes into the fragments and tvLiveCourseHours
        // created by initView.
        getLiveCourseDetails();
    }

    private void initData(){
        receiveData();
        // Built once with the logged-in user and the course keys, then shared with the appraisal
        // fragment, which fills in the rest before it asks for a submit.
        submitAppraiseRequest = new SubmitAppraiseRequest();
        submitAppraiseRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        submitAppraiseRequest.setSoId(course.getSoId());
        submitAppraiseRequest.setTrainingAgencySoId(course.getTrainingAgencySoId());   //培训机构
        submitAppraiseRequest.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        submitAppraiseRequest.setTrainingPlanId(course.getTrainingPlanId());
        submitAppraiseRequest.setCoursewareId(course.getCoursewareId());
    }

    private void receiveData(){
        Intent i = getIntent();
        if(i == null){
            return;
        }
        // The caller must pass a SuitPostCourse under the "course" key; later steps read it
        // without a null check.
        course = (SuitPostCourse) i.getSerializableExtra("course");
    }

    private void initView(){
        imgCourseCover = findViewById(R.id.img_course_cover);
        Glide.with(this).load(course.getCoverUrl()).into(imgCourseCover);

        viewPager = findViewById(R.id.vp_live_pager);
        tvLiveCourseName = findViewById(R.id.tv_live_course_name);
        tvLiveCourseName.setText(course.getCoursewareName());
        tvLiveCourseProcess = findViewById(R.id.tv_live_course_process);
        // Progress in percent: learned seconds times 100, divided by total seconds with scale 2,
        // e.g. 1800 of 3600 seconds passes 180000 and 3600 to PublicUtils.divide.
        tvLiveCourseProcess.setText("进度："+PublicUtils.divide(course.getLearnedTrainingHoursSecond()*100,course.getTrainingHoursSecond(), 2) + "%");
        tvLiveCourseHours = findViewById(R.id.tv_live_course_hours);
        // Integer division by the credit unit and then by 60, with the unit defaulting to "60"
        // when null; e.g. 7200 seconds gives 7200 / 60 / 60 = 2 class hours. This text is replaced
        // once the course details arrive.
        tvLiveCourseHours.setText(course.getTrainingHoursSecond() / Integer.parseInt(course.getCreditHoursUnit() == null ? "60" : course.getCreditHoursUnit()) / 60 + "课时");
        tvLiveCourseType = findViewById(R.id.tv_live_course_type);
        tvLiveCourseType.setText("直播");
        rgLiveBottom = findViewById(R.id.rg_live_bottom);
        rgLiveBottom.setOnCheckedChangeListener(this);

        initViewPager();
    }

    private void initViewPager(){
        // Swiping is off, so the page changes only through onCheckedChanged.
        viewPager.setUserInputEnabled(false);
        // With a limit of 2, all three pages are kept alive beside the current one, so each
        // fragment keeps its state when the tab changes.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragmentList = new ArrayList<>();
        // List order is the page index used in onCheckedChanged: 0 curriculum, 1 introduction, 2
        // appraisals.
        // After recreation the pager restores its own fragments, so those instances are reused.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("f0");
        curriculumsFragment = restored instanceof LiveCurriculumFragment ? (LiveCurriculumFragment) restored : LiveCurriculumFragment.getInstance(null);
        fragmentList.add(curriculumsFragment);
        restored = getSupportFragmentManager().findFragmentByTag("f1");
        introduceFragment = restored instanceof IntroduceFragment ? (IntroduceFragment) restored : IntroduceFragment.getInstance(new Bundle());
        fragmentList.add(introduceFragment);
        restored = getSupportFragmentManager().findFragmentByTag("f2");
        appraiseFragment = restored instanceof AppraiseFragment ? (AppraiseFragment) restored : AppraiseFragment.getInstance(null);
        // Set on both new and restored fragments, because a restored instance does not carry the
        // request built in this run.
        appraiseFragment.setSubmitAppraiseRequest(submitAppraiseRequest);
        fragmentList.add(appraiseFragment);
        PagerAdapter adapter = new PagerAdapter(this, fragmentList, this);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LearnCourseEvent event){
        // The event code selects the appraisal business type used by getAppraiseList: 1 first
        // load, 2 load more, 3 refresh after a submit.
        if(event.getCode() == 10008){            // 加载评价列表；
            getAppraiseList(1);
        }
        else if(event.getCode() == 10009){       // 提交评价；
            submitAppraise();
        }
        else if(event.getCode() == 10002){       // 加载更多评价；
            getAppraiseList(2);
        }else if(event.getCode() == 10003){      // 刷新评价列表；
            Log.i("test", "收到查询评价列表指令");
            getAppraiseList(3);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.rb_live_list){
            viewPager.setCurrentItem(0);
        }else if(checkedId == R.id.rb_live_introduce){
            viewPager.setCurrentItem(1);
        }
        else if(checkedId == R.id.rb_live_appraise){
            viewPager.setCurrentItem(2);
        }
    }

    private void getLiveCourseDetails(){
        // Copies the course keys and the current user into the details request.
        CourseDetailsRequest request = new CourseDetailsRequest(2);
        request.setCoursewareId(course.getCoursewareId());
        request.setSoId(course.getSoId());
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setTrainingAgencySoId(course.getTrainingAgencySoId());
        request.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        request.setTrainingPlanId(course.getTrainingPlanId());
        HttpApis.httpPost(request, this, new ProgressDispose<LiveCourseDetails>(this, "加载中。。。") {
            @Override
            public void onNext(LiveCourseDetails liveCourseDetails) {
                // Stored here, while the fragments get the data they display directly.
                courseDetails = liveCourseDetails;
                curriculumsFragment.setLiveCourseDetails(liveCourseDetails, course);
                introduceFragment.setIntroduceInfo(course.getDescription());
                // The hours label now shows the number of curriculum entries, e.g. a list of 5
                // shows "5课时"; a missing list shows 0.
                if(liveCourseDetails.getCurriculumDataList() == null){
                    tvLiveCourseHours.setText("0课时");
                }else{
                    tvLiveCourseHours.setText(liveCourseDetails.getCurriculumDataList().size() + "课时");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * businessType 1 and 3 request page 1 and reset the counter; 2 requests the next page. The
     * counter moves only in onComplete, so a failed load-more asks for the same page again next
     * time.
     */
    public void getAppraiseList(int businessType){
        TypeToken<AppraiseResult> typeToken = TypeToken.get(AppraiseResult.class);
        AppraiseRequest request = new AppraiseRequest();
        request.setSoId(course.getSoId());
        request.setCoursewareId(course.getCoursewareId());
        request.setTrainingAgencySoId(course.getTrainingAgencySoId());
        request.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        request.setTrainingPlanId(course.getTrainingPlanId());
        if(businessType == 1 || businessType == 3){    // 获取所有评价 或者是 提交评价之后刷新评价列表；
            requestAppraisePageNo = 1;    //两种情况下表示，获取列表，所以置为 1 ；
            request.setPageNo(1);
        }else{
            // E.g. after the first load the counter is 1, so load-more asks for page 2; after it
            // completes the counter is 2 and the next asks for page 3.
            request.setPageNo(requestAppraisePageNo+1);
        }
        request.setPageSize(requestAppraisePageSize);
        // Results go to the fragment method that matches the business type; a null record list
        // changes nothing in the fragment.
        HttpApis.httpObservable(request, typeToken).subscribe(new Observer<AppraiseResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Each request is tracked so it can be cancelled in onDestroy.
                appraiseDisposables.add(d);
            }

            @Override
            public void onNext(AppraiseResult appraiseResult) {
                List<AppriseData> appriseDataList = appraiseResult.getRecords();
                if(appriseDataList != null){
                    if(businessType == 1){                    //第一次进入页面；
                        appraiseFragment.setAppriseDataList(appriseDataList);
                    }else if(businessType == 2){              // 上拉加载更多；
                        appraiseFragment.loadMoreAppraiseDataList(appriseDataList);
                    }else{
                        appraiseFragment.refreshAppraiseList(appriseDataList);  //刷新评价列表；
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the fragment gets an empty list through the same method as on
                // success, so it can leave its loading or refresh state.
                if(businessType == 1){
                    appraiseFragment.setAppriseDataList(new ArrayList<>());
                }else if(businessType == 2){
                    appraiseFragment.loadMoreAppraiseDataList(new ArrayList<>());
                }else{
                    appraiseFragment.refreshAppraiseList(new ArrayList<>());
                }
            }

            @Override
            public void onComplete() {
                // Only load-more advances the counter, and only after the request ended without
                // error.
                if(businessType == 2){
                    requestAppraisePageNo ++;
                }
            }
        });

    }

    /**
     * Sends the shared request that the appraisal fragment has filled; on success it shows a toast
     * and tells the fragment, on failure ProgressDispose handles the error.
     */
    public void submitAppraise(){
        HttpApis.httpPost(submitAppraiseRequest, this, new ProgressDispose<Object>() {
            @Override
            public void onNext(Object o) {
                ToastUtil.show(LearnLiveCourseActivity.this, "提交评价成功。");
                appraiseFragment.onSubmitAppraiseSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any appraisal requests still in flight so they cannot write to fragments of a
        // destroyed activity.
        appraiseDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves the three prebuilt fragments by position instead of creating new ones.
     */
    static class PagerAdapter extends FragmentStateAdapter{

        private List<Fragment> fragmentList;
        private Context context;

        public PagerAdapter(FragmentActivity fragmentActivity, List<Fragment> fragmentList, Context context) {
            super(fragmentActivity);
            this.fragmentList = fragmentList;
            this.context = context;
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the same instance each time for a position, which is why initViewPager looks
            // up restored fragments by their "f" + position tags.
            return fragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero pages instead of throwing.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }
}
