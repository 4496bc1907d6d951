/*
 * Runs the course screen's network calls for a CourseContact presenter and turns each result or
 * failure into a presenter callback. Every failure still reaches the presenter: course details
 * report the error message, credit hours get a result with business code -1, appraisal lists get
 * an empty list, submissions get false, and the tip question gets false with null. Course details
 * and appraisal submission go through ProgressDispose tied to an activity; the other calls
 * subscribe directly to HttpApis.httpObservable and keep no Disposable.
 */
package com.obvelio.post.business.sgpx.course;

import com.obvelio.post.MyApplication;
import com.obvelio.post.business.sgpx.course.bean.AppraiseRequest;
import com.obvelio.post.business.sgpx.course.bean.AppraiseResult;
import com.obvelio.post.business.sgpx.course.bean.AppriseData;
import com.obvelio.post.business.sgpx.course.bean.CourseDetailsRequest;
import com.obvelio.post.business.sgpx.course.bean.CreditHoursRequest;
import com.obvelio.post.business.sgpx.course.bean.CreditHoursResult;
import com.obvelio.post.business.sgpx.course.bean.SubmitAppraiseRequest;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourse;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourseDetails;
import com.obvelio.post.business.sgpx.question.bean.GetOneQuestionExerciseRequest;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.http.TypeToken;
import com.obvelio.post.utils.ToastUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LearnSuitPostCourseModel {

    private CourseContact.ICoursePresenter iPresenter;

    public LearnSuitPostCourseModel(CourseContact.ICoursePresenter presenter){
        iPresenter = presenter;
    }

    /**
     * Success forwards the parsed details unchanged to the presenter.
     */
    public void getCourseDetails(CourseDetailsRequest courseDetailsRequest, RxAppCompatActivity appCompatActivity){
        // A failure gets the default ProgressDispose handling, then reaches the presenter.
        HttpApis.httpPost(courseDetailsRequest, appCompatActivity, new ProgressDispose<SuitPostCourseDetails>(appCompatActivity) {
            @Override
            public void onNext(SuitPostCourseDetails suitPostCourseDetails) {
                iPresenter.onGetCourseDetails(suitPostCourseDetails);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                iPresenter.onGetCourseDetailsFailed(e.getMessage());
            }
        });
    }

    /**
     * businessType is passed back unchanged with the result, so the presenter can tell which
     * caller made the request.
     */
    public void creditHours(CreditHoursRequest creditHoursRequest, int businessType){

        Consumer<CreditHoursResult> onNext = new Consumer<CreditHoursResult>() {
            @Override
            public void accept(CreditHoursResult creditHoursResult) throws Exception {
                iPresenter.onCreditHoursComplete(creditHoursResult, businessType);
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                CreditHoursResult creditHoursResult = new CreditHoursResult();
                // On failure the presenter gets an empty result marked with business code -1
                // instead of a separate error callback.
                creditHoursResult.setBusinessCode(-1);
                iPresenter.onCreditHoursComplete(creditHoursResult, businessType);
            }
        };
        HttpApis.httpObservable(creditHoursRequest, TypeToken.get(CreditHoursResult.class)).subscribe(onNext, onError);
    }

    /**
     * The presenter receives the records with the business type it passed in, so it decides
     * whether to replace or append the list.
     */
    public void getAppraiseList(AppraiseRequest request, int businessType){
        HttpApis.httpObservable(request, TypeToken.get(AppraiseResult.class)).subscribe(new Observer<AppraiseResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AppraiseResult appraiseResult) {
                List<AppriseData> appriseDataList = appraiseResult.getRecords();
                // The records may be null; they are passed on without a check.
                iPresenter.onGetAppraiseComplete(appriseDataList, businessType);
            }

            @Override
            public void onError(Throwable e) {
                // On error the presenter is told with an empty list, so the page ends its refresh or
                // load-more.
                e.printStackTrace();
                iPresenter.onGetAppraiseComplete(new ArrayList<>(), businessType);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The success path shows a toast here and then reports true; failure gets the default
     * ProgressDispose handling first and then reports false.
     */
    public void submitAppraise(RxAppCompatActivity activity, SubmitAppraiseRequest submitAppraiseRequest){
        HttpApis.httpPost(submitAppraiseRequest, activity, new ProgressDispose<String>(activity, "提交评价中。。。") {
            @Override
            public void onNext(String s) {
                ToastUtil.show(activity, "提交评价成功。");
                iPresenter.onSubmitComplete(true, "评价成功。");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                iPresenter.onSubmitComplete(false, "评价失败。");
            }
        });
    }

    /**
     * Requests exercise questions for this course and the current user, and hands the first one to
     * the presenter as a tip question.
     */
    public void getTipQuestion(SuitPostCourse course){
        GetOneQuestionExerciseRequest request = new GetOneQuestionExerciseRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setSoId(course.getSoId());
        request.setTrainingPlanId(course.getTrainingPlanId());
        request.setTrainingAgencySoId(course.getTrainingAgencySoId());  //课程所属于培训机构id
        request.setTrainingCategoryId(10);
        request.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        request.setCoursewareId(course.getCoursewareId());
        HttpApis.httpObservable(request, TypeToken.get(new TypeToken<List<Question>>(){}.getType())).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                List<Question> questionList = (List<Question>) o;
                // A null or empty list is reported as false with no question, the same as a failed
                // request.
                if(questionList == null || questionList.size() <= 0){
                    iPresenter.onGetTipQuestion(false, null);
                    return;
                }
                iPresenter.onGetTipQuestion(true, questionList.get(0));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors reach the presenter as "no question" so the caller needs only one outcome
                // path.
                iPresenter.onGetTipQuestion(false, null);
            }
        });
    }
}
