/*
 * Draws five five-pointed stars in equal cells, filling the first starStep with the on colour and
 * the rest with the ring colour. Touch input and callers both go through setStar, which rounds and
 * clamps the value and then redraws.
 */
package com.obvelio.post.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvelio.post.R;

/**
 * Five stars; setStar shows a rating, and touching an enabled bar chooses 1-5 stars, which
 * getStarStep returns.
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starStep;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        // Rounds, then clamps: 3.5 gives 4, 7 gives 5 and -1 gives 0.
        starStep = Math.max(0, Math.min(STAR_COUNT, Math.round(star)));
        invalidate();
    }

    public int getStarStep() {
        return starStep;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = (int) (20 * getResources().getDisplayMetrics().density);
        // Asks for 20 dp per star plus padding, which resolveSize then fits to the parent's spec;
        // at density 3, that is 300 px wide.
        setMeasuredDimension(resolveSize(starSize * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar returns false so the touch can go to other views.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
            // Maps x to a cell with ceil: with cells 60 px wide, x 130 gives 2.17 and so 3 stars.
            // An x past either end clamps to 0 or 5.
            setStar((float) Math.ceil((event.getX() - getPaddingLeft()) / cell));
        }
        // Returning true keeps the following MOVE events coming; other actions change nothing.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        float radius = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom()) * 0.45f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                // Ten points 36 degrees apart, starting from the top and alternating between the
                // full radius and 0.4 of it, trace the star outline.
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setColor(ContextCompat.getColor(getContext(), i < starStep ? R.color.rating_star_on : R.color.cpv_ring));
            canvas.drawPath(star, paint);
        }
    }
}
