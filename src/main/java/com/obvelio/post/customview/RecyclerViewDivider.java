/*
 * Draws a solid divider after every visible item of a RecyclerView. getItemOffsets reserves a band
 * of size pixels below or to the right of each item, and onDraw paints a rectangle of the same
 * size into that band, so the two methods must agree on orientation and size.
 */
package com.obvelio.post.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and thickness after each item: orientation 0 draws horizontal lines
 * below the items of a vertical list, 1 draws vertical lines right of the items of a horizontal list.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Any value other than 0 is treated as the horizontal-list case.
     */
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerViewDivider(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == 0) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // Decoration insets lie outside the item's margins, so the band starts after the
                // bottom margin: a child ending at y 200 with an 8 px margin and size 2 gets a
                // line from 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            }
        }
    }
}
