/*
 * Holds one exam question as plain fields: the stem, up to four option texts, the correct answer
 * in two forms, the explanation and points. It also has two fields that the caller fills while the
 * user answers. hasAnswer is the only logic, and it looks only at selectedAnswer.
 */
package com.obvelio.post.business.sgpx.question.bean;

/**
 * @功能描述:试题
 */
public class Question {
    private String id;
    private String question;//题干
    /**
     * Kept as a string, so type tests must compare against "1", "2" or "3" rather than ints.
     */
    private String optionType;//1 判断 2 单选 3 多选
    private String imageUrl;//题目图片
    /**
     * The four option fields match the option numbers used in answer: answer 13 means option1 and
     * option3, which is answerLetter AC.
     */
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String answer;//正确答案，选项序号（从 1 开始），多选如 13
    private String answerLetter;//正确答案字母，如 AC
    private String explain;//解析
    private int point;//分值
    /**
     * Written by the caller. hasAnswer ignores multiSelectedAnswer, so a multiple-choice question
     * with options ticked but not yet confirmed still counts as unanswered.
     */
    private String selectedAnswer;//已作答的答案
    private String multiSelectedAnswer;//多选题点击“完成”前已选的选项

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerLetter() {
        return answerLetter;
    }

    public void setAnswerLetter(String answerLetter) {
        this.answerLetter = answerLetter;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public String getMultiSelectedAnswer() {
        return multiSelectedAnswer;
    }

    public void setMultiSelectedAnswer(String multiSelectedAnswer) {
        this.multiSelectedAnswer = multiSelectedAnswer;
    }

    /**
     * 是否已作答
     */
    public boolean hasAnswer() {
        // An empty string counts as unanswered, but a string of spaces counts as answered, since
        // isEmpty does not trim.
        return selectedAnswer != null && !selectedAnswer.isEmpty();
    }
}
