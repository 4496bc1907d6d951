package com.obvelio.post.db;

/**
 * One answered safety-education question of a user in a plan (greenDAO entity, table
 * AQJY_EXERCISE_BEAN). id is the question id, which repeats across users and plans, so the
 * table has no primary key.
 */
public class AqjyExerciseBean {
    private String id;
    private String suId;
    private String planId;
    private String trainingCategoryId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(String trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }
}
