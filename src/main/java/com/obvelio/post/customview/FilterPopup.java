/*
 * A popup that lists strings as rows in ll_filter_items and opens below an anchor. Each showPopup
 * call clears and rebuilds the rows, so one popup can serve several filter groups. The group
 * number and row index are captured for each row and passed to the listener on a click.
 */
package com.obvelio.post.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvelio.post.R;

import java.util.List;

/**
 * A drop-down list under an anchor, on the content view inflated from layout_filter_popup. A
 * click on a row reports the group given to showPopup and the row's position.
 */
public class FilterPopup extends PopupWindow {
    private final LinearLayout llItems;
    private final LayoutInflater inflater;
    private OnFilterItemClick onFilterItemClick;

    public FilterPopup(Context context, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // The content view must contain ll_filter_items, because all rows are added there.
        llItems = contentView.findViewById(R.id.ll_filter_items);
        inflater = LayoutInflater.from(context);
    }

    public void setOnFilterItemClick(OnFilterItemClick onFilterItemClick) {
        this.onFilterItemClick = onFilterItemClick;
    }

    public void showPopup(View anchor, List<String> items, final int group) {
        llItems.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView item = (TextView) inflater.inflate(R.layout.item_filter_popup, llItems, false);
            item.setText(items.get(i));
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after showPopup. A row
                    // click does not dismiss the popup by itself.
                    if (onFilterItemClick != null) {
                        onFilterItemClick.onFilterItemClick(group, position);
                    }
                }
            });
            llItems.addView(item);
        }
        showAsDropDown(anchor);
    }

    public interface OnFilterItemClick {
        void onFilterItemClick(int group, int position);
    }
}
