/*
 * Runs a practice quiz in one of two modes chosen by the exercise_type extra. In safety-education
 * mode, every answered question id is stored in a local greenDAO table scoped by user, plan and
 * category. When the screen opens, leftover stored ids are uploaded and deleted before new
 * questions are fetched. On exit, the ids answered in this session are uploaded and the local rows
 * are removed. Industry mode only fetches questions and neither stores nor uploads progress.
 */
package com.obvelio.post.business.jtwx.question;

import android.os.Bundle;

import com.obvelio.post.MyApplication;
import com.obvelio.post.business.jtwx.bean.response.CompanyPlan;
import com.obvelio.post.business.jtwx.bean.response.IndustryPlan;
import com.obvelio.post.business.jtwx.question.request.AqjyExerciseQuestionRequest;
import com.obvelio.post.business.jtwx.question.request.IndustryExerciseQuestionRequest;
import com.obvelio.post.business.jtwx.question.request.UploadAqjyExerciseRequest;
import com.obvelio.post.business.sgpx.question.QuestionFragment;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.business.sgpx.question.exercise.ExerciseActivity;
import com.obvelio.post.db.AqjyExerciseBean;
import com.obvelio.post.greendao.gen.AqjyExerciseBeanDao;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as each fragment's OnAnswerDone so that answers reach onAnswerDone as they are
 * given.
 */
public class JtwxExciseActivity extends ExerciseActivity implements QuestionFragment.OnAnswerDone {

    /**
     * Only TYPE_AQJY or TYPE_INDUSTRY lead to a fetch; any other value makes getExerciseQuestions
     * and uploadLocalExerciseRecord do nothing.
     */
    private int exerciseType;

    public static final int TYPE_AQJY = 1;  // 安全教育

    public static final int TYPE_INDUSTRY = 2;  // 行业特种

    private CompanyPlan companyPlan;
    private IndustryPlan industryPlan;
    /**
     * Must be set before uploadLocalExerciseRecord, onAnswerDone or deleteLocalExercise run, as
     * all of them query through it.
     */
    private AqjyExerciseBeanDao aqjyExerciseBeanDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveData();
        aqjyExerciseBeanDao = MyApplication.mApplication.getSession().getAqjyExerciseBeanDao();
        // Fetching questions is chained after this upload, so the local leftovers are sent before
        // new questions load.
        uploadLocalExerciseRecord(); // 先把本地的练习记录上传到服务端
    }

    private void receiveData() {
        // A missing extra defaults to safety-education mode.
        exerciseType = getIntent().getIntExtra("exercise_type", TYPE_AQJY);
        // Both plans are read, but each mode only uses its own; the other may be null.
        companyPlan = (CompanyPlan) getIntent().getSerializableExtra("company_plan");
        industryPlan = (IndustryPlan) getIntent().getSerializableExtra("industry_plan");
    }

    @Override
    public void getExerciseQuestions() {
        if (exerciseType == TYPE_AQJY) {
            AqjyExerciseQuestionRequest request = new AqjyExerciseQuestionRequest();
            request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            request.setPlanId(companyPlan.getTrainingPlanId());
            request.setTrainingCategoryId(companyPlan.getTrainingCategoryId());
            // The number of questions requested comes from the company plan.
            request.setExerciseQuestionSelectedCount(companyPlan.getExerciseNumbers());

            HttpApis.httpPost(request, JtwxExciseActivity.this, new ProgressDispose<List<Question>>(JtwxExciseActivity.this,
                    "数据请求中。。。") {
                @Override
                public void onNext(List<Question> questions) {
                    // A null reply gives an empty list; otherwise the questions are appended to
                    // the base class's questionList.
                    if (questions == null) {
                        questionList = new ArrayList<Question>();
                    } else {
                        questionList.addAll(questions);
                    }
                    // The counter starts at the first question out of the list size.
                    setTvQuestionNumberStr("1/" + questionList.size());
                    initViewPager();
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } else if (exerciseType == TYPE_INDUSTRY) {
            IndustryExerciseQuestionRequest request = new IndustryExerciseQuestionRequest();
            request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            request.setApplyId(industryPlan.getApplyId());
            request.setTrainingPlanIndustryId(industryPlan.getTrainingPlanId());
            request.setTrainingCategoryId(industryPlan.getTrainingCategoryId());

            HttpApis.httpPost(request, JtwxExciseActivity.this, new ProgressDispose<List<Question>>(JtwxExciseActivity.this,
                    "数据请求中。。。") {
                @Override
                public void onNext(List<Question> questions) {
                    if (questions == null) {
                        questionList = new ArrayList<Question>();
                    } else {
                        questionList.addAll(questions);
                    }
                    setTvQuestionNumberStr("1/" + questionList.size());
                    initViewPager();
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }

    }

    @Override
    public void uploadLocalExerciseRecord() {
        if (exerciseType == TYPE_AQJY) {
            // Selects this user's stored answers for the current plan and category only.
            List<AqjyExerciseBean> list = aqjyExerciseBeanDao.queryBuilder()
                    .where(AqjyExerciseBeanDao.Properties.SuId.eq(MyApplication.mApplication.getLoginResult().getSuId()))
                    .where(AqjyExerciseBeanDao.Properties.PlanId.eq(companyPlan.getTrainingPlanId()))
                    .where(AqjyExerciseBeanDao.Properties.TrainingCategoryId.eq(companyPlan.getTrainingCategoryId()))
                    .list();
            // With nothing stored, questions are fetched at once without an upload.
            if (list == null || list.size() == 0) {
                // 本地记录为空，直接请求试题
                getExerciseQuestions();
                return;
            }

            UploadAqjyExerciseRequest request = new UploadAqjyExerciseRequest();
            request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            request.setPlanId(companyPlan.getTrainingPlanId());
            request.setTrainingCategoryId(companyPlan.getTrainingCategoryId());

            List<UploadAqjyExerciseRequest.Question> dtjList = new ArrayList<>();
            for (AqjyExerciseBean bean : list) {
                UploadAqjyExerciseRequest.Question question = new UploadAqjyExerciseRequest.Question();
                // Only question ids are reported, not the answers.
                question.setId(bean.getId());
                dtjList.add(question);
            }
            // 本地有记录，先上报到服务端，然后再请求试题
            request.setQuestionIdRecords(dtjList);
            HttpApis.httpPost(request, JtwxExciseActivity.this, new ProgressDispose<Object>(JtwxExciseActivity.this,
                    "数据请求中。。。") {
                @Override
                public void onNext(Object o) {
                    // Local rows are deleted only after the server accepts them; on error neither
                    // the delete nor the fetch happens.
                    deleteLocalExercise();
                    getExerciseQuestions();
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });

        } else if (exerciseType == TYPE_INDUSTRY) {
            // 行业专有练习 无收集本地数据的功能
            getExerciseQuestions();
        }
    }

    @Override
    public void uploadExerciseResult() {
        if (exerciseType == TYPE_AQJY) {
            UploadAqjyExerciseRequest request = new UploadAqjyExerciseRequest();
            request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            request.setPlanId(companyPlan.getTrainingPlanId());
            request.setTrainingCategoryId(companyPlan.getTrainingCategoryId());
            List<UploadAqjyExerciseRequest.Question> dtjList = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                if (questionList.get(i).hasAnswer()) {
                    UploadAqjyExerciseRequest.Question question = new UploadAqjyExerciseRequest.Question();
                    question.setId(questionList.get(i).getId());
                    dtjList.add(question);
                }
            }
            // With no answered question the screen closes and nothing is posted.
            if (dtjList.size() == 0){
                // 没有做题直接退出
                finish();
                return;
            }
            request.setQuestionIdRecords(dtjList);
            HttpApis.httpPost(request, JtwxExciseActivity.this, new ProgressDispose<Object>(JtwxExciseActivity.this,
                    "数据请求中。。。") {
                @Override
                public void onNext(Object o) {
                    // After a successful upload the stored rows for this plan are cleared, since
                    // the server now has them.
                    deleteLocalExercise();
                    finish();
                }
                @Override
                public void onError(Throwable e) {
                    // On failure the screen still closes, and the local rows stay for the next
                    // opening's uploadLocalExerciseRecord.
                    super.onError(e);
                    toastMsg(e.getMessage());
                    finish();
                }
            });

        } else {
            // 行业专有练习不上报服务端
            finish();
        }
    }


    @Override
    public List<QuestionFragment> getQuestionFragmentList() {
        List<QuestionFragment> questionFragments = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            // Builds one fragment per question with its list index as position.
            QuestionFragment questionFragment = QuestionFragment.getInstance(questionList.get(i), i, 1);
            questionFragment.setOnAnswerDone(this);
            questionFragments.add(questionFragment);
        }
        return questionFragments;
    }

    @Override
    public void onAnswerDone(Question question) {

        // Unanswered callbacks are ignored, so only questions with an answer are stored.
        if (!question.hasAnswer()) {
            return;
        }

        if (exerciseType == TYPE_AQJY) {
            // 本地记录已经作答完成的试题id
            AqjyExerciseBean bean = aqjyExerciseBeanDao.queryBuilder()
                    .where(AqjyExerciseBeanDao.Properties.SuId.eq(MyApplication.mApplication.getLoginResult().getSuId()))
                    .where(AqjyExerciseBeanDao.Properties.PlanId.eq(companyPlan.getTrainingPlanId()))
                    .where(AqjyExerciseBeanDao.Properties.TrainingCategoryId.eq(companyPlan.getTrainingCategoryId()))
                    .where(AqjyExerciseBeanDao.Properties.Id.eq(question.getId()))
                    .unique();
            // An existing row means the question is already recorded, so no duplicate is inserted.
            if (bean != null) {
                return;
            }
            bean = new AqjyExerciseBean();
            bean.setId(question.getId());
            bean.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            bean.setPlanId(companyPlan.getTrainingPlanId());
            // The category is stored as text through String.valueOf.
            bean.setTrainingCategoryId(String.valueOf(companyPlan.getTrainingCategoryId()));
            aqjyExerciseBeanDao.insert(bean);
        }
    }

    /**
     * 上传结束或者上传新的数据后，应该删除本地数据
     */
    private void deleteLocalExercise() {
        if (exerciseType == TYPE_AQJY) {
            // 先删除已经上传服务端的记录
            aqjyExerciseBeanDao.queryBuilder()
                    .where(AqjyExerciseBeanDao.Properties.SuId.eq(MyApplication.mApplication.getLoginResult().getSuId()))
                    .where(AqjyExerciseBeanDao.Properties.PlanId.eq(companyPlan.getTrainingPlanId()))
                    .where(AqjyExerciseBeanDao.Properties.TrainingCategoryId.eq(companyPlan.getTrainingCategoryId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

    }
}
