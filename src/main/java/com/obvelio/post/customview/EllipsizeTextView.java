/*
 * Shows a text in full, then on the next layout cuts it to fit maxLines and appends an ellipsis.
 * Only text given through setTextEllipsize is handled; it waits in pendingText until a layout
 * exists.
 */
package com.obvelio.post.customview;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that cuts a text longer than its maxLines and ends it with "…" at its next layout.
 */
public class EllipsizeTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "…";
    private String pendingText;

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextEllipsize(String text) {
        pendingText = text;
        setText(text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        String text = pendingText;
        Layout layout = getLayout();
        int lastLine = getMaxLines() - 1;
        // Without a layout, the text stays pending and is tried again at the next layout.
        if (text == null || layout == null) {
            return;
        }
        // Cleared before setText so that the layout caused by the shortened text does not cut it
        // again.
        pendingText = null;
        if (layout.getLineCount() <= lastLine || layout.getLineEnd(lastLine) >= text.length()) {
            return;
        }
        int start = layout.getLineStart(lastLine);
        int end = layout.getLineEnd(lastLine);
        float room = layout.getWidth() - getPaint().measureText(ELLIPSIS);
        // Drops characters from the end of the last visible line until that line plus the ellipsis
        // fits the layout width.
        while (end > start && getPaint().measureText(text, start, end) > room) {
            end--;
        }
        setText(text.substring(0, end).trim() + ELLIPSIS);
    }
}
