/*
 * Sends the home screen's network requests and routes each response back to the presenter. Every
 * method wraps its handling in a ProgressDispose subclass and posts the request through
 * HttpApis.httpPost. onNext forwards the parsed result, and onError, where overridden, combines
 * the base ProgressDispose handling with a failure report to the presenter. Each call casts its
 * context to MainActivity, so callers must pass that activity or a ClassCastException is thrown.
 */
package com.obvelio.post.business.home;

import androidx.fragment.app.FragmentActivity;

import com.obvelio.post.business.home.bean.Banner;
import com.obvelio.post.business.home.bean.CourseDimension;
import com.obvelio.post.business.home.bean.GetCourseTransInfo;
import com.obvelio.post.business.home.bean.MyCourse;
import com.obvelio.post.business.home.bean.request.BoughtCourseRequest;
import com.obvelio.post.business.home.bean.request.CourseDimensionRequest;
import com.obvelio.post.business.home.bean.request.GetBannersRequest;
import com.obvelio.post.business.home.bean.request.GetCourseTrainRequest;
import com.obvelio.post.business.home.bean.request.GetFirstPageCourseRequest;
import com.obvelio.post.business.home.bean.request.HasSuitPostPlanRequest;
import com.obvelio.post.business.home.bean.response.GetCourseTrainResult;
import com.obvelio.post.business.home.bean.response.GetCourseTrainsInfoResult;
import com.obvelio.post.business.home.bean.response.GetFirstPageCourseResult;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.utils.ToastUtil;

import java.util.List;

public class MainPageModel {

    /**
     * Target of every result callback; set once by the constructor and never replaced.
     */
    private MainPageContact.IMainPagePresenter presenter;

    public MainPageModel(MainPageContact.IMainPagePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only success is forwarded; on error the presenter is not called, so the presenter's
     * dimension state stays as it was.
     */
    public void getCourseDimension(FragmentActivity context, CourseDimensionRequest request) {
        ProgressDispose<List<CourseDimension>> progressDispose = new ProgressDispose<List<CourseDimension>>() {
            @Override
            public void onNext(List<CourseDimension> result) {
                presenter.onGetCourseDimension(result);
            }
        };
        HttpApis.httpPost(request, (MainActivity) context, progressDispose);
    }

    public void getBanner(FragmentActivity context, GetBannersRequest request) {
        ProgressDispose<List<Banner>> progressDispose = new ProgressDispose<List<Banner>>() {
            @Override
            public void onNext(List<Banner> result) {
                presenter.onGetBanner(true, result);
            }

            // Only defers to ProgressDispose, so a failed banner load never reaches onGetBanner
            // and the presenter only ever sees success as true.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        HttpApis.httpPost(request, (MainActivity) context, progressDispose);
    }

    public void getFirstPageCourse(FragmentActivity context, GetFirstPageCourseRequest request) {
        ProgressDispose<GetFirstPageCourseResult> progressDispose = new ProgressDispose<GetFirstPageCourseResult>() {
            @Override
            public void onNext(GetFirstPageCourseResult result) {
                presenter.onGetFirstPage(true, result);
            }

            @Override
            public void onError(Throwable e) {
                // Reports failure with a null result after the base handling, so the view can show
                // its failure state.
                super.onError(e);
                presenter.onGetFirstPage(false, null);
            }
        };
        HttpApis.httpPost(request, (MainActivity) context, progressDispose);
    }

    public void getCourseTrain(FragmentActivity context, GetCourseTrainRequest request) {
        ProgressDispose<GetCourseTrainResult> progressDispose = new ProgressDispose<GetCourseTrainResult>() {
            @Override
            public void onNext(GetCourseTrainResult result) {
                presenter.onGetCourseBuyInfo(true, request.getCoursewareId(), result);
            }

            @Override
            public void onError(Throwable e) {
                // The courseware id is read back from the captured request, so both the success
                // and the failure path tell the presenter which course was asked for.
                presenter.onGetCourseBuyInfo(false, request.getCoursewareId(), null);
                super.onError(e);
            }
        };
        HttpApis.httpPost(request, (MainActivity) context, progressDispose);
    }

    public void getCourseTrainInfo(FragmentActivity context, GetCourseTransInfo request) {
        ProgressDispose<GetCourseTrainsInfoResult> progressDispose = new ProgressDispose<GetCourseTrainsInfoResult>() {
            @Override
            public void onNext(GetCourseTrainsInfoResult result) {
                presenter.onGetCourseTrainsInfo(true, result);
            }

            // No presenter callback on error, so onGetCourseTrainsInfo runs only after a
            // successful response.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        HttpApis.httpPost(request, (MainActivity) context, progressDispose);
    }

    public void getBoughtCourses(FragmentActivity context, BoughtCourseRequest request) {
        // This form passes the activity and a message string to ProgressDispose, unlike the
        // earlier requests, which use the no-argument constructor.
        ProgressDispose<List<MyCourse>> progressDispose = new ProgressDispose<List<MyCourse>>(context, "数据请求中。。。") {
            @Override
            public void onNext(List<MyCourse> result) {
                presenter.onGetBoughtCourseList(true, result);
            }

            // A failure is reported with a null list, so the receiver must check success first.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                presenter.onGetBoughtCourseList(false, null);
            }
        };
        HttpApis.httpPost(request, (MainActivity) context, progressDispose);
    }

    public void hasSuitPostPlans(FragmentActivity context, HasSuitPostPlanRequest request) {
        ProgressDispose<String> progressDispose = new ProgressDispose<String>(context, "数据请求中。。。") {

            @Override
            public void onNext(String result) {
                // Only the exact string "1" counts as having a plan; "0", any other text or a null
                // result all become false, because "1".equals(null) is false.
                presenter.onGetHasSuitPostPlan("1".equals(result));
            }

            @Override
            public void onError(Throwable e) {
                // Shows the error text as a toast and does not call the presenter, so a failed
                // check leads to no navigation.
                super.onError(e);
                ToastUtil.show(context, e.getMessage());
            }
        };
        HttpApis.httpPost(request, (MainActivity) context, progressDispose);
    }

}
