/*
 * Makes RadioButtons anywhere under this layout act as one group by hooking them as they are
 * added. join walks each added child and gives every button an id and the shared listener. When a
 * button becomes checked, the listener records it as checked, unchecks the previous one and
 * reports the new id.
 */
package com.obvelio.post.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A vertical LinearLayout whose RadioButtons, also those nested in rows, form one group: checking
 * one (by touch or setChecked) unchecks the others and reports its id.
 */
public class RadioGroup extends LinearLayout {
    private RadioButton checked;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Ignores the false call caused by unchecking the previous button, and also a repeat
            // call for the current one.
            if (isChecked && button != checked) {
                check((RadioButton) button);
                if (listener != null) {
                    listener.onCheckedChanged(RadioGroup.this, button.getId());
                }
            }
        }
    };

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before the child is attached. Buttons inside a nested row are found only if they
        // are already in that row at this moment.
        join(child);
        super.addView(child, index, params);
    }

    private void check(RadioButton button) {
        RadioButton previous = checked;
        checked = button;
        if (previous != null) {
            previous.setChecked(false);
        }
    }

    private void join(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // An already checked button becomes the group's choice without a report, so among
            // buttons added checked, the last one wins.
            if (button.isChecked()) {
                check(button);
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                join(group.getChildAt(i));
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }
}
