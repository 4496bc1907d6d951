/*
 * The single decoder option; its label appears on XPlayer's info line.
 */
package com.obvelio.xapp.base_ijk.config;

/**
 * 解码方式：播放器基于 android.media.MediaPlayer，只有软解这一种
 */
public enum DecodeMode {
    SOFT("软解");

    public final String label;

    DecodeMode(String label) {
        this.label = label;
    }
}
