/*
 * Declares the course-learning contract: callbacks the presenter gets when data requests finish,
 * and the operations LearnCourseActivity implements so the presenter can drive the screen.
 */
package com.obvelio.post.business.learn_course;

import android.content.Context;

import com.obvelio.post.business.learn_course.entity.CheckFaceParams;
import com.obvelio.post.business.learn_course.entity.Curriculum;
import com.obvelio.post.business.learn_course.response.CourseDetails;
import com.obvelio.post.business.sgpx.course.bean.CreditHoursResult;
import com.obvelio.post.mvpbase.MvpView;

interface LearnCourseContact {

    interface ILearnCoursePresenter {

        /**
         * Success and failure both arrive here through the flag, not through separate methods.
         */
        void onGetCourseDetails(Context context, CourseDetails courseDetails, boolean success);

        void onUpdateProcessComplete(CreditHoursResult creditHoursResult, int messageCode, boolean success);

    }

    interface ILearnCourseView extends MvpView {

        void onGetCourseDetailsFailed(String info);

        void onUploadLearnedRecordComplete(CreditHoursResult creditHoursResult, int messageCode, String learnedRate, String courseProcess);

        void onUploadLearnedRecordFailed(CreditHoursResult creditHoursResult, int messageCode);

        void showCurriculumList(LearnCoursePresenter.CurriculumAdapter adapter);

        void showBaseInfo(String learnedRateInfo, String processInfo, String coverUrl, String courseName);

        /**
         * verifyType goes to the verification screen and is read back from its result;
         * doubleVerify picks the liveness screen over plain detection.
         */
        void checkFace(int verifyType, boolean doubleVerify, CheckFaceParams faceParams);

        void playVideo(Curriculum curriculum, boolean seekAble, int trainingCategoryId);

        void playHtml(Curriculum curriculum, boolean seekAble, String contentType);

        /**
         * The activity acts only on state 2, which hides the document page.
         */
        void controlPlay(int playState);

        /**
         * Null finishes without a result; a non-null value is returned as course_process.
         */
        void finishLearn(String courseProcess);

        void showError(String error);

        void onReachLimit();

        void showLearnCourseCompleteDialog();

    }
}
