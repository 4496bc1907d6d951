// Stand-in for the Baijiayun playback SDK (a host program): the marquee text over the video.
package com.baijiayun.videoplayer.ui.bean;

public class LPHorseLamp {
    final String text;

    /** The placeholder screen shows the text only, so size and colour are not kept. */
    public LPHorseLamp(String text, int size, String color) {
        this.text = text;
    }
}
