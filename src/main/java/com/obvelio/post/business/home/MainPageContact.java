/*
 * Declares the contract between the home screen and its presenter. The view side receives data and
 * navigation commands. The presenter side receives results from MainPageModel, which pairs most
 * network results with a success flag so a failure can be told apart from empty data.
 */
package com.obvelio.post.business.home;

import com.obvelio.post.business.home.bean.Banner;
import com.obvelio.post.business.home.bean.CourseDimension;
import com.obvelio.post.business.home.bean.MyCourse;
import com.obvelio.post.business.home.bean.response.GetCourseTrainResult;
import com.obvelio.post.business.home.bean.response.GetCourseTrainsInfoResult;
import com.obvelio.post.business.home.bean.response.GetFirstPageCourseResult;
import com.obvelio.post.mvpbase.MvpView;

import java.util.List;

public interface MainPageContact {

    /**
     * Implemented by the screen; the presenter calls these methods to show results or to move the
     * user to another screen.
     */
    interface IMainPageView extends MvpView {

        void showBanner(List<Banner> bannerList);

        void onGetCourseDimensionSuccess();

        void directToLogin();

        void onGetFirstPageSuccess();

        void onGetFirstPageFailed(String msg);

        void onGetBoughtSuccess(List<MyCourse> boughtList);

        void onGEtBoughtFailed(String msg);

        void directToSuitPost();

        void directToEnterprise();

        void directToOrgIntroduce(int trainingCategoryId);

    }

    /**
     * Callbacks fed by MainPageModel when a request finishes; where a success flag is present, the
     * paired result may be null when the flag is false.
     */
    interface IMainPagePresenter {

        public void onCheckTokenResult();

        public void onRefreshTokenResult();

        void onGetCourseDimension(List<CourseDimension> dimensions);

        void onGetBanner(boolean success, List<Banner> banners);

        void onGetFirstPage(boolean success, GetFirstPageCourseResult result);

        void onGetCourseTrainsInfo(boolean success, GetCourseTrainsInfoResult result);

        /**
         * courseId echoes the requested course, so the receiver knows which course the answer
         * belongs to even when the request failed.
         */
        void onGetCourseBuyInfo(boolean success, String courseId, GetCourseTrainResult result);

        void onGetBoughtCourseList(boolean success, List<MyCourse> courses);

        void onGetHasSuitPostPlan(boolean success);
    }

}
