/*
 * Runs a practice session of questions for a course tied to a training plan and reports right and
 * wrong counts to the server. The course read from the launching intent supplies six ids that,
 * with the login user id, key both the requests and the local tally rows. On start, any tally left
 * from an earlier session is sent first and deleted once accepted, and only then are questions
 * requested. Each answer updates or creates the local row in onAnswerDone. uploadExerciseResult
 * counts answers from the in-memory question list, reports them with the full set of ids, removes
 * the local row and closes the screen.
 */
package com.obvelio.post.business.sgpx.question.exercise;

import android.content.Intent;
import android.os.Bundle;

import com.obvelio.post.MyApplication;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourse;
import com.obvelio.post.business.sgpx.question.QuestionFragment;
import com.obvelio.post.business.sgpx.question.bean.ExerciseQuestionsRequest;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.business.sgpx.question.bean.UpExerciseResultRequest;
import com.obvelio.post.db.ExerciseRecordBean;
import com.obvelio.post.greendao.gen.ExerciseRecordBeanDao;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;

import java.util.ArrayList;
import java.util.List;

public class SuitableExerciseActivity extends ExerciseActivity implements QuestionFragment.OnAnswerDone {

    /**
     * Read from the "course" extra; its six ids are used in every query and request, so it must be
     * set before uploadLocalExerciseRecord runs.
     */
    private SuitPostCourse course;
    /**
     * greenDAO access to the local tally table; assigned in onCreate before the first query.
     */
    private ExerciseRecordBeanDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // receiveData and the dao assignment must precede the upload, which reads course, queries
        // dao and then chains into loading questions.
        receiveData();
        dao = MyApplication.mApplication.getSession().getExerciseRecordBeanDao();
        uploadLocalExerciseRecord();
    }

    private void receiveData() {
        // Created before the intent check so questionList is non-null even without an intent; the
        // question callback appends to it.
        questionList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent == null)
            return;
        course = (SuitPostCourse) intent.getSerializableExtra("course");
    }

    @Override
    public void getExerciseQuestions() {
        ExerciseQuestionsRequest request = new ExerciseQuestionsRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        // The request carries the same course ids that key the local rows.
        request.setSoId(course.getSoId());
        request.setCoursewareId(course.getCoursewareId());
        request.setTrainingAgencySoId(course.getTrainingAgencySoId());
        request.setTrainingPlanId(course.getTrainingPlanId());
        request.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        request.setTrainingCategoryId(course.getTrainingCategoryId());
        request.setBusinessType(1);
        HttpApis.httpPost(request, this, new ProgressDispose<List<Question>>(this, "请求习题中。。。") {
            @Override
            public void onNext(List<Question> value) {
                // A null response swaps in an empty list; otherwise results are appended to the
                // list created in receiveData.
                if (value == null)
                    questionList = new ArrayList<>();
                else
                    questionList.addAll(value);
                // Shows the position counter at the first question, e.g. "1/8" for eight
                // questions; an empty result gives "1/0".
                tvQuestionNumber.setText("1/" + questionList.size());
                initViewPager();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public List<QuestionFragment> getQuestionFragmentList() {
        List<QuestionFragment> list = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            // Each fragment gets its question and its index in questionList; registering this
            // activity as listener is what routes answers to onAnswerDone.
            QuestionFragment fragment = QuestionFragment.getInstance(questionList.get(i), i, 1);
            fragment.setOnAnswerDone(this);
            list.add(fragment);
        }
        return list;
    }

    @Override
    public void uploadLocalExerciseRecord() {
        // Rows match only when all seven ids agree; a tally stored under another plan, category,
        // labor type or agency for the same courseware is not found here.
        ExerciseRecordBean bean = dao.queryBuilder().where(ExerciseRecordBeanDao.Properties.SoId.eq(course.getSoId()))
                .where(ExerciseRecordBeanDao.Properties.SuId.eq(MyApplication.mApplication.getLoginResult().getSuId()))
                .where(ExerciseRecordBeanDao.Properties.CoursewareId.eq(course.getCoursewareId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingAgencySoId.eq(course.getTrainingAgencySoId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingCategoryId.eq(course.getTrainingCategoryId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingLaborTypeId.eq(course.getTrainingLaborTypeId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingPlanId.eq(course.getTrainingPlanId()))
                .unique();
        // A leftover row holds tallies never reported; they are sent first, and questions are
        // requested only from onNext, after the server accepts them.
        if (bean != null) {
            UpExerciseResultRequest request = new UpExerciseResultRequest();
            request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            request.setSoId(course.getSoId());
            request.setCoursewareId(course.getCoursewareId());
            request.setPlatform(3);
            request.setReportType(1);
            // The stored counts are sent with the same ids used to find the row.
            request.setRightNum(bean.getRightNum());
            request.setWrongNum(bean.getWrongNum());
            request.setTrainingAgencySoId(course.getTrainingAgencySoId());
            request.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
            request.setTrainingCategoryId(course.getTrainingCategoryId());
            request.setTrainingPlanId(course.getTrainingPlanId());
            HttpApis.httpPost(request, this, new ProgressDispose<Object>() {
                @Override
                public void onNext(Object value) {
                    // The row is deleted only in onNext, so tallies are not dropped before the
                    // server has them.
                    dao.delete(bean);
                    getExerciseQuestions();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } else {
            getExerciseQuestions();
        }
    }

    @Override
    public void uploadExerciseResult() {
        // Looked up before the request so the success callback can delete it; the counts reported
        // come from questionList, not from this row.
        ExerciseRecordBean bean = dao.queryBuilder().where(ExerciseRecordBeanDao.Properties.SoId.eq(course.getSoId()))
                .where(ExerciseRecordBeanDao.Properties.SuId.eq(MyApplication.mApplication.getLoginResult().getSuId()))
                .where(ExerciseRecordBeanDao.Properties.CoursewareId.eq(course.getCoursewareId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingAgencySoId.eq(course.getTrainingAgencySoId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingCategoryId.eq(course.getTrainingCategoryId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingLaborTypeId.eq(course.getTrainingLaborTypeId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingPlanId.eq(course.getTrainingPlanId()))
                .unique();

        int rightCount = 0, wrongCount = 0;
        if (questionList != null && questionList.size() > 0) {
            // Example: six questions with four right, one wrong and one unanswered report 4 right
            // and 1 wrong; unanswered questions count in neither.
            for (int i = 0; i < questionList.size(); i++) {
                if (questionList.get(i).hasAnswer() && questionList.get(i).getSelectedAnswer().equals(questionList.get(i).getAnswer())) {
                    rightCount++;
                } else if (questionList.get(i).hasAnswer() && !questionList.get(i).getSelectedAnswer().equals(questionList.get(i).getAnswer())) {
                    wrongCount++;
                }
            }
        }
        UpExerciseResultRequest request = new UpExerciseResultRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setSoId(course.getSoId());
        request.setCoursewareId(course.getCoursewareId());
        request.setPlatform(3);
        request.setReportType(1);
        request.setRightNum(rightCount);
        request.setWrongNum(wrongCount);
        request.setTrainingAgencySoId(course.getTrainingAgencySoId());
        request.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
        request.setTrainingCategoryId(course.getTrainingCategoryId());
        request.setTrainingPlanId(course.getTrainingPlanId());

        HttpApis.httpPost(request, this, new ProgressDispose<Object>(this, "上传练习结果中。。。") {
            @Override
            public void onNext(Object value) {
                // The null check covers the case where the lookup found no local row.
                if (bean != null)
                    dao.delete(bean);
                // finish is called only from onNext, after the server accepts the report.
                SuitableExerciseActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onAnswerDone(Question question) {
        // Unanswered questions leave the tally untouched.
        if (!question.hasAnswer())
            return;
        // Same seven-field key as the upload queries; the only insert shown happens when this
        // lookup finds nothing, which keeps unique() to at most one match.
        ExerciseRecordBean bean = dao.queryBuilder().where(ExerciseRecordBeanDao.Properties.SoId.eq(course.getSoId()))
                .where(ExerciseRecordBeanDao.Properties.SuId.eq(MyApplication.mApplication.getLoginResult().getSuId()))
                .where(ExerciseRecordBeanDao.Properties.CoursewareId.eq(course.getCoursewareId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingAgencySoId.eq(course.getTrainingAgencySoId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingCategoryId.eq(course.getTrainingCategoryId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingLaborTypeId.eq(course.getTrainingLaborTypeId()))
                .where(ExerciseRecordBeanDao.Properties.TrainingPlanId.eq(course.getTrainingPlanId()))
                .unique();
        if (bean == null) {
            bean = new ExerciseRecordBean();
            // The current time in milliseconds, turned into a string, serves as the row id.
            bean.setId(System.currentTimeMillis() + "");
            bean.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            // Every key field is stored so later lookups with the same seven conditions find this
            // row.
            bean.setSoId(course.getSoId());
            bean.setCoursewareId(course.getCoursewareId());
            bean.setTrainingAgencySoId(course.getTrainingAgencySoId());
            bean.setTrainingCategoryId(course.getTrainingCategoryId());
            bean.setTrainingLaborTypeId(course.getTrainingLaborTypeId());
            bean.setTrainingPlanId(course.getTrainingPlanId());
            // The first answer starts one count at 1; the other keeps its default.
            if (question.getSelectedAnswer().equals(question.getAnswer()))
                bean.setRightNum(1);
            else
                bean.setWrongNum(1);
            dao.insert(bean);
        } else {
            // Example: a row with 2 right and 2 wrong plus a wrong answer becomes 2 right and 3
            // wrong, and its saved time is refreshed.
            if (question.getSelectedAnswer().equals(question.getAnswer()))
                bean.setRightNum(bean.getRightNum() + 1);
            else
                bean.setWrongNum(bean.getWrongNum() + 1);
            bean.setSavedMillionSecond(System.currentTimeMillis());
            dao.update(bean);
        }
    }
}
