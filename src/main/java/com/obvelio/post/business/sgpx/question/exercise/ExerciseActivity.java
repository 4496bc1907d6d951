/*
 * Base screen for question practice. A ViewPager2 shows one fragment per question, and a
 * full-screen PopupWindow answer sheet shows each question number coloured as right, wrong or
 * unanswered and jumps to it when tapped. Subclasses supply the fragments, fetch the questions
 * into questionList and upload the results. questionList is shared by the pager counter, the
 * answer sheet and the exit checks. currentQuestionPosition, kept up to date by the page callback,
 * bounds the previous and next buttons. Leaving while questions exist asks for confirmation and
 * then calls uploadExerciseResult.
 */
package com.obvelio.post.business.sgpx.question.exercise;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.question.QuestionFragment;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.dialog.AlertDialogFragment;
import com.obvelio.post.dialog.FragmentDialogUtil;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 练习题Activity，
 * 1、使用ViewPager2控件负责控制题目的展示页左右滑动，
 * 2、使用PopupWindow负责答题卡界面的展示
 * <p>
 * 注意：继承实现类，需要实现的抽象方法：获取题目，提供题目Fragment列表，上传练习结果
 */
public abstract class ExerciseActivity extends NormalActivity implements View.OnClickListener {

    public static final String KEY_COURSE = "course";

    ImageView imgBack;

    ImageView imageExpand;

    ImageView imgCountDownControl;

    TextView tvQuestionNumber;

    TextView tvTimerValue;

    ViewPager2 viewPager;

    Button btnLastQuestion;

    Button btnNexQuestion;

    /**
     * Starts empty in onCreate and is filled by the subclass. An empty list lets back and exit
     * finish without asking.
     */
    protected List<Question> questionList;

    AnswerSheetAdapter numberAdapter;

    ExercisePagerAdapter adapter;

    View contentView;

    PopupWindow window;

    /**
     * Set only in onPageSelected and used as the base index for the previous and next buttons.
     */
    private int currentQuestionPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The question pages get their question only through getInstance, so restored copies would
        // have none; nothing is restored and the pager shows the pages built for the fetched
        // questions.
        super.onCreate(null);
        setContentView(R.layout.activity_excercise);
        questionList = new ArrayList<>();
        initView();
        initViewPager();

    }

    private void initView() {
        // Inflated once and reused as the content of every answer-sheet popup.
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_answer_sheet, null, false);
        numberAdapter = new AnswerSheetAdapter();
        viewPager = findViewById(R.id.question_pager);
        // Pager state saving is off, matching the null state passed to super.onCreate.
        viewPager.setSaveEnabled(false);
        imgBack = findViewById(R.id.img_exercise_title_back);
        imgBack.setOnClickListener(this);
        imageExpand = findViewById(R.id.img_exercise_title_right);
        imageExpand.setOnClickListener(this);
        imgCountDownControl = findViewById(R.id.img_exercise_title_control);
        imgCountDownControl.setOnClickListener(this);
        tvQuestionNumber = findViewById(R.id.tv_exercise_num);
        tvTimerValue = findViewById(R.id.tv_count_down);
        btnLastQuestion = findViewById(R.id.btn_last_question);
        btnLastQuestion.setOnClickListener(this);
        btnNexQuestion = findViewById(R.id.btn_next_question);
        btnNexQuestion.setOnClickListener(this);
    }

    protected void initViewPager() {
        // The adapter takes the fragment list from getQuestionFragmentList once, in its
        // constructor, and uses that list's size as the page count.
        adapter = new ExercisePagerAdapter(this);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // Position 0 of 10 questions shows "1/10".
                tvQuestionNumber.setText((position + 1) + "/" + questionList.size());
                currentQuestionPosition = position;
            }
        });
    }


    @Override
    protected boolean isFullScreen() {
        return false;
    }

    private void showAnswerSheet() {
        // A new focusable, full-screen window wraps the shared contentView each time the sheet
        // opens.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The submit button in the shared layout is hidden in practice mode.
        contentView.findViewById(R.id.btn_exam_submit).setVisibility(View.GONE);
        GridView gridView = contentView.findViewById(R.id.grid_expand);
        ImageView imageView = contentView.findViewById(R.id.img_answer_sheet_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        gridView.setAdapter(numberAdapter);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        //点击外部消失
        window.setOutsideTouchable(true);
        //设置可以点击
        window.setTouchable(true);
        //进入退出的动画

        window.setAnimationStyle(R.style.popupTranslate);
        // The popup is centred over the activity's decor view.
        View view = getWindow().getDecorView();
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_exercise_title_back) {
            showFinishExerciseTrip();
        } else if (v.getId() == R.id.img_exercise_title_right) {
            showAnswerSheet();
        } else if (v.getId() == R.id.btn_next_question) {
            // Next moves only below the last index, e.g. with 10 questions it stays at index 9.
            if (currentQuestionPosition < questionList.size() - 1) {
                viewPager.setCurrentItem(currentQuestionPosition + 1);
            }
        } else if (v.getId() == R.id.btn_last_question) {
            // Previous moves only above index 0.
            if (currentQuestionPosition > 0) {
                viewPager.setCurrentItem(currentQuestionPosition - 1);
            }
        }
    }

    /**
     * Called by the pager adapter's constructor. The returned list supplies the page fragments in
     * question order.
     */
    public abstract List<QuestionFragment> getQuestionFragmentList();

    public abstract void getExerciseQuestions();

    /**
     * Called when the user confirms leaving with questions present. Nothing here finishes the
     * activity on that path.
     */
    public abstract void uploadExerciseResult();

    public abstract void uploadLocalExerciseRecord();

    class ExercisePagerAdapter extends FragmentStateAdapter {

        private List<QuestionFragment> questionFragmentList;


        public ExercisePagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            questionFragmentList = getQuestionFragmentList();
        }

        @Override
        public Fragment createFragment(int position) {
            // Hands back the existing fragment instance for the position instead of building a new
            // one.
            QuestionFragment fragment = questionFragmentList.get(position);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return questionFragmentList.size();
        }

    }

    class AnswerSheetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questionList.size();
        }

        @Override
        public Question getItem(int position) {
            return questionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is built on each call; convertView is not reused.
            TextView textView = new TextView(ExerciseActivity.this);
            textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(ExerciseActivity.this, 50), DensityUtil.dip2px(ExerciseActivity.this, 50)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(getResources().getColor(R.color.white));
            // Answered questions are marked right when the selected answer equals the correct one
            // and wrong otherwise; unanswered questions get the plain background.
            if (getItem(position).hasAnswer()) {
                if (getItem(position).getSelectedAnswer().equals(getItem(position).getAnswer())) {
                    textView.setBackground(getResources().getDrawable(R.drawable.shape_bg_question_number_right));
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.shape_bg_question_number_wrong));
                }
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.shape_bg_question_number));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setText("" + (position + 1));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //题目跳转
                    viewPager.setCurrentItem(position);
                    // The popup closes after the jump so the chosen question is visible.
                    window.dismiss();
                }
            });
            return textView;
        }
    }

    /**
     * The argument is ignored; the label always shows "1/" followed by the question count.
     */
    public void setTvQuestionNumberStr(String numberStr) {
        tvQuestionNumber.setText("1/" + questionList.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showFinishExerciseTrip() {
        // With no questions the screen closes without asking.
        if (questionList == null || questionList.size() == 0) {
            finish();
        } else {
            FragmentDialogUtil.showAlertDialog(this, "温馨提示", "您确定要退出本次习题练习吗？", "确定", "取消", false, new AlertDialogFragment.AbDialogOnClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface) {
                    // The list is checked again on confirm, because it may have been filled while
                    // the dialog was open.
                    if (questionList == null || questionList.size() == 0) {
                        dialogInterface.dismiss();
                        finish();
                    } else {
                        uploadExerciseResult();
                    }
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back press follows the same rule as the title back button: close directly when there are
        // no questions, otherwise ask first.
        if (questionList == null || questionList.size() == 0) {
            super.onBackPressed();
        } else {
            showFinishExerciseTrip();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
