package com.obvelio.post.wxapi;

/** EventBus event of a WeChat payment result: 1 paid, -2 cancelled, anything else failed. */
public class PayResultMessage {
    private final int code;

    public PayResultMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
