// Stand-in for Android-PickerView (com.bigkoo): the builders' settings. The colours and text size
// style the option lists; the date picker is the platform's dialog and takes the title only.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

public class PickerOptions {
    public final Context context;
    public String title;
    public int dividerColor = Color.LTGRAY;
    public int textColorCenter = Color.BLACK;
    public int contentTextSize = 18;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
