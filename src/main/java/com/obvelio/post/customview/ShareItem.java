package com.obvelio.post.customview;

/** One entry of a FlipShareView. */
public class ShareItem {
    public final String title;

    public ShareItem(String title) {
        this.title = title;
    }
}
