/*
 * Shows one quiz question with its title, optional picture and up to four lettered options, and
 * records the user's picks on the Question object it was given. getInstance stores the question,
 * its zero-based index and a mode number; inflateView then fills the header views and wires the
 * option list. In mode 1 picks are graded on the spot: right and wrong rows are marked, the
 * explanation panel may open, and a registered OnAnswerDone listener is told. In mode 2 picks are
 * only highlighted and single answers can be changed. Picks are kept as strings of option numbers
 * 1 to 4, with multi-select ones in ascending order.
 */
package com.obvelio.post.business.sgpx.question;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.question.bean.Question;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.greendao.gen.ExerciseRecordBeanDao;
import com.obvelio.post.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionFragment extends BaseFragment implements View.OnClickListener {
    //答案选项
    private RecyclerView rvAnswers;

    /**
     * Question header, filled in initView with the one-based number, a type label and the question
     * text.
     */
    private TextView title;

    //有图题
    private ImageView imgQuestionPic;

    /**
     * Set only through getInstance. The adapter and the button handler write picks straight into
     * this object, so the caller that passed it in sees them.
     */
    private Question question;

    /**
     * Filled once in initView with the correct-answer line from getAnswerLetter.
     */
    private TextView tvAnswerLetter;
    private TextView tvAnswerExplain;

    /**
     * Zero-based; it is displayed as questionNo + 1, so 0 shows as "1、".
     */
    private int questionNo = 0;

    /**
     * Mode switch read by binding and by every click handler. 1 grades at once and shows the
     * show-answer button, and 2 only highlights picks. Any other value shows the options with no
     * marking and ignores row taps.
     */
    private int businessType = 0;

    /**
     * 多选题才会使用
     */
    private Button btnSelectedDone;

    /**
     * Visible only in mode 1.
     */
    private Button btnShowAnswer;

    /**
     * Answer and explanation panel, made visible by showExplain and by the show-answer button.
     */
    private LinearLayout llAnswer;

    private ExerciseRecordBeanDao dao;

    /**
     * Kept so that onClick can rebind every option row after it changes the picks.
     */
    private QuestionAdapter adapter;

    /**
     * Optional. When it is null, finished answers are not reported.
     */
    private OnAnswerDone onAnswerDone;


    public QuestionFragment() {
    }


    /**
     * Use this rather than the empty constructor, because initView reads question and would fail
     * without it.
     */
    public static QuestionFragment getInstance(Question question,int questionNo,int businessType) {
        QuestionFragment questionFragment = new QuestionFragment();
        questionFragment.question = question;
        questionFragment.questionNo = questionNo;
        questionFragment.businessType = businessType;
        return questionFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("yyy","fragment 被创建了。。");
    }

    @Override
    protected View inflateView() {
        // initView must run first, since initAnswers uses the rvAnswers it looks up.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_question,null);

        initView(view);

        initAnswers();

        return view;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initView(View view) {
        title = view.findViewById(R.id.tv_question_title);
        // Codes "1", "2" and "3" get a bracketed true/false, single-choice or multi-choice label.
        // Any other code, or null, gets no label.
        String preFix = "";
        if (question.getOptionType() != null) {
            if (question.getOptionType().equals("1")) {
                preFix = "(判断题)";
            }else if (question.getOptionType().equals("2")) {
                preFix = "(单选题)";
            }else if (question.getOptionType().equals("3")) {
                preFix = "(多选题)";
            }else {
                preFix = "";
            }
        }
        // For example, questionNo 2 with type "2" gives "3、(单选题)" followed by the question text.
        title.setText((questionNo + 1) + "、" + preFix + question.getQuestion());

        imgQuestionPic = view.findViewById(R.id.img_question_pic);
        // A null or empty URL hides the picture. Otherwise Glide loads it into the view.
        if (question.getImageUrl() == null || question.getImageUrl().isEmpty()) {
            imgQuestionPic.setVisibility(View.GONE);
        }else {
            imgQuestionPic.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(question.getImageUrl()).into(imgQuestionPic);
        }

        rvAnswers = view.findViewById(R.id.rv_answers);

        btnSelectedDone = view.findViewById(R.id.btn_select_done);
        // Only mode-1 multi-select needs this button, because there the picks build up until the
        // user confirms them.
        if (businessType == 1 && question.getOptionType().equals("3")) {
            btnSelectedDone.setVisibility(View.VISIBLE);
        }else {
            btnSelectedDone.setVisibility(View.GONE);
        }
        btnSelectedDone.setOnClickListener(this);

        btnShowAnswer = view.findViewById(R.id.btn_show_answer);
        if (businessType == 1) {
            btnShowAnswer.setVisibility(View.VISIBLE);
        }else {
            btnShowAnswer.setVisibility(View.GONE);
        }
        btnShowAnswer.setOnClickListener(this);

        llAnswer = view.findViewById(R.id.ll_answer);

        tvAnswerLetter = view.findViewById(R.id.tv_right_answer);
        // Uses getAnswerLetter only for display. Grading compares the numeric strings from
        // getAnswer.
        tvAnswerLetter.setText("正确的答案是：" + question.getAnswerLetter());

        tvAnswerExplain = view.findViewById(R.id.tv_explain);
        tvAnswerExplain.setText(question.getExplain());
    }

    private void initAnswers() {
        adapter = new QuestionAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvAnswers.setLayoutManager(linearLayoutManager);
        // The option list gets an 8dp white divider, and nested scrolling and focus are turned
        // off.
        rvAnswers.setNestedScrollingEnabled(false);
        rvAnswers.setHasFixedSize(true);
        rvAnswers.setFocusable(false);
        rvAnswers.addItemDecoration(new RecyclerViewDivider(getContext(), 0, DensityUtil.dip2px(getContext(),8),
                getResources().getColor(R.color.white)));
        rvAnswers.setAdapter(adapter);
    }

    /**
     * Rows are counted by getOptionNum, and row position p stands for option p+1, shown with the
     * letter A to D. Binding colours each row from the pick fields on question. A row tap updates
     * those fields and then rebinds every row.
     */
    class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> {

        public QuestionAdapter() {
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuestionViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_answer,null));
        }

        @Override
        public void onBindViewHolder(QuestionViewHolder holder, int position) {
            // Position 3, and any position above it, binds option4 with the letter D.
            String text = "";
            if (position == 0) {
                text = question.getOption1();
            }else if (position == 1) {
                text = question.getOption2();
            }else if (position == 2) {
                text = question.getOption3();
            }else {
                text = question.getOption4();
            }
            holder.tvAnswerDes.setText(text);
            holder.tvAnswerLetter.setText(position == 0 ? "A" : position == 1 ? "B" : position == 2 ? "C" : "D");

            // The result icon is hidden first, and only the graded branches below show it again.
            holder.imgResult.setVisibility(View.INVISIBLE);

            if (businessType == 1) {
                if (Integer.parseInt(question.getOptionType()) == 3) {
                    // Once graded, every option in the right set turns green with a tick, and a
                    // picked option outside that set turns red with a cross. For example, answer
                    // "13" with pick "12" marks rows 1 and 3 right, row 2 wrong and leaves row 4
                    // alone.
                    String rightAnswer = question.getAnswer();
                    if (question.hasAnswer()) {
                        String answer = question.getSelectedAnswer();
                        if (rightAnswer.contains(String.valueOf(position + 1))) {
                            holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_right));
                            holder.imgResult.setVisibility(View.VISIBLE);
                            holder.imgResult.setImageDrawable(getContext().getDrawable(R.mipmap.img_right));
                        }else if (answer.contains(String.valueOf(position + 1))){
                            holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_wrong));
                            holder.imgResult.setVisibility(View.VISIBLE);
                            holder.imgResult.setImageDrawable(getContext().getDrawable(R.mipmap.img_wrong));
                        }
                    }else {
                        // Before the done button copies the picks over, the rows picked so far are
                        // only tinted green, with no icon. With nothing picked, no background is
                        // set.
                        String selected = question.getMultiSelectedAnswer();
                        if (selected != null && selected.length() > 0) {
                            if (selected.contains(String.valueOf(position + 1))) {
                                holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_right));
                            }else {
                                holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_normal));
                            }
                        }
                    }
                } else {
                    // Single-choice and true/false answers are parsed as ints. For example, answer
                    // "2" with pick "3" marks row 2 right and row 3 wrong. A correct pick takes
                    // only the first branch.
                    int rightAnswer = Integer.parseInt(question.getAnswer());
                    if (question.hasAnswer()) {
                        int answer = Integer.parseInt(question.getSelectedAnswer());
                        if (position + 1 == rightAnswer) {
                            holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_right));
                            holder.imgResult.setVisibility(View.VISIBLE);
                            holder.imgResult.setImageDrawable(getContext().getDrawable(R.mipmap.img_right));
                        }
                        // The pick is compared as a string, so a row is marked wrong only when the
                        // pick differs from the answer.
                        if (!question.getSelectedAnswer().equals(question.getAnswer()) && position + 1 == answer) {
                            //答案选错了
                            holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_wrong));
                            holder.imgResult.setVisibility(View.VISIBLE);
                            holder.imgResult.setImageDrawable(getContext().getDrawable(R.mipmap.img_wrong));
                        }
                    }
                }
            }else if (businessType == 2) {
                //只标出已选的选项
                if (question.hasAnswer()) {
                    String selectedAnswer = question.getSelectedAnswer();
                    // Multi-select picks are matched by substring, and a single pick is matched by
                    // exact equality. Each row is set either to the green style or back to the
                    // normal style.
                    if (question.getOptionType().equals("3")) {
                        if (selectedAnswer.contains(String.valueOf(position + 1))) {
                            holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_right));
                            //字母背景变绿
                            holder.tvAnswerLetter.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_letter_green));
                            holder.tvAnswerLetter.setTextColor(getContext().getResources().getColor(R.color.white));
                        }else {
                            holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_normal));
                            //字母背景变白
                            holder.tvAnswerLetter.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_letter));
                            holder.tvAnswerLetter.setTextColor(getContext().getResources().getColor(R.color.font_black));
                        }
                    }else {
                        if (String.valueOf(position + 1).equals(selectedAnswer)) {
                            holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_right));
                            //字母背景变绿
                            holder.tvAnswerLetter.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_letter_green));
                            holder.tvAnswerLetter.setTextColor(getContext().getResources().getColor(R.color.white));
                        }else {
                            holder.itemView.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_normal));
                            //字母背景变白
                            holder.tvAnswerLetter.setBackground(getContext().getDrawable(R.drawable.shape_bg_answer_letter));
                            holder.tvAnswerLetter.setTextColor(getContext().getResources().getColor(R.color.font_black));
                        }
                    }
                }
            }

            // A new listener is set on each bind, using the position the row was bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (businessType == 1) {
                        // Once a mode-1 question has an answer, further row taps are ignored.
                        if (question.hasAnswer()) {
                            return;
                        }

                        //多选题得单独处理一下
                        if (question.getOptionType().equals("3")) {
                            // Starting from an empty string lets the contains check and the
                            // concatenation below work on the first tap.
                            if (question.getMultiSelectedAnswer() == null) {
                                question.setMultiSelectedAnswer("");
                            }
                            String selected = question.getMultiSelectedAnswer();
                            // Tapping an option that is already picked changes nothing, and this
                            // handler has no way to unpick an option.
                            if (selected.contains(String.valueOf(position + 1))) {
                                //重复选择 不处理
                                return;
                            }else {
                                // In mode 1, multi-select picks build up in multiSelectedAnswer
                                // in ascending order. They are copied into selectedAnswer only when
                                // the done button is pressed.
                                question.setMultiSelectedAnswer(sortAnswers(selected + String.valueOf(position + 1)));
                            }
                        }else {
                            // A new pick replaces the old one, and the rebind below shows it
                            // graded.
                            question.setSelectedAnswer(String.valueOf(position + 1));
                        }
                        notifyDataSetChanged();
                        // Single-choice questions show the explanation on every pick. Multi-select
                        // picks wait for the done button.
                        if (!question.getOptionType().equals("3")) {
                            showExplain();

                            if (businessType == 1) {
                                if (onAnswerDone != null) onAnswerDone.onAnswerDone(question);
                            }
                        }
                    }else if (businessType == 2) {
                        // In mode 2 multi-select picks go straight into selectedAnswer, sorted, so
                        // tapping 3 and then 1 stores "13". This mode has no confirm step.
                        if (question.getOptionType().equals("3")) {
                            //多选
                            if (question.getSelectedAnswer() == null) {
                                question.setSelectedAnswer("");
                            }
                            String selectedAnswer = question.getSelectedAnswer();
                            if (selectedAnswer.contains(String.valueOf(position + 1))) {
                                return;
                            }

                            question.setSelectedAnswer(sortAnswers(selectedAnswer + String.valueOf(position + 1)));
                        }else {
                            //单选题
                            if (question.hasAnswer() && question.getSelectedAnswer().equals(String.valueOf(position + 1))) return;
                            question.setSelectedAnswer(String.valueOf(position + 1));
                        }
                        // Rebinding every row clears the highlight left on the previously picked
                        // row.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * s 类似 213，按数字升序排列后返回
         */
        private String sortAnswers(String s) {
            // Null or empty input is returned unchanged. Each character is parsed as one digit, so
            // a non-digit throws NumberFormatException. For example, "213" becomes [2,1,3], then
            // [1,2,3], then "123".
            if (s == null || s.length() == 0) return s;

            List<Integer> nums = new ArrayList<>();

            for (int i=0; i < s.length();i++) {
                int a = Integer.parseInt(String.valueOf(s.charAt(i)));
                nums.add(a);
            }

            Collections.sort(nums);

            String r = "";
            for (int i =0; i< nums.size();i++) {
                r += nums.get(i).toString();
            }
            return r;
        }

        @Override
        public int getItemCount() {
            // Row count comes only from how many options are non-empty.
            return getOptionNum();
        }
    }

    /**
     * Holds the letter, text and result icon views of one item_answer row.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView tvAnswerLetter;
        TextView tvAnswerDes;
        ImageView imgResult;

        public QuestionViewHolder(View view) {
            super(view);
            tvAnswerLetter = view.findViewById(R.id.tv_answer_letter);
            tvAnswerDes = view.findViewById(R.id.tv_answer_des);
            imgResult = view.findViewById(R.id.img_result);
        }
    }

    /**
     * Can be set at any time, because each use checks for null first.
     */
    public void setOnAnswerDone(OnAnswerDone onAnswerDone) {
        this.onAnswerDone = onAnswerDone;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the two buttons. Row taps are handled inside the adapter.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_select_done) {
            //多选题
            if (this.question.getMultiSelectedAnswer() != null && this.question.getMultiSelectedAnswer().length() > 0) {
                question.setSelectedAnswer(question.getMultiSelectedAnswer());
                adapter.notifyDataSetChanged();
                // This is exact string equality. The picks are stored sorted, so taps on C then A
                // give "13" here.
                if (!question.getMultiSelectedAnswer().equals(question.getAnswer())) {
                    //选错了
                    showExplain();
                }

                // The listener is told whether the picks were right or wrong.
                if (businessType == 1) {
                    if (onAnswerDone != null) onAnswerDone.onAnswerDone(question);
                }
            }
        } else if (v.getId() == R.id.btn_show_answer) {
            //点击显示答案、解析 也认为做完了
            llAnswer.setVisibility(View.VISIBLE);
            if (businessType == 1) {
                // An unanswered mode-1 question gets the correct answer as its pick. Its rows then
                // show as right and ignore taps, and the listener is not called.
                if (question.hasAnswer()) return;
                question.setSelectedAnswer(question.getAnswer());
                adapter.notifyDataSetChanged();
            }
        }
    }

    public interface OnAnswerDone {
        void onAnswerDone(Question question);
    }

    /**
     * 展示解析
     */
    private void showExplain() {
        llAnswer.setVisibility(View.VISIBLE);
        if (question.getExplain() == null || question.getExplain().isEmpty()) {
            llAnswer.findViewById(R.id.tv_explain_title).setVisibility(View.GONE);
            llAnswer.findViewById(R.id.tv_explain).setVisibility(View.GONE);
        }else {
            llAnswer.findViewById(R.id.tv_explain_title).setVisibility(View.VISIBLE);
            llAnswer.findViewById(R.id.tv_explain).setVisibility(View.VISIBLE);
        }
    }

    private void hideExplain() {
        llAnswer.setVisibility(View.GONE);
    }

    /**
     * Counts the non-empty options among option1 to option4. For example, empty option3 and
     * option4 give 2 rows.
     */
    private int getOptionNum() {
        int num = 0;
        if (question.getOption1() != null && !question.getOption1().isEmpty()) {
            num += 1;
        }
        if (question.getOption2() != null && !question.getOption2().isEmpty()) {
            num += 1;
        }
        if (question.getOption3() != null && !question.getOption3().isEmpty()) {
            num += 1;
        }
        if (question.getOption4() != null && !question.getOption4().isEmpty()) {
            num += 1;
        }
        return num;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
