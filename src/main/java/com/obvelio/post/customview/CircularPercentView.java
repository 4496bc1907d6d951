/*
 * Draws a progress ring sized to the smaller content side: first a full track circle, then an arc
 * over it from 12 o'clock for the clamped progress, then the rounded percent centred inside.
 * setProgress stores the value and asks for a redraw, and onDraw recomputes all geometry from the
 * current size and padding each time.
 */
package com.obvelio.post.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvelio.post.R;

/** A ring filled clockwise from the top to the progress (0-100), with the percentage inside. */
public class CircularPercentView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircularPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setProgress(float progress) {
        // Clamps to 0-100 so the sweep stays within one turn: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 10;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius takes off half the stroke so the stroke stays inside the content box: size
        // 200 gives stroke 20 and radius 90, so the outer edge sits 100 from the centre.
        float radius = (size - stroke) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.cpv_ring));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The arc starts at -90 because canvas angles begin at 3 o'clock; at 3.6 degrees per
        // percent, a progress of 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, progress * 3.6f, false, ringPaint);
        textPaint.setTextSize(size / 4);
        // Subtracting half of ascent plus descent centres the text vertically on cy; Math.round
        // shows 33.5 as 34.
        canvas.drawText(Math.round(progress) + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
