package com.obvelio.post.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing (px) around the items of a grid. The four-argument form gives every item the same
 * left/top/right/bottom space. The six-argument form puts left/right on the outer edges of the
 * grid only, and half of middleSpace on each side of the gap between two columns.
 */
public class RecyclerViewGridSpace extends RecyclerView.ItemDecoration {
    private final int middleSpace;
    private final int spanCount;
    private final int left, top, right, bottom;

    public RecyclerViewGridSpace(int left, int top, int right, int bottom) {
        this(0, 0, left, top, right, bottom);
    }

    public RecyclerViewGridSpace(int middleSpace, int spanCount, int left, int top, int right, int bottom) {
        this.middleSpace = middleSpace;
        this.spanCount = spanCount;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (spanCount <= 0) {
            outRect.set(left, top, right, bottom);
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = params.getSpanIndex();
        outRect.set(column == 0 ? left : middleSpace / 2, top,
                column + params.getSpanSize() == spanCount ? right : middleSpace / 2, bottom);
    }
}
