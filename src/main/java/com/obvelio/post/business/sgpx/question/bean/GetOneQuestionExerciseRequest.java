/*
 * Request for a single exercise question: reuses every field of ExerciseQuestionsRequest and adds
 * a selected count that starts at 1.
 */
package com.obvelio.post.business.sgpx.question.bean;

public class GetOneQuestionExerciseRequest extends ExerciseQuestionsRequest {

    public int getExerciseQuestionSelectedCount() {
        return exerciseQuestionSelectedCount;
    }

    public void setExerciseQuestionSelectedCount(int exerciseQuestionSelectedCount) {
        this.exerciseQuestionSelectedCount = exerciseQuestionSelectedCount;
    }

    /**
     * Package-private, so classes in this package can also change it without the setter.
     */
    int exerciseQuestionSelectedCount = 1;

    @Override
    public String method() {
        return "/question/GetOneQuestionExercise";
    }

    @Override
    public int system() {
        return 3;
    }
}
