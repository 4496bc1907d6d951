/*
 * Sends the purchase page's network requests through HttpApis and hands each successful response
 * to a presenter callback, while errors go only to the base observer's onError and never reach the
 * presenter. Four calls post through the passed activity with a ProgressDispose, three of them
 * with a message text, while appraisals use a plain DisposeBase subscribed straight to an
 * observable, with only a Context.
 */
package com.obvelio.post.business.purchase;

import android.content.Context;

import com.obvelio.post.business.home.bean.request.GetCourseTrainRequest;
import com.obvelio.post.business.home.bean.response.GetCourseTrainResult;
import com.obvelio.post.business.purchase.bean.CollectCourseRequest;
import com.obvelio.post.business.purchase.bean.PlatAppraiseRequest;
import com.obvelio.post.business.purchase.bean.PlatCourseDetails;
import com.obvelio.post.business.purchase.bean.PlatCourseDetailsRequest;
import com.obvelio.post.business.sgpx.course.bean.AppriseData;
import com.obvelio.post.http.DisposeBase;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.PageResult;
import com.obvelio.post.http.ProgressDispose;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class PlatCourseModel {

    /**
     * Fixed at construction; every success path calls it without a null check.
     */
    private PlatCourseContact.IPlatCoursePresenter presenter;

    public PlatCourseModel(PlatCourseContact.IPlatCoursePresenter presenter) {
        this.presenter = presenter;
    }

    public void getPlatCourseDetails(RxAppCompatActivity activity, PlatCourseDetailsRequest request) {
        // Unlike the other posts, this ProgressDispose is built without the activity or a message
        // text.
        HttpApis.httpPost(request, activity, new ProgressDispose<PlatCourseDetails>() {
            @Override
            public void onNext(PlatCourseDetails details) {
                presenter.onGetPlatCourseDetails(activity,details);
            }

            @Override
            public void onError(Throwable e) {
                // Only the base handling runs here; the presenter is not told of the failure.
                super.onError(e);
            }
        });
    }

    public void getAppraise(Context context, PlatAppraiseRequest request) {
        // The same observer is passed to httpObservable and then subscribed to the observable it
        // returns.
        DisposeBase observer = new DisposeBase<PageResult<AppriseData>>() {

            @Override
            public void onNext(PageResult<AppriseData> result) {
                // Only the page's records are passed on; the rest of PageResult is dropped.
                presenter.onGetAppraises(context, result.getRecords());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        HttpApis.httpObservable(request, observer).subscribe(observer);
    }

    /**
     * Same request as getCourseTransIfHasLogin; the two differ only in which presenter callback
     * gets the result.
     */
    public void getCourseTrans(RxAppCompatActivity activity, GetCourseTrainRequest courseTrainRequest) {
        HttpApis.httpPost(courseTrainRequest, activity, new ProgressDispose<GetCourseTrainResult>(activity, "数据请求中。。。") {
                    @Override
                    public void onNext(GetCourseTrainResult result) {
                        presenter.onGetCourseTrainsInfo(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }
        );
    }

    /**
     * Sends the same request as getCourseTrans but hands the result to
     * onGetCourseTrainsInfoIfHasLogin.
     */
    public void getCourseTransIfHasLogin(RxAppCompatActivity activity, GetCourseTrainRequest courseTrainRequest) {
        HttpApis.httpPost(courseTrainRequest, activity, new ProgressDispose<GetCourseTrainResult>(activity, "数据请求中。。。") {
                    @Override
                    public void onNext(GetCourseTrainResult result) {
                        presenter.onGetCourseTrainsInfoIfHasLogin(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }
        );
    }

    public void collectCourse(RxAppCompatActivity activity, CollectCourseRequest request) {
        HttpApis.httpPost(request, activity, new ProgressDispose<Object>(activity, "请求中。。。") {
            @Override
            public void onNext(Object o) {
                // Any successful response reports true; the response body is not read.
                presenter.onCollectResult(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
