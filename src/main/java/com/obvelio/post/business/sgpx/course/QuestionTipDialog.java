/*
 * Shows one Question in a full-width dialog with its type label, its text, an optional image, a
 * list of up to four lettered options, and the correct answer with its explanation. The dialog and
 * its inner adapter share the same Question object and write the learner's picks straight into it.
 * A tap on a row sets selectedAnswer at once for non-"3" types, or appends to multiSelectedAnswer
 * for type "3", where the done button later copies that pick into selectedAnswer. Each change
 * calls notifyDataSetChanged, so onBindViewHolder repaints every row as right or wrong. The close
 * button reports back through OnQuestionDialogDismiss once question.hasAnswer() is true.
 */
package com.obvelio.post.business.sgpx.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.ToastUtil;

/**
 * The question passed to the constructor must be non-null before onViewCreated runs, because
 * initView calls its getters without a null check.
 */
public class QuestionTipDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Shared mutable state: the adapter reads and writes this same object, so a caller holding the
     * Question sees the picks after the callback fires.
     */
    private Question question;
    private TextView title;
    private ImageView imgQuestionPic;
    private RecyclerView rvAnswers;
    private QuestionAdapter adapter;
    private LinearLayout llAnswer;
    private Button btnCloseAnswer;
    private TextView tvAnswerLetter;
    private TextView tvAnswerExplain;
    private Button btnSelectedDone;
    /**
     * Null until setOnDismiss is called; while null, the close button only shows a toast.
     */
    private OnQuestionDialogDismiss onDismiss;

    public QuestionTipDialog(Question question) {
        this.question = question;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate一个布局文件
        return inflater.inflate(R.layout.dialog_tip_question, null);
    }

    @Override
    public void onStart() {
        //宽度撑满父布局
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // -1 is the MATCH_PARENT value, so the dialog window spans the full width.
        layoutParams.width = -1;
        layoutParams.horizontalMargin = DensityUtil.dip2px(getContext(), 15);
        getDialog().getWindow().setAttributes(layoutParams);
        // The attributes are applied before super.onStart, because DialogFragment shows the dialog
        // there.
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since initAnswers uses rvAnswers, which is assigned in
        // initView.
        initView(view);
        initAnswers();
    }

    public void setOnDismiss(OnQuestionDialogDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    private void initView(View view) {
        title = view.findViewById(R.id.tv_question_title);
        // Starts empty, so a null or unknown option type leaves the title as the bare question
        // text; for example, type "2" with question "X" gives "(单选题)X".
        String type = "";
        if (question.getOptionType() != null) {
            if (question.getOptionType().equals("1")) {
                type = "(判断题)";
            } else if (question.getOptionType().equals("2")) {
                type = "(单选题)";
            } else if (question.getOptionType().equals("3")) {
                type = "(多选题)";
            }
        }
        title.setText(type + question.getQuestion());
        imgQuestionPic = view.findViewById(R.id.img_question_pic);
        // The image view is set to GONE when the URL is null or empty, so it takes no space in the
        // layout.
        if (question.getImageUrl() != null && !question.getImageUrl().isEmpty()) {
            imgQuestionPic.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(question.getImageUrl()).into(imgQuestionPic);
        } else {
            imgQuestionPic.setVisibility(View.GONE);
        }
        rvAnswers = view.findViewById(R.id.rv_answers);
        btnSelectedDone = view.findViewById(R.id.btn_select_done);
        // Only type "3" needs an explicit commit, because other types commit on the first tap in
        // the adapter's click listener.
        if ("3".equals(question.getOptionType())) {
            btnSelectedDone.setVisibility(View.VISIBLE);
        } else {
            btnSelectedDone.setVisibility(View.GONE);
        }
        btnSelectedDone.setOnClickListener(this);
        btnCloseAnswer = view.findViewById(R.id.btn_close_answer);
        btnCloseAnswer.setOnClickListener(this);
        llAnswer = view.findViewById(R.id.ll_answer);
        tvAnswerLetter = view.findViewById(R.id.tv_right_answer);
        // Shows getAnswerLetter, while the adapter compares rows against the numeric getAnswer.
        tvAnswerLetter.setText("正确的答案是：" + question.getAnswerLetter());
        tvAnswerExplain = view.findViewById(R.id.tv_explain);
        tvAnswerExplain.setText(question.getExplain());
    }

    private void initAnswers() {
        adapter = new QuestionAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvAnswers.setLayoutManager(manager);
        rvAnswers.setNestedScrollingEnabled(false);
        rvAnswers.setHasFixedSize(true);
        rvAnswers.setFocusable(false);
        // Row divider built from 8dp converted to pixels and the white color resource.
        rvAnswers.addItemDecoration(new RecyclerViewDivider(
                getContext(), 0, DensityUtil.dip2px(getContext(), 8), getResources().getColor(R.color.white)
        ));
        rvAnswers.setAdapter(adapter);
    }


    /**
     * Counts option1 to option4 one at a time, skipping null or empty values, and the result is
     * the adapter's row count; two filled options give two rows.
     */
    private int getOptionNum() {
        int num = 0;
        if (question.getOption1() != null && !question.getOption1().isEmpty()) {
            num++;
        }
        if (question.getOption2() != null && !question.getOption2().isEmpty()) {
            num++;
        }
        if (question.getOption3() != null && !question.getOption3().isEmpty()) {
            num++;
        }
        if (question.getOption4() != null && !question.getOption4().isEmpty()) {
            num++;
        }
        return num;
    }


    @Override
    public void onClick(View v) {
        // An empty or null multi pick does nothing here; otherwise the pick becomes selectedAnswer
        // and every row is rebound so it repaints from it.
        if (v.getId() == R.id.btn_select_done) {
            if (question.getMultiSelectedAnswer() != null && question.getMultiSelectedAnswer().length() > 0) {
                question.setSelectedAnswer(question.getMultiSelectedAnswer());
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.btn_close_answer) {
            // The dialog does not dismiss itself here, so the listener that receives it must do
            // that.
            if (onDismiss != null && question.hasAnswer()) {
                onDismiss.onDismiss(this);
            } else {
                ToastUtil.show(getContext(), "请选择一个答案");
            }
        }
    }

    class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> {
        @NonNull
        @Override
        public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_answer, null);
            return new QuestionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
            // Positions 0 to 3 map to option1 to option4 and letters A to D; any position past 2
            // falls to option4 and "D".
            holder.tvAnswerDes.setText(position == 0 ? question.getOption1() :
                    position == 1 ? question.getOption2() :
                            position == 2 ? question.getOption3() : question.getOption4());
            holder.tvAnswerLetter.setText(position == 0 ? "A" :
                    position == 1 ? "B" :
                            position == 2 ? "C" : "D");
            // The mark is hidden on every bind first, so a reused row does not keep an icon from
            // an earlier bind.
            holder.imgResult.setVisibility(View.INVISIBLE);
            //判断多选 单选 判断
            if ("3".equals(question.getOptionType())) {
                // For type "3", the answer is a string of option numbers checked digit by digit.
                // For answer "13" and selection "12", rows 1 and 3 show right, row 2 shows wrong,
                // and row 4 is left as it was.
                String answer = question.getAnswer();
                if (question.hasAnswer()) {
                    String selectAnswer = question.getSelectedAnswer();
                    if (answer.contains(String.valueOf(position + 1))) {
                        holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_right));
                        holder.imgResult.setVisibility(View.VISIBLE);
                        holder.imgResult.setImageDrawable(getContext().getDrawable(R.mipmap.img_right));
                    } else if (selectAnswer.contains(String.valueOf(position + 1))) {
                        holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_wrong));
                        holder.imgResult.setVisibility(View.VISIBLE);
                        holder.imgResult.setImageDrawable(getContext().getDrawable(R.mipmap.img_wrong));
                    }
                } else {
                    // Before the commit, picked rows get the right-style background as a highlight
                    // and the others get the normal background; with no pick, no background is
                    // touched.
                    String selectAnswer = question.getMultiSelectedAnswer();
                    if (selectAnswer != null && selectAnswer.length() > 0) {
                        if (selectAnswer.contains(String.valueOf(position + 1))) {
                            holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_right));
                        } else {
                            holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_normal));
                        }
                    }
                }
            } else {
                // For other types the answer is one number. For answer "2" and selection "3", row
                // 2 is marked right and row 3 wrong; when the selection equals the answer, only
                // the right mark is drawn.
                int answer = Integer.parseInt(question.getAnswer());
                if (question.hasAnswer()) {
                    int selectAnswer = Integer.parseInt(question.getSelectedAnswer());
                    if (position + 1 == answer) {
                        holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_right));
                        holder.imgResult.setVisibility(View.VISIBLE);
                        holder.imgResult.setImageDrawable(getContext().getDrawable(R.mipmap.img_right));
                    }
                    if (!question.getSelectedAnswer().equals(question.getAnswer()) && position + 1 == selectAnswer) {
                        holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_wrong));
                        holder.imgResult.setVisibility(View.VISIBLE);
                        holder.imgResult.setImageDrawable(getContext().getDrawable(R.mipmap.img_wrong));
                    }
                }
            }
            // Once question.hasAnswer() is true, taps are ignored. For type "3", a null pick
            // becomes "" first, a repeated tap on the same row is ignored with no deselect, and
            // the row number is appended, so tapping B then D gives "24".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question.hasAnswer()) {
                        return;
                    }
                    if ("3".equals(question.getOptionType())) {
                        if (question.getMultiSelectedAnswer() == null) {
                            question.setMultiSelectedAnswer("");
                        }
                        String selectedAnswer = question.getMultiSelectedAnswer();
                        if (selectedAnswer.contains(String.valueOf(position + 1))) {
                            return;
                        }
                        selectedAnswer += String.valueOf(position + 1);
                        question.setMultiSelectedAnswer(selectedAnswer);
                    } else {
                        question.setSelectedAnswer(String.valueOf(position + 1));
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Recomputed on each call from the question's current options.
            return getOptionNum();
        }
    }

    /**
     * Caches the three child views of one answer row so binding does not look them up again.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView tvAnswerLetter; //答案字母
        TextView tvAnswerDes; // 答案描述
        ImageView imgResult;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAnswerLetter = itemView.findViewById(R.id.tv_answer_letter);
            tvAnswerDes = itemView.findViewById(R.id.tv_answer_des);
            imgResult = itemView.findViewById(R.id.img_result);
        }
    }

    /**
     * The callback receives the dialog itself, so the caller can dismiss it and read its answered
     * question.
     */
    public interface OnQuestionDialogDismiss {
        void onDismiss(QuestionTipDialog dialog);
    }
}
