/*
 * Result with a single int mode, which is 0 unless set.
 */
package com.obvelio.post.business.home.bean.response;

/**
 * @功能描述:课程的训练方式
 */
public class GetCourseTrainResult {
    private int mode;//1 已购买或免费，可训练；0 需购买

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
