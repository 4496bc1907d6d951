package com.obvelio.post.customview;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that cuts a text longer than its maxLines and ends it with "…", once it is laid out.
 */
public class EllipsizeTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "…";

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextEllipsize(final String text) {
        setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                Layout layout = getLayout();
                int lastLine = getMaxLines() - 1;
                if (text == null || layout == null || layout.getLineCount() <= lastLine
                        || layout.getLineEnd(lastLine) >= text.length()) {
                    return;
                }
                int start = layout.getLineStart(lastLine);
                int end = layout.getLineEnd(lastLine);
                float room = layout.getWidth() - getPaint().measureText(ELLIPSIS);
                while (end > start && getPaint().measureText(text, start, end) > room) {
                    end--;
                }
                setText(text.substring(0, end).trim() + ELLIPSIS);
            }
        });
    }
}
