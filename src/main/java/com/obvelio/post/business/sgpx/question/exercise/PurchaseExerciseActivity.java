/*
 * Runs a practice session of questions for a purchased courseware and reports right and wrong
 * counts to the server. On start it reads the course from the launching intent. It then sends any
 * tallies left in the local database from an earlier session, deletes them once the server accepts
 * them, and only after that requests the question list. As the user answers, onAnswerDone keeps a
 * running tally in a local row keyed by login user and courseware, so progress is kept if the
 * session ends before a report. uploadExerciseResult instead counts answers from the in-memory
 * question list, reports them, clears the local row and closes the screen.
 */
package com.obvelio.post.business.sgpx.question.exercise;

import android.content.Intent;
import android.os.Bundle;

import com.obvelio.post.MyApplication;
import com.obvelio.post.business.course_purchase.bean.SellCourse;
import com.obvelio.post.business.sgpx.question.QuestionFragment;
import com.obvelio.post.business.sgpx.question.bean.ExerciseQuestionsRequest;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.business.sgpx.question.bean.UpExerciseResultRequest;
import com.obvelio.post.db.PurchaseExerciseRecordBean;
import com.obvelio.post.greendao.gen.PurchaseExerciseRecordBeanDao;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;

import java.util.ArrayList;
import java.util.List;

public class PurchaseExerciseActivity extends ExerciseActivity implements QuestionFragment.OnAnswerDone {

    /**
     * Read from the "course" extra; its courseware id keys every local query and server request,
     * so it must be set before uploadLocalExerciseRecord runs.
     */
    private SellCourse course;
    /**
     * greenDAO access to the local tally table; assigned in onCreate before the first query.
     */
    private PurchaseExerciseRecordBeanDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // receiveData and the dao assignment must both come before the upload, which reads course,
        // queries dao and then chains into loading questions.
        receiveData();
        dao = MyApplication.mApplication.getSession().getPurchaseExerciseRecordBeanDao();
        uploadLocalExerciseRecord();
    }

    private void receiveData() {
        // Created before the intent check so questionList is non-null even without an intent; the
        // question callback appends to it.
        questionList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent == null)
            return;
        course = (SellCourse) intent.getSerializableExtra("course");
    }

    @Override
    public void onAnswerDone(Question question) {
        // Unanswered questions leave the tally untouched.
        if (!question.hasAnswer())
            return;
        // Matches on login user and courseware id; unique() expects at most one such row, and the
        // only insert shown here happens when this lookup finds none.
        PurchaseExerciseRecordBean bean = dao.queryBuilder().where(PurchaseExerciseRecordBeanDao.Properties.SuId.eq(MyApplication.mApplication.getLoginResult().getSuId()))
                .where(PurchaseExerciseRecordBeanDao.Properties.CoursewareId.eq(course.getCoursewareId()))
                .unique();
        if (bean == null) {
            bean = new PurchaseExerciseRecordBean();
            // The current time in milliseconds serves as the row id.
            bean.setId(System.currentTimeMillis());
            bean.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            bean.setCoursewareId(course.getCoursewareId());
            // The first answer starts one count at 1; the other keeps its default.
            if (question.getSelectedAnswer().equals(question.getAnswer()))
                bean.setRightNum(1);
            else
                bean.setWrongNum(1);
            dao.insert(bean);
        } else {
            // Example: a row with 3 right and 1 wrong plus a correct answer becomes 4 right and 1
            // wrong.
            if (question.getSelectedAnswer().equals(question.getAnswer()))
                bean.setRightNum(bean.getRightNum() + 1);
            else
                bean.setWrongNum(bean.getWrongNum() + 1);
            bean.setSavedMillionSecond(System.currentTimeMillis());
            dao.update(bean);
        }
    }

    @Override
    public void getExerciseQuestions() {
        ExerciseQuestionsRequest request = new ExerciseQuestionsRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setCoursewareId(course.getCoursewareId());
        request.setBusinessType(2);
        HttpApis.httpPost(request, this, new ProgressDispose<List<Question>>(this, "请求习题中。。。") {
            @Override
            public void onNext(List<Question> value) {
                // A null response swaps in an empty list; otherwise results are appended to the
                // list created in receiveData.
                if (value == null)
                    questionList = new ArrayList<>();
                else
                    questionList.addAll(value);
                // Shows the position counter at the first question, e.g. "1/10" for ten questions;
                // an empty result gives "1/0".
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
        PurchaseExerciseRecordBean bean = dao.queryBuilder().where(PurchaseExerciseRecordBeanDao.Properties.SuId.eq(MyApplication.mApplication.getLoginResult().getSuId()))
                .where(PurchaseExerciseRecordBeanDao.Properties.CoursewareId.eq(course.getCoursewareId()))
                .unique();
        // A leftover row holds tallies never reported; they are sent first, and questions are
        // requested only from onNext, after the server accepts them.
        if (bean != null) {
            UpExerciseResultRequest request = new UpExerciseResultRequest();
            request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            request.setCoursewareId(course.getCoursewareId());
            request.setPlatform(3);
            request.setReportType(1);
            request.setRightNum(bean.getRightNum());
            request.setWrongNum(bean.getWrongNum());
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
        PurchaseExerciseRecordBean bean = dao.queryBuilder().where(PurchaseExerciseRecordBeanDao.Properties.SuId.eq(MyApplication.mApplication.getLoginResult().getSuId()))
                .where(PurchaseExerciseRecordBeanDao.Properties.CoursewareId.eq(course.getCoursewareId()))
                .unique();
        int rightCount = 0, wrongCount = 0;
        if (questionList != null && questionList.size() > 0) {
            // Example: five questions with three right, one wrong and one unanswered report 3
            // right and 1 wrong; unanswered questions count in neither.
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
        request.setCoursewareId(course.getCoursewareId());
        request.setPlatform(3);
        request.setReportType(1);
        request.setRightNum(rightCount);
        request.setWrongNum(wrongCount);
        request.setTrainingAgencySoId(course.getTrainingAgencySoId());
        HttpApis.httpPost(request, this, new ProgressDispose<Object>(this, "上传练习结果中。。。") {
            @Override
            public void onNext(Object value) {
                // The null check covers the case where the lookup found no local row.
                if (bean != null)
                    dao.delete(bean);
                // finish is called only from onNext, after the server accepts the report.
                PurchaseExerciseActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
