/*
 * Immutable learning-state filter option. The int id and display name are set once in the
 * constructor and have no setters.
 */
package com.obvelio.post.business.jtwx.bean;

/**
 * @功能描述:学习状态筛选项
 */
public class LearnState {
    private int stateId;
    private String stateName;

    public LearnState(int stateId, String stateName) {
        this.stateId = stateId;
        this.stateName = stateName;
    }

    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}
