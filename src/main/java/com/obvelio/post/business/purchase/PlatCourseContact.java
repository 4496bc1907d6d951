/*
 * Contract between the platform course detail screen and its presenter. The view interface lists
 * what the screen can display and where it can navigate. The presenter interface lists the
 * callbacks through which loaded data reaches the presenter. The presenter builds the list
 * adapters, PlatCurrculumsAdapter and AppraiseAdapter, and hands them to the view ready to attach,
 * together with a flag for more curriculum entries.
 */
package com.obvelio.post.business.purchase;

import android.content.Context;

import com.obvelio.post.business.home.bean.PlatLecture;
import com.obvelio.post.business.home.bean.PlatSchool;
import com.obvelio.post.business.home.bean.response.GetCourseTrainResult;
import com.obvelio.post.business.order.PayParams;
import com.obvelio.post.business.purchase.bean.PlatCourseDetails;
import com.obvelio.post.business.sgpx.course.bean.AppriseData;
import com.obvelio.post.mvpbase.MvpView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.List;

public interface PlatCourseContact {
    /**
     * Screen side: besides rendering course, school, lecturer and review data, it handles
     * navigation. It goes to login first for collecting or buying, and otherwise straight to
     * learning or order confirmation with a PayParams.
     */
    interface IPlatCourseView extends MvpView {

        /**
         * 跳转到登陆，从而执行收藏的操作
         */
        void directToLoginForCollect();

        /**
         * 显示基本信息
         */
        void showBaseInfo(PlatCourseDetails platCourseDetails);

        /**
         * 显示课程在多个学校购买的开课信息
         */
        void showPlatCurriculumList(PlatCurrculumsAdapter adapter, boolean more);

        /**
         * 显示机构基本信息
         */
        void showSchoolInfo(PlatSchool platSchool);

        /**
         * 显示讲师列表
         */
        void showLectureList(List<PlatLecture> platLectureList);

        /**
         * 显示课程评论列表
         */
        void showAppraise(AppraiseAdapter appraiseAdapter);

        /**
         * 没有评论
         */
        void showNoAppraise();

        /**
         * 改变收藏按钮的状态
         */

        void changeCollectState(boolean isCollect);

        /**
         * 默认显示收藏的状态
         */
        void showCollectState(boolean isCollect);

        /**
         * 准备播放视频
         */
        void playVideo(String courseUrl);

        /**
         * 播放图文
         */
        void playHtml(String url, String contentType);

        /**
         * 直接跳转到学习界面
         */
        void directToLearnPage(String courseId);

        /**
         * 跳转到登陆，从而执行购买的操作
         */
        void directToLoginForBuy();

        /**
         * 直接跳转到确认订单界面
         */
        void directToCheckOrder( PayParams payParams);

        /**
         * 根据登陆状态显示界面
         */

        void showUIByLoginState(String suId);

        void showError(int code, String msg);
    }

    /**
     * Presenter side: each method receives the result of one load or action. onGetAppraises also
     * takes a Context because building an AppraiseAdapter requires one, and onGetPlatCourseDetails
     * takes the hosting activity.
     */
    interface IPlatCoursePresenter {
        /**
         * 收藏处理结果返回
         */
        void onCollectResult(boolean isSuccess);

        /**
         * 获取平台课程详细信息
         */

        void onGetPlatCourseDetails(RxAppCompatActivity activity, PlatCourseDetails platCourseDetails);

        /**
         * 开课信息返回
         */
        void onGetCourseTrainsInfo(GetCourseTrainResult getCourseTrainResult);

        /**
         * 机构评论列表返回
         */
        void onGetAppraises(Context context, List<AppriseData> appriseDataList);

        /**
         * 机构开课信息返回
         */
        void onGetCourseTrainsInfoIfHasLogin(GetCourseTrainResult getCourseTrainResult);

    }
}
