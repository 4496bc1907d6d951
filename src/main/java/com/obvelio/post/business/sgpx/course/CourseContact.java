/*
 * Defines the MVP contract for the course learning screen as two nested interfaces. ICourseView,
 * an MvpView, lists what the screen can be told to do: show course basics, outlines, video and PDF
 * content, face verification, tip questions, appraisal lists and error messages. ICoursePresenter
 * lists the callbacks that bring results back to the presenter. Most of them carry a result
 * together with a success flag or a message.
 */
package com.obvelio.post.business.sgpx.course;

import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.sgpx.course.bean.AppriseData;
import com.obvelio.post.business.sgpx.course.bean.CreditHoursResult;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourseDetails;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.mvpbase.MvpView;

import java.util.List;

public interface CourseContact {
    interface ICourseView extends MvpView {
        void showError(String error);

        void onCourseGraduate();

        void onAllCourseComplete();

        void onReachLimit();

        void quitLearning();

        void quitPdfCurriculum();

        //调用人脸识别
        void valifyFace(int verifyType, int detectType, CheckFaceParams faceParams);

        //显示提示问题
        void showQuestionTip(boolean success, Question question);

        //显示视频封面
        void setCoverImage(String coverImagePath);

        //显示课程学习页面标题、名称、老师、学分
        void showCourseBasic(String courseName, String process, String hours, String type);

        //显示课程大纲
        void showCurriculumList(SuitPostCourseDetails details);

        //刷新课程大纲列表
        void refreshCurriculumList(SuitPostCourseDetails details);

        //学习视频
        void playVideo(SuitPostCourseDetails.CurriculumData curriculumData, boolean needForward);

        //查看pdf参考资料
        void viewPdf(SuitPostCourseDetails.CurriculumData data);

        //下次播放
        void controlVideoPlayer(int eventCode);

        //下次浏览pdf课件
        void controlPdfViewer(int eventCode);

        /**
         * These three methods share their parameter type with AppraiseFragment's
         * refreshAppraiseList, setAppriseDataList and loadMoreAppraiseDataList, so a view holding
         * that fragment can pass the list straight on.
         */
        void refreshAppraise(List<AppriseData> appriseDataList);

        void showAppraise(List<AppriseData> appriseDataList);

        void loadMoreAppraise(List<AppriseData> appriseDataList);

        void showVideoTitle(String videoTitle);

        void showGetCourseDetailsFail(String msg);

        void showCreditHoursFail(String msg);

        void onSubmitComplete();
    }

    interface ICoursePresenter {
        void onGetCourseDetails(SuitPostCourseDetails courseDetails);

        void onGetCourseDetailsFailed(String msg);

        void onGetTipQuestion(boolean success, Question question);

        /**
         * The result comes with an int named msg, unlike onSubmitComplete below, whose message is
         * a String next to a success flag.
         */
        void onCreditHoursComplete(CreditHoursResult creditHoursResult, int msg);

        void onGetAppraiseComplete(List<AppriseData> appraiseDataList, int msg);

        /**
         * Presenter-side counterpart of ICourseView.onSubmitComplete, which takes no arguments.
         */
        void onSubmitComplete(boolean success, String msg);
    }
}
