/*
 * Runs a timed exam screen. A subclass fetches the paper in getExamPaper and stores it in
 * examPaperResult. It then sets limitTime in seconds and calls initViewPager and startTimer. The
 * pager shows one QuestionFragment per question and keeps currentQuestionPosition and the progress
 * label in step. A popup answer sheet colours the answered question numbers and offers submission
 * through askIfUploadExamResult. A one-second RxJava tick counts limitTime down unless a dialog or
 * face-check flag is set. getDtj and getScore read the answers held in each Question to build the
 * submission and the score.
 */
package com.obvelio.post.business.sgpx.question.exam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.question.QuestionFragment;
import com.obvelio.post.business.sgpx.question.bean.ExamPaperResult;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.business.sgpx.question.bean.SubmitExamPaperRequest;
import com.obvelio.post.dialog.AlertDialogFragment;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 模拟考试答题界面
 */
public abstract class ExamActivity extends NormalActivity implements View.OnClickListener {
    /**
     * Intent extra keys that subclasses read in their own onCreate, before this class builds its
     * views.
     */
    public static final String KEY_EXAM_TYPE = "exam_type";
    public static final String KEY_COURSE = "course";
    protected ExamPagerAdapter adapter;
    Button btnLastQuestion;
    Button btnNexQuestion;
    ImageView imgBack;
    ImageView imgCountDownControl;
    ImageView imageExpand;
    TextView tvTimerValue;
    ViewPager2 viewPager;
    TextView tvQuestionNum;
    View contentView;
    PopupWindow window;
    AnswerSheetAdapter numberAdapter;
    /**
     * Null until a subclass stores a fetched paper, which is why the adapters, getDtj, getScore
     * and the button handlers check it and its list before use.
     */
    protected ExamPaperResult examPaperResult;
    /**
     * Index of the page on screen, written only by onPageSelected and read by the previous and
     * next buttons.
     */
    protected int currentQuestionPosition = 0;
    /**
     * 1 shows the pause control in initView and 2 hides it, so a subclass must assign it before
     * super.onCreate runs initView.
     */
    protected int examType = 1;//考试类型
    /**
     * Remaining seconds. At 0 the tick does nothing and the pause control is ignored.
     */
    protected int limitTime = 0;//考试时长
    /**
     * This flag and the three dialog flags below freeze the countdown. Each tick returns early
     * while any of them is true.
     */
    protected boolean isCheckFace = false;//是否正在进行人脸识别
    protected String beginTime;//考试开始时间
    protected String endTime;//考试结束时间
    /**
     * Kept so that onDestroy can dispose the interval subscription.
     */
    private DisposableObserver<Long> timerDisposableObserver;
    protected boolean isShowSubmitPaperDlg = false;//是否正在显示提交窗口
    protected boolean isShowQuitDlg = false;//是否正在显示退出考试窗口
    protected boolean isShowPauseDlg = false;//是否正在显示暂停倒计时窗口

    /**
     * Counts of wrong and unanswered questions, reset and refilled only by getScore, so they are
     * only meaningful after a getScore call.
     */
    int wrongNum = 0;
    int undoNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The question pages get their question only through getInstance, so restored copies would
        // have none; nothing is restored and the pager shows the pages built for the fetched
        // questions.
        super.onCreate(null);
        setContentView(R.layout.activity_excercise);
        // Views are bound before the paper is requested, because the request callback writes into
        // tvQuestionNum and the pager.
        initView();
        getExamPaper();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    private void initView() {
        // The answer sheet is inflated once and reused each time the popup opens. The popup is
        // focusable and fills the screen.
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_answer_sheet, null, false);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        findViewById(R.id.ll_exercise_title_middle).setVisibility(View.VISIBLE);
        numberAdapter = new AnswerSheetAdapter();
        tvQuestionNum = findViewById(R.id.tv_exercise_num);
        viewPager = findViewById(R.id.question_pager);
        // The pager keeps no saved state, matching onCreate, which discards the saved bundle.
        viewPager.setSaveEnabled(false);
        imgBack = findViewById(R.id.img_exercise_title_back);
        imgBack.setOnClickListener(this);
        imgCountDownControl = findViewById(R.id.img_exercise_title_control);
        imgCountDownControl.setOnClickListener(this);
        if (examType == 1) {
            imgCountDownControl.setVisibility(View.VISIBLE);
        } else if (examType == 2) {
            imgCountDownControl.setVisibility(View.GONE);
        }
        imageExpand = findViewById(R.id.img_exercise_title_right);
        imageExpand.setOnClickListener(this);
        tvTimerValue = findViewById(R.id.tv_count_down);
        // limitTime is usually still 0 here. The timer rewrites this label on each tick once a
        // paper has set the real value.
        tvTimerValue.setText(PublicUtils.secondsToHHmmss(limitTime));
        btnLastQuestion = findViewById(R.id.btn_last_question);
        btnLastQuestion.setOnClickListener(this);
        btnNexQuestion = findViewById(R.id.btn_next_question);
        btnNexQuestion.setOnClickListener(this);
    }

    //初始化viewpager
    protected void initViewPager() {
        // The adapter snapshots the question list in its constructor, so call this only after
        // examPaperResult holds the fetched paper.
        adapter = new ExamPagerAdapter(this);//绑定适配器
        // Two pages on each side of the current one stay alive, so nearby question fragments are
        // kept rather than rebuilt.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                //解析题目的进度
                tvQuestionNum.setText((position + 1) + "/" + examPaperResult.getList().size());
                currentQuestionPosition = position;
                if (currentQuestionPosition == examPaperResult.getList().size() - 1) {
                    btnNexQuestion.setText("完成");
                } else {
                    btnNexQuestion.setText("下一题");
                }
            }
        });
    }

    public abstract void getExamPaper();

    public abstract void askIfUploadExamResult();

    public abstract void uploadExamResult();

    /**
     * Opens the answer sheet popup over the whole window, rewiring its back and submit buttons on
     * every call.
     */
    private void showAnswerSheet() {

        GridView view = contentView.findViewById(R.id.grid_expand);
        contentView.findViewById(R.id.img_answer_sheet_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        Button btnSubmit = contentView.findViewById(R.id.btn_exam_submit);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An absent or empty paper makes submit do nothing, so askIfUploadExamResult can
                // assume a non-empty list.
                if (examPaperResult == null) return;
                if (examPaperResult.getList() == null) return;
                if (examPaperResult.getList().size() == 0) return;
                askIfUploadExamResult();
            }
        });
        // Resetting the adapter on each opening rebuilds every cell, so the colours reflect
        // answers given since the last opening.
        view.setAdapter(numberAdapter);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.popupTranslate);
        View root = getWindow().getDecorView();
        window.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    /**
     * Starts the one-second countdown that drives tvTimerValue and the subclass hooks.
     */
    public void startTimer() {
        timerDisposableObserver = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                // The order of these checks does not matter. Any one of them skips the tick
                // without decrementing, which is how the dialogs pause the exam.
                if (limitTime <= 0) return;
                if (isCheckFace) return;
                if (isShowPauseDlg) return;
                if (isShowQuitDlg) return;
                if (isShowSubmitPaperDlg) return;
                limitTime--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTimerValue.setText(PublicUtils.secondsToHHmmss(limitTime));
                    }
                });
                // The hook runs only while more than 10 seconds remain. Example: going from 11 to
                // 10 gives no call, so the last ten seconds are silent.
                if (limitTime > 10) {
                    onTimerRunning();
                }
                // Reaching exactly 0 stamps endTime and calls onTimerRunningEnd once. Later ticks
                // stop at the limitTime guard above.
                if (limitTime == 0) {
                    endTime = DateUtil.formatDateTime(new Date());
                    onTimerRunningEnd();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // Ticks are delivered on the main thread, so onNext can read the dialog flags and touch
        // views without extra locking.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(timerDisposableObserver);
    }

    public abstract void onTimerRunning();

    public abstract void onTimerRunningEnd();

    /**
     * Shows a non-cancelable pause dialog. Setting isShowPauseDlg stops the countdown until the
     * user chooses to continue or quit.
     */
    private void showPauseDialog() {
        isShowPauseDlg = true;
        View dlgView = LayoutInflater.from(this).inflate(R.layout.dialog_exam_pause, null);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(dlgView);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        Button buttonQuit = dlgView.findViewById(R.id.btn_abandon);
        Button buttonGoOn = dlgView.findViewById(R.id.btn_go_on);
        TextView textViewTitle = dlgView.findViewById(R.id.tv_title);
        // The progress text counts answered questions through getDtj, for example "当前做题进度7/20题"
        // when 7 of 20 are answered.
        textViewTitle.setText("当前做题进度" + getDtj().size() + "/" + examPaperResult.getList().size() + "题");

        TextView textViewLeftTime = dlgView.findViewById(R.id.tv_left_time);
        textViewLeftTime.setText("倒计时：" + tvTimerValue.getText());
        buttonQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting from pause closes the screen without submitting anything.
                dialog.dismiss();
                finish();
            }
        });
        buttonGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag resumes the countdown on the next tick.
                isShowPauseDlg = false;
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_exercise_title_back) {
            showFinishExerciseTrip();
        } else if (v.getId() == R.id.img_exercise_title_right) {
            showAnswerSheet();
        } else if (v.getId() == R.id.btn_next_question) {
            if (examPaperResult == null) return;
            if (examPaperResult.getList() == null) return;
            // Before the last question this pages forward. On the last question it opens the
            // answer sheet, where the paper can be submitted.
            if (currentQuestionPosition < examPaperResult.getList().size() - 1) {
                viewPager.setCurrentItem(currentQuestionPosition + 1);
            } else {
                showAnswerSheet();
            }
        } else if (v.getId() == R.id.btn_last_question) {
            if (currentQuestionPosition > 0) {
                viewPager.setCurrentItem(currentQuestionPosition - 1);
            } else {
                ToastUtil.show(this, "已经是第一题。");
            }
        } else if (v.getId() == R.id.img_exercise_title_control) {
            // Pausing is offered only while time remains. Once the countdown reaches 0 the control
            // does nothing.
            if (limitTime > 0) {
                if (!isShowPauseDlg) {
                    showPauseDialog();
                } else {
                    isShowPauseDlg = false;
                }
            }
        }
    }


    public void setTvQuestionNumStr(String s) {
        tvQuestionNum.setText(s);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pages over QuestionFragment instances built up front from the current paper rather than
     * created lazily per position.
     */
    class ExamPagerAdapter extends FragmentStateAdapter {
        private List<QuestionFragment> questionFragmentList;

        public ExamPagerAdapter(FragmentActivity fm) {
            super(fm);
            this.questionFragmentList = getQuestionFragmentList();
        }


        @Override
        public QuestionFragment createFragment(int position) {
            // Returns the prebuilt instance for this index, so its size and order always match
            // examPaperResult's list at construction time.
            return questionFragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return questionFragmentList.size();
        }
    }

    private List<QuestionFragment> getQuestionFragmentList() {
        List<QuestionFragment> list = new ArrayList<>();
        if (examPaperResult == null) return list;
        if (examPaperResult.getList() == null) return list;
        for (int i = 0; i < examPaperResult.getList().size(); i++) {
            // Each fragment receives its Question object and index. Answers it records are read
            // back from those same Question objects by getDtj and getScore.
            QuestionFragment f = QuestionFragment.getInstance(examPaperResult.getList().get(i), i, 2);
            list.add(f);
        }
        return list;
    }

    /**
     * Grid of question numbers for the answer sheet, one cell per question.
     */
    class AnswerSheetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (examPaperResult == null) return 0;
            if (examPaperResult.getList() == null) return 0;
            return examPaperResult.getList().size();
        }

        @Override
        public Question getItem(int position) {
            return examPaperResult.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(ExamActivity.this);
            textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(ExamActivity.this, 50), DensityUtil.dip2px(ExamActivity.this, 50)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(getResources().getColor(R.color.white));
            // Answered questions use the highlighted background and unanswered ones use the plain
            // background, going only by hasAnswer.
            if (getItem(position).hasAnswer()) {
                textView.setBackground(getResources().getDrawable(R.drawable.shape_bg_question_number_right));
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.shape_bg_question_number));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setText((position + 1) + "");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a number jumps the pager to that question and closes the sheet.
                    viewPager.setCurrentItem(position);
                    window.dismiss();
                }
            });
            return textView;
        }
    }

    /**
     * Collects one submission entry, holding the selected answer and the question id, for each
     * answered question in paper order. Unanswered questions are left out, so the size equals the
     * answered count.
     */
    protected List<SubmitExamPaperRequest.Dtj> getDtj() {
        List<SubmitExamPaperRequest.Dtj> examAnswerList = new ArrayList<>();
        if (examPaperResult == null) return examAnswerList;
        if (examPaperResult.getList() == null) return examAnswerList;
        if (examPaperResult.getList().size() == 0) return examAnswerList;
        for (int i = 0; i < examPaperResult.getList().size(); i++) {
            if (examPaperResult.getList().get(i).hasAnswer()) {
                examAnswerList.add(new SubmitExamPaperRequest.Dtj(examPaperResult.getList().get(i).getSelectedAnswer(),
                        examPaperResult.getList().get(i).getId()));
            }
        }
        return examAnswerList;
    }


    /**
     * Sums the points of correctly answered questions and refills wrongNum and undoNum. Example:
     * three questions of 2 points, answered right, wrong and not at all, give a score of 2 with
     * wrongNum 1 and undoNum 1.
     */
    protected int getScore() {
        if (examPaperResult == null) return 0;
        if (examPaperResult.getList() == null) return 0;
        if (examPaperResult.getList().size() == 0) return 0;
        int score = 0;
        wrongNum = 0;
        undoNum = 0;
        for (int i = 0; i < examPaperResult.getList().size(); i++) {
            // A question is correct when its selected answer string equals its answer string
            // exactly. An answered mismatch counts as wrong, and anything without an answer counts
            // as undone.
            if (examPaperResult.getList().get(i).hasAnswer() &&
                    examPaperResult.getList().get(i).getSelectedAnswer().equals(examPaperResult.getList().get(i).getAnswer())) {
                score += examPaperResult.getList().get(i).getPoint();
            } else if (examPaperResult.getList().get(i).hasAnswer() &&
                    !examPaperResult.getList().get(i).getSelectedAnswer().equals(examPaperResult.getList().get(i).getAnswer())) {
                wrongNum++;
            } else {
                undoNum++;
            }
        }
        return score;
    }

    /**
     * Asks whether to leave the exam. The countdown is frozen while asking, and confirming closes
     * the screen without submitting.
     */
    private void showFinishExerciseTrip() {
        isShowQuitDlg = true;
        FragmentDialogUtil.showAlertDialog(this, "温馨提示", "您确定要退出本次考试吗？",
                "确定", "取消", false, new AlertDialogFragment.AbDialogOnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        isShowQuitDlg = false;
                    }
                });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up by the quit prompt instead of closing the screen, while other
        // keys go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);
        showFinishExerciseTrip();
        return false;
    }


    @Override
    protected void onStop() {
        // The popup is dismissed when the screen stops, so it is not left attached to a window
        // that is no longer visible.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval, so no tick reaches views or subclass hooks after
        // destruction.
        if (timerDisposableObserver != null) {
            if (!timerDisposableObserver.isDisposed()) {
                timerDisposableObserver.dispose();
            }
        }
    }


    private List<Question> buildQuestions() {
        List<Question> list = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            Question question = new Question();
            if (i % 2 == 0) {
                question.setAnswer("2");
                question.setAnswerLetter("B");
            } else if (i % 3 == 0) {
                question.setAnswer("3");
                question.setAnswerLetter("C");
            } else if (i % 5 == 0) {
                question.setAnswer("4");
                question.setAnswerLetter("D");
            } else {
                question.setAnswer("1");
                question.setAnswerLetter("A");
            }
            list.add(question);
        }
        return list;
    }
}
