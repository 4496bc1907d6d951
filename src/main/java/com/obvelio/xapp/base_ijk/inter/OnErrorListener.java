package com.obvelio.xapp.base_ijk.inter;

/**
 * 播放出错，what 为 MediaPlayer 的错误码
 */
public interface OnErrorListener {
    void onError(int what);
}
