/*
 * Sends learn-course network requests through HttpApis and reports every outcome to the
 * LearnCoursePresenter given at construction. The three course-detail methods post through
 * httpPost with a ProgressDispose bound to the calling activity. They pass the presenter either
 * the parsed CourseDetails with true, or null with false. The three progress-upload methods
 * subscribe to httpObservable for a CreditHoursResult and echo the caller's businessCode to
 * onUpdateProcessComplete; on error they build a placeholder result whose business code is -1. The
 * learning-trace upload ignores both its result and its error.
 */
package com.obvelio.post.business.learn_course;

import com.obvelio.post.business.learn_course.request.AqjyCourseDetailsRequest;
import com.obvelio.post.business.learn_course.request.AqjyUploadProcessRequest;
import com.obvelio.post.business.learn_course.request.IndustryCourseDetailsRequest;
import com.obvelio.post.business.learn_course.request.IndustryUploadProcessRequest;
import com.obvelio.post.business.learn_course.request.PlatCourseDetailsRequest;
import com.obvelio.post.business.learn_course.request.PlatUploadRecordRequest;
import com.obvelio.post.business.learn_course.request.UploadLearningTraceRequest;
import com.obvelio.post.business.learn_course.response.CourseDetails;
import com.obvelio.post.business.sgpx.course.bean.CreditHoursResult;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.http.TypeToken;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.functions.Consumer;

public class LearnCourseModel {


    /**
     * Receives every callback from this model; it is used without a null check, so the constructor
     * must be given a real presenter.
     */
    private LearnCoursePresenter presenter;

    public LearnCourseModel(LearnCoursePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The activity is handed to httpPost and ProgressDispose, together with a loading message, and
     * is passed back to the presenter so it can update that screen.
     */
    public void getPlatCourseDetails(RxAppCompatActivity rxAppCompatActivity, PlatCourseDetailsRequest request) {
        HttpApis.httpPost(request, rxAppCompatActivity, new ProgressDispose<CourseDetails>(rxAppCompatActivity, "请求数据中。。。") {
            @Override
            public void onNext(CourseDetails details) {
                presenter.onGetCourseDetails(rxAppCompatActivity, details, true);
            }

            @Override
            public void onError(Throwable t) {
                // The base ProgressDispose error handling runs first, and only then does the
                // presenter learn of the failure.
                super.onError(t);
                // A failure is reported as null details with false, so the presenter must check
                // the flag before it reads the details.
                presenter.onGetCourseDetails(rxAppCompatActivity, null, false);
            }
        });
    }

    /**
     * Same flow as the platform variant; only the request type differs, so changes to one of the
     * three detail fetches should be mirrored in the others.
     */
    public void getAqjyCourseDetails(RxAppCompatActivity rxAppCompatActivity, AqjyCourseDetailsRequest request) {
        HttpApis.httpPost(request, rxAppCompatActivity, new ProgressDispose<CourseDetails>(rxAppCompatActivity, "请求数据中。。。") {
            @Override
            public void onNext(CourseDetails details) {
                presenter.onGetCourseDetails(rxAppCompatActivity, details, true);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                presenter.onGetCourseDetails(rxAppCompatActivity, null, false);
            }
        });
    }

    public void getIndustryCourseDetails(RxAppCompatActivity rxAppCompatActivity, IndustryCourseDetailsRequest request) {
        HttpApis.httpPost(request, rxAppCompatActivity, new ProgressDispose<CourseDetails>(rxAppCompatActivity, "请求数据中。。。") {
            @Override
            public void onNext(CourseDetails details) {
                presenter.onGetCourseDetails(rxAppCompatActivity, details, true);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                presenter.onGetCourseDetails(rxAppCompatActivity, null, false);
            }
        });
    }


    /**
     * businessCode is captured as final and returned unchanged in both branches, so the presenter
     * can match the callback to the upload that caused it.
     */
    public void aqjyUploadProcess(AqjyUploadProcessRequest request, final int businessCode) {
        HttpApis.httpObservable(request, TypeToken.get(CreditHoursResult.class))
                .subscribe(new Consumer<CreditHoursResult>() {
                    @Override
                    public void accept(CreditHoursResult result) throws Exception {
                        presenter.onUpdateProcessComplete(result, businessCode, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error a new CreditHoursResult is created, so the presenter always
                        // gets a non-null result. Its own business code is -1, while the caller's
                        // businessCode is still passed separately.
                        CreditHoursResult result = new CreditHoursResult();
                        result.setBusinessCode(-1);
                        presenter.onUpdateProcessComplete(result, businessCode, false);
                    }
                });
    }

    /**
     * Same success and failure handling as aqjyUploadProcess, but for an industry upload request.
     */
    public void industryUploadProcess(IndustryUploadProcessRequest request, final int businessCode) {
        HttpApis.httpObservable(request, TypeToken.get(CreditHoursResult.class))
                .subscribe(new Consumer<CreditHoursResult>() {
                    @Override
                    public void accept(CreditHoursResult result) throws Exception {
                        presenter.onUpdateProcessComplete(result, businessCode, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CreditHoursResult result = new CreditHoursResult();
                        result.setBusinessCode(-1);
                        presenter.onUpdateProcessComplete(result, businessCode, false);
                    }
                });
    }

    /**
     * Same success and failure handling as aqjyUploadProcess, but for a platform upload record
     * request.
     */
    public void platUploadRecord(PlatUploadRecordRequest request, final int businessCode) {
        HttpApis.httpObservable(request, TypeToken.get(CreditHoursResult.class))
                .subscribe(new Consumer<CreditHoursResult>() {
                    @Override
                    public void accept(CreditHoursResult result) throws Exception {
                        presenter.onUpdateProcessComplete(result, businessCode, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CreditHoursResult result = new CreditHoursResult();
                        result.setBusinessCode(-1);
                        presenter.onUpdateProcessComplete(result, businessCode, false);
                    }
                });
    }

    /**
     * The upload is not tracked: the presenter is never told the result. Because an error consumer
     * is supplied, even an empty one, RxJava does not treat a failed call as an unhandled error.
     */
    public void uploadLearningTrace(UploadLearningTraceRequest request) {
        HttpApis.httpObservable(request, TypeToken.get(Object.class))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }



}
