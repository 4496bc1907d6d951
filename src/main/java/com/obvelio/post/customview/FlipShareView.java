/*
 * Builds a full-window overlay holding a menu of text entries separated by 1 px lines, and adds it
 * to the activity's decor view. The constructor lays out the entries and starts their flip
 * animation; onLayout then positions the menu against the anchor on each layout pass. A tap on an
 * entry or on the overlay ends in dismiss, which detaches the overlay and tells the listener.
 */
package com.obvelio.post.customview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu over a dimmed screen, placed below its anchor (above it when there is no room), whose
 * entries flip in one after another. A tap on an entry reports its position; any tap dismisses it.
 */
public class FlipShareView extends FrameLayout {
    public static final int TYPE_VERTICAL = 0;

    private final View anchor;
    private final LinearLayout menu;
    private OnFlipClickListener onFlipClickListener;

    /**
     * Only Builder.create calls this, and it also attaches the view to the window.
     */
    private FlipShareView(Builder builder, int type) {
        super(builder.activity);
        anchor = builder.anchor;
        setBackgroundColor(builder.backgroundColor);
        // The overlay itself receives taps outside the menu and closes on them.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        boolean vertical = type == TYPE_VERTICAL;
        float density = getResources().getDisplayMetrics().density;
        menu = new LinearLayout(builder.activity);
        menu.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < builder.items.size(); i++) {
            if (i > 0) {
                View line = new View(builder.activity);
                line.setBackgroundColor(builder.separateLineColor);
                // A separator goes before every entry but the first. It is 1 px thick across the
                // stacking direction and spans the other direction, so it is full width in a
                // vertical menu.
                menu.addView(line, vertical ? ViewGroup.LayoutParams.MATCH_PARENT : 1, vertical ? 1 : ViewGroup.LayoutParams.MATCH_PARENT);
            }
            TextView item = new TextView(builder.activity);
            item.setText(builder.items.get(i).title);
            item.setTextColor(Color.DKGRAY);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundColor(Color.WHITE);
            // Sizes are in dp scaled by density: at density 2, the minimum width is 240 px and the
            // padding is 32 by 24 px.
            item.setMinWidth((int) (120 * density));
            item.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFlipClickListener != null) {
                        onFlipClickListener.onItemClick(position);
                    }
                    // The listener hears the position before the menu closes.
                    dismiss();
                }
            });
            item.setRotationX(-90);
            // Each entry starts edge-on and turns flat over 200 ms, starting 60 ms after the one
            // before it, so the fourth entry starts at 180 ms.
            item.animate().rotationX(0).setStartDelay(60L * i).setDuration(200);
            menu.addView(item);
        }
        addView(menu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnFlipClickListener(OnFlipClickListener onFlipClickListener) {
        this.onFlipClickListener = onFlipClickListener;
    }

    public void dismiss() {
        // Only an attached view is removed and reported, so a second call does nothing and the
        // listener's dismiss runs once.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (onFlipClickListener != null) {
                onFlipClickListener.dismiss();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] anchorAt = new int[2];
        int[] selfAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        getLocationInWindow(selfAt);
        // Positions are taken relative to this overlay. The menu goes just under the anchor if it
        // fits, and otherwise above it, clamped at 0. For example, with the anchor top at 1500,
        // anchor height 100, menu height 400 and overlay height 1800: 1600 + 400 > 1800, so y
        // becomes 1100.
        int y = anchorAt[1] - selfAt[1] + anchor.getHeight();
        if (y + menu.getHeight() > getHeight()) {
            y = Math.max(0, anchorAt[1] - selfAt[1] - menu.getHeight());
        }
        // Aligns the menu's left edge with the anchor's, held inside the overlay width.
        menu.setX(Math.max(0, Math.min(anchorAt[0] - selfAt[0], getWidth() - menu.getWidth())));
        menu.setY(y);
    }

    public interface OnFlipClickListener {
        void onItemClick(int position);

        void dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private final View anchor;
        private final List<ShareItem> items = new ArrayList<>();
        private int backgroundColor;
        private int separateLineColor;

        public Builder(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
        }

        public Builder addItem(ShareItem item) {
            items.add(item);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setSeparateLineColor(int color) {
            separateLineColor = color;
            return this;
        }

        /** Shows the menu over the activity; type TYPE_VERTICAL stacks the entries, any other lays them in a row. */
        public FlipShareView create(int type) {
            // The match-parent size lets the overlay cover the whole window, so any tap outside
            // the menu reaches it. The returned view is where the caller sets the listener.
            FlipShareView view = new FlipShareView(this, type);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
