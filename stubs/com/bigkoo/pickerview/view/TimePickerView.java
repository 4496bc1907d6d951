// Stand-in for Android-PickerView (com.bigkoo): a date picker on the platform's DatePickerDialog,
// starting at today; the chosen day is handed on at midnight.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final PickerOptions options;
    private final OnTimeSelectListener listener;

    public TimePickerView(PickerOptions options, OnTimeSelectListener listener) {
        this.options = options;
        this.listener = listener;
    }

    public void show() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(options.context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            // The library passes the clicked confirm view here; this stub passes the DatePicker
            // from the dialog.
            listener.onTimeSelect(picked.getTime(), view);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        if (options.title != null) {
            dialog.setTitle(options.title);
        }
        dialog.show();
    }
}
