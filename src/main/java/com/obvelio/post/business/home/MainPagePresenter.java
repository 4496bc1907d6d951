/*
 * Drives the home screen: it builds requests from the logged-in user's data, hands them to
 * MainPageModel, and turns the model's callbacks into view updates, adapters and navigation. The
 * selected course category lives in coursewareCategoryIdOne. The dimension tab adapter changes it
 * on click, and every first-page load reads it, including the reload after the course details
 * screen returns. Two repeating timers, started by checkToken and refreshToken, keep sending token
 * requests until onMvpDestroy disposes them. Actions that need a user first check MyApplication's
 * login result, and most of them send the view to login when it is absent.
 */
package com.obvelio.post.business.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.Banner;
import com.obvelio.post.business.home.bean.CompanyBaseInfo;
import com.obvelio.post.business.home.bean.CourseDimension;
import com.obvelio.post.business.home.bean.GetCourseTransInfo;
import com.obvelio.post.business.home.bean.MyCourse;
import com.obvelio.post.business.home.bean.request.BoughtCourseRequest;
import com.obvelio.post.business.home.bean.request.CompanyBaseInfoRequest;
import com.obvelio.post.business.home.bean.request.CourseDimensionRequest;
import com.obvelio.post.business.home.bean.request.GetBannersRequest;
import com.obvelio.post.business.home.bean.request.GetCourseTrainRequest;
import com.obvelio.post.business.home.bean.request.GetFirstPageCourseRequest;
import com.obvelio.post.business.home.bean.request.HasSuitPostPlanRequest;
import com.obvelio.post.business.home.bean.response.GetCourseTrainResult;
import com.obvelio.post.business.home.bean.response.GetCourseTrainsInfoResult;
import com.obvelio.post.business.home.bean.response.GetFirstPageCourseResult;
import com.obvelio.post.business.jtwx.JtwxHomeActivity;
import com.obvelio.post.business.login.bean.LoginResult;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.business.token.CheckTokenRequest;
import com.obvelio.post.business.token.CheckTokenResult;
import com.obvelio.post.business.token.RefreshTokenRequest;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.http.TypeToken;
import com.obvelio.post.mvpbase.BaseMvpPresenter;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainPagePresenter extends BaseMvpPresenter<MainPageContact.IMainPageView>
        implements MainPageContact.IMainPagePresenter {
    /**
     * The screen that created this presenter; it serves as the context for requests, dialogs and
     * launched activities.
     */
    MainActivity activity;

    private MainPageModel model;

    private CourseDimensionAdapter dimensionAdapter;

    /**
     * Id of the currently selected course category, sent with each first-page request. It starts
     * as "0" and changes when a dimension tab is clicked.
     */
    private String coursewareCategoryIdOne;

    /**
     * Runtime permissions requested together by checkPermissions; the check passes only if every
     * one of them is granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    /**
     * The four home-page course lists. They are built together on the first successful first-page
     * load, refreshed in place afterwards, and null until then.
     */
    private CourseAdapter hotCourseAdapter;
    private CourseAdapter lectureCourseAdapter;
    private CourseAdapter newCourseAdapter;
    private CourseAdapter moreCourseAdapter;
    /**
     * Filters for the bought-course request, set through the two setters and read by
     * getBoughtCourses.
     */
    private int filterBoughtType;
    private int filterLearnedState;
    /**
     * Remembers which module started getCourseTrainInfo, so the asynchronous result can decide
     * where to navigate.
     */
    private int moduleOperatePosition;

    /**
     * The timer subscriptions are kept so onMvpDestroy can dispose them. The request subscriptions
     * let each tick cancel a request still running from the previous tick.
     */
    private Disposable checkTokenTimerDisposable;
    private Disposable refreshTokenTimerDisposable;
    private Disposable checkTokenDisposable;
    private Disposable refreshTokenDisposable;

    // Registered while the activity is created: registering after it has started throws.
    ActivityResultLauncher<Intent> courseDetailsLauncher;

    /**
     * Asks for all permissions at once. ensure emits a single Boolean that is true only when every
     * permission is granted. If it is false, an alert offers to ask again: its confirm button
     * calls this method again, while cancel just closes the dialog.
     */
    public void checkPermissions(MainActivity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // A zero-delay timer gives a one-item stream for ensure to act on.
        Observable.timer(00, TimeUnit.SECONDS)
                .compose(rxPermissions.ensure(permissions))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            DialogUtils.showAlert(activity, "提示", "应用需要您授权必要的权限", false, "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    checkPermissions(activity);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds the model with this presenter as its callback target. It also registers a launcher
     * whose callback reloads the first page whenever the course details screen returns, whatever
     * its result code.
     */
    public MainPagePresenter(MainActivity activity) {
        this.activity = activity;
        coursewareCategoryIdOne = "0";
        model = new MainPageModel(this);
        courseDetailsLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult o) {
                getFirstPageCourse(activity);
            }
        });
    }

    /**
     * Every 60 seconds, because repeat resubscribes to the timer after each tick, sends a token
     * check while a user is logged in. Each tick first disposes a check still pending from the
     * last tick, so at most one check runs at a time. The response and any error are both ignored.
     */
    public void checkToken() {
        checkTokenTimerDisposable = Observable.timer(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .repeat().subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (checkTokenDisposable != null && !checkTokenDisposable.isDisposed()) {
                            checkTokenDisposable.dispose();
                            checkTokenDisposable = null;
                        }
                        // With no login result the tick sends nothing, but the timer keeps running
                        // and the next tick tries again.
                        if (MyApplication.mApplication.getLoginResult() == null) {
                            return;
                        }
                        checkTokenDisposable = HttpApis.httpObservable(new CheckTokenRequest(MyApplication.mApplication.getToken()),
                                TypeToken.get(CheckTokenResult.class))
                                .subscribe(new Consumer<CheckTokenResult>() {
                                    @Override
                                    public void accept(CheckTokenResult loginResult) throws Exception {
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                });
                    }
                });
    }

    /**
     * Same pattern as checkToken, with a period of 3 * 3600 = 10800 seconds (three hours). It
     * sends the refresh token, logs the returned user id, and ignores errors.
     */
    public void refreshToken() {
        refreshTokenTimerDisposable = Observable.timer(3 * 3600, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .repeat()
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (refreshTokenDisposable != null && !refreshTokenDisposable.isDisposed()) {
                            refreshTokenDisposable.dispose();
                            refreshTokenDisposable = null;
                        }
                        if (MyApplication.mApplication.getLoginResult() == null) {
                            return;
                        }
                        refreshTokenDisposable = HttpApis.httpObservable(new RefreshTokenRequest(MyApplication.mApplication.getRefreshToken()),
                                TypeToken.get(LoginResult.class))
                                .subscribe(new Consumer<LoginResult>() {
                                    @Override
                                    public void accept(LoginResult loginResult) throws Exception {
                                        Log.i("refreshToken", loginResult.getSuId());
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                });
                    }
                });
    }

    /**
     * Creates the dimension adapter lazily and reuses it, so its selected tab survives repeated
     * calls until onGetCourseDimension clears the cached adapter.
     */
    public void setCourseDimension(FragmentActivity context, RecyclerView rvCourseDimentaion) {
        if (dimensionAdapter == null) {
            dimensionAdapter = new CourseDimensionAdapter(context, ConstantsUtil.getTopDimensions());
        }
        rvCourseDimentaion.setAdapter(dimensionAdapter);
    }

    public void getCourseDimension(FragmentActivity context) {
        model.getCourseDimension(context, new CourseDimensionRequest());
    }

    public void getBanner(FragmentActivity context) {
        GetBannersRequest request = new GetBannersRequest();
        model.getBanner(context, request);
    }

    /**
     * Uses the currently selected category, so a dimension click followed by this call loads that
     * category's courses.
     */
    public void getFirstPageCourse(FragmentActivity context) {
        GetFirstPageCourseRequest request = new GetFirstPageCourseRequest(coursewareCategoryIdOne);
        model.getFirstPageCourse(context, request);
    }

    /**
     * A user must be logged in, since the user id is read from getLoginResult() directly. The
     * answer comes back through onGetCourseBuyInfo.
     */
    public void getCourseTrain(FragmentActivity context, String courseId) {
        GetCourseTrainRequest request = new GetCourseTrainRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setCoursewareId(courseId);
        model.getCourseTrain(context, request);
    }

    /**
     * The position is stored before the login check, so onGetCourseTrainsInfo can act on it. The
     * request is sent with activity rather than the context argument.
     */
    public void getCourseTrainInfo(FragmentActivity context, int operatePos) {
        moduleOperatePosition = operatePos;
        if (MyApplication.mApplication.getLoginResult() == null) {
            getView().directToLogin();
            return;
        }
        GetCourseTransInfo request = new GetCourseTransInfo(MyApplication.mApplication.getLoginResult().getSuId(), null);
        model.getCourseTrainInfo(activity, request);
    }

    /**
     * Does nothing when no user is logged in. The course type and state sent come from
     * filterBoughtType and filterLearnedState, as set through the setters, and the result arrives
     * in onGetBoughtCourseList.
     */
    public void getBoughtCourses(FragmentActivity context, int boughtType, int learnedState) {
        if (MyApplication.mApplication.getLoginResult() == null) {
            return;
        }
        BoughtCourseRequest request = new BoughtCourseRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setCourseType(filterBoughtType);
        request.setCourseStates(filterLearnedState);
        model.getBoughtCourses(activity, request);
    }

    /**
     * Stops both repeating timers so no further token requests start after the screen is gone.
     */
    @Override
    public void onMvpDestroy() {
        super.onMvpDestroy();
        if (checkTokenTimerDisposable != null && !checkTokenTimerDisposable.isDisposed()) {
            checkTokenTimerDisposable.dispose();
        }
        if (refreshTokenTimerDisposable != null && !refreshTokenTimerDisposable.isDisposed()) {
            refreshTokenTimerDisposable.dispose();
        }
    }

    @Override
    public void onCheckTokenResult() {

    }

    @Override
    public void onRefreshTokenResult() {

    }

    /**
     * Stores the dimensions in ConstantsUtil and drops the cached adapter. The next
     * setCourseDimension call therefore builds a fresh adapter, with its selection back at index
     * 0.
     */
    @Override
    public void onGetCourseDimension(List<CourseDimension> dimensions) {
        ConstantsUtil.courseDimensionList = dimensions;
        dimensionAdapter = null;
        getView().onGetCourseDimensionSuccess();
    }

    /**
     * The model calls this only on success, so the banners are passed straight to the view.
     */
    @Override
    public void onGetBanner(boolean success, List<Banner> banners) {
        getView().showBanner(banners);
    }

    @Override
    public void onGetFirstPage(boolean success, GetFirstPageCourseResult result) {
        // All four adapters are created together, so testing one of them for null is enough. For
        // example, the first success creates them and tells the view once; a later category change
        // refreshes them with the new result without calling onGetFirstPageSuccess again.
        if (success) {
            if (hotCourseAdapter == null) {
                hotCourseAdapter = new CourseAdapter(this, 1, result, activity);
                lectureCourseAdapter = new CourseAdapter(this, 2, result, activity);
                newCourseAdapter = new CourseAdapter(this, 3, result, activity);
                moreCourseAdapter = new CourseAdapter(this, 4, result, activity);
                getView().onGetFirstPageSuccess();
            } else {
                hotCourseAdapter.refresh(result);
                lectureCourseAdapter.refresh(result);
                newCourseAdapter.refresh(result);
                moreCourseAdapter.refresh(result);
            }
        } else {
            // A failure passes an empty message, and any existing adapters keep their previous
            // data.
            getView().onGetFirstPageFailed("");
        }
    }

    /**
     * Acts only for module position 1. A value of 1 from getHasEnterpriseTrainning opens the
     * enterprise screen; any other value opens the introduction with category 7. The model calls
     * this only after a successful response.
     */
    @Override
    public void onGetCourseTrainsInfo(boolean success, GetCourseTrainsInfoResult result) {
        if (moduleOperatePosition == 1) {
            if (result.getHasEnterpriseTrainning() == 1) {//有企业
                getView().directToEnterprise();
            } else {
                getView().directToOrgIntroduce(7);
            }
        }
    }

    /**
     * On success, opens course details through the launcher, so returning from that screen reloads
     * the first page; course_has_bought is true only when the mode is 1. On failure, only a toast
     * is shown.
     */
    @Override
    public void onGetCourseBuyInfo(boolean success, String courseId, GetCourseTrainResult result) {
        if (success) {
            Intent intent = new Intent(activity, PlatCourseDetailsActivity.class);
            intent.putExtra("course_id", courseId);
            intent.putExtra("course_has_bought", result.getMode() == 1);
            courseDetailsLauncher.launch(intent);
        } else {
            ToastUtil.show(activity, "获取课程购买信息失败");
        }
    }

    /**
     * Both outcomes reach the view; on failure the list is null and a fixed message is passed
     * instead.
     */
    @Override
    public void onGetBoughtCourseList(boolean success, List<MyCourse> courses) {
        if (success) {
            getView().onGetBoughtSuccess(courses);
        } else {
            getView().onGEtBoughtFailed("获取已购课程失败");
        }
    }

    /**
     * Returns null until the first successful first-page load.
     */
    public CourseAdapter getHotCourseAdapter() {
        return hotCourseAdapter;
    }

    public CourseAdapter getNewCourseAdapter() {
        return newCourseAdapter;
    }

    public CourseAdapter getLectureCourseAdapter() {
        return lectureCourseAdapter;
    }

    public CourseAdapter getMoreCourseAdapter() {
        return moreCourseAdapter;
    }

    public void setFilterBoughtType(int filterType) {
        this.filterBoughtType = filterType;
    }

    public void setFilterLearnedState(int filterState) {
        this.filterLearnedState = filterState;
    }

    /**
     * The answer arrives in onGetHasSuitPostPlan only when the request succeeds; a failed request
     * shows a toast from the model instead.
     */
    public void getHasSuitPostPlan(FragmentActivity context) {
        if (MyApplication.mApplication.getLoginResult() == null) {
            getView().directToLogin();
            return;
        } else {
            HasSuitPostPlanRequest request = new HasSuitPostPlanRequest();
            request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            model.hasSuitPostPlans(context, request);
        }
    }

    /**
     * Here success means the server answered exactly "1": those users go to the suit-post screen,
     * and any other answer opens the introduction with category 10.
     */
    @Override
    public void onGetHasSuitPostPlan(boolean success) {
        if (success) {
            getView().directToSuitPost();
        } else {
            getView().directToOrgIntroduce(10);
        }
    }

    /**
     * Opens JtwxHomeActivity after fetching the company info for the logged-in user, or sends the
     * view to login when no user is logged in.
     */
    public void directToJTWX() {
        if (MyApplication.mApplication.getLoginResult() == null) {
            getView().directToLogin();
            return;
        }
        CompanyBaseInfoRequest request = new CompanyBaseInfoRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        ProgressDispose<CompanyBaseInfo> progressDispose = new ProgressDispose<CompanyBaseInfo>(activity, "数据请求中。。。", false) {
            @Override
            public void onNext(CompanyBaseInfo companyInfo) {
                Intent intent = new Intent(activity, JtwxHomeActivity.class);
                // The static field is set before startActivity so JtwxHomeActivity can read it. On
                // error the activity still opens, with companyInfo cleared to null.
                JtwxHomeActivity.companyInfo = companyInfo;
                activity.startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                JtwxHomeActivity.companyInfo = null;
                Intent intent = new Intent(activity, JtwxHomeActivity.class);
                activity.startActivity(intent);
            }
        };
        HttpApis.httpPost(request, activity, progressDispose);
    }

    /**
     * Renders the category tabs and owns the selection; selectedIndex marks the highlighted tab
     * and starts at the first one.
     */
    class CourseDimensionAdapter extends RecyclerView.Adapter<DimensionViewHolder> {
        private final FragmentActivity context;
        private final List<CourseDimension> courseDimensionList;
        private int selectedIndex = 0;

        public CourseDimensionAdapter(FragmentActivity context, List<CourseDimension> topDimensions) {
            this.context = context;
            this.courseDimensionList = topDimensions;
        }

        @NonNull
        @Override
        public DimensionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_course_dimention, null, true);
            DimensionViewHolder viewHolder = new DimensionViewHolder(view);
            return viewHolder;
        }

        /**
         * The selected tab gets the accent colour on both its text and its underline, and the
         * others get the plain colours. Every rebind applies the right pair for the current
         * selection.
         */
        @Override
        public void onBindViewHolder(@NonNull DimensionViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.tvCourseDimensionName.setText(courseDimensionList.get(position).getName());
            if (selectedIndex == position) {
                holder.tvCourseDimensionName.setTextColor(context.getResources().getColor(R.color.color0080EE));
                holder.vBelow.setBackgroundColor(context.getResources().getColor(R.color.color0080EE));
            } else {
                holder.tvCourseDimensionName.setTextColor(context.getResources().getColor(R.color.font_black));
                holder.vBelow.setBackgroundColor(context.getResources().getColor(R.color.bg_f6f6f6));
            }
            // A click stores the index and the category id, redraws every row so the old highlight
            // clears, then loads the first page for the new category. For example, tapping row 2
            // sets coursewareCategoryIdOne to the id of item 2 before the request is built.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    coursewareCategoryIdOne = courseDimensionList.get(position).getId();
                    notifyDataSetChanged();
                    getFirstPageCourse(context);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no tabs instead of throwing.
            return courseDimensionList == null ? 0 : courseDimensionList.size();
        }
    }

    /**
     * Looks up the two views once per inflated row, so binding only has to set text and colours.
     */
    static class DimensionViewHolder extends RecyclerView.ViewHolder {
        TextView tvCourseDimensionName;
        View vBelow;

        public DimensionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCourseDimensionName = itemView.findViewById(R.id.tv_course_dimension);
            vBelow = itemView.findViewById(R.id.v_below);
        }
    }

}
