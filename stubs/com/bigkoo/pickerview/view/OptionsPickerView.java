// Stand-in for Android-PickerView (com.bigkoo): an option picker of up to three linked levels,
// shown as one list dialog per level; the chosen indexes go to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final PickerOptions options;
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options, OnOptionsSelectListener listener) {
        this.options = options;
        this.listener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        pick(options1, i1 -> {
            if (options2 == null) {
                // The library passes the clicked confirm view as the last argument; this stub
                // passes null at every level.
                listener.onOptionsSelect(i1, 0, 0, null);
                return;
            }
            pick(options2.get(i1), i2 -> {
                if (options3 == null) {
                    listener.onOptionsSelect(i1, i2, 0, null);
                    return;
                }
                pick(options3.get(i1).get(i2), i3 -> listener.onOptionsSelect(i1, i2, i3, null));
            });
        });
    }

    private interface Next {
        void picked(int index);
    }

    private void pick(List<T> items, Next next) {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(options.context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(options.textColorCenter);
                view.setTextSize(options.contentTextSize);
                return view;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setTitle(options.title)
                .setAdapter(adapter, (d, which) -> next.picked(which))
                .setNegativeButton("取消", null)
                .show();
        ListView list = dialog.getListView();
        list.setDivider(new ColorDrawable(options.dividerColor));
        list.setDividerHeight(1);
    }
}
