// Stand-in for Android-PickerView (com.bigkoo): the setters both builders share.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;

abstract class PickerBuilder<B extends PickerBuilder<B>> {
    final PickerOptions options;

    PickerBuilder(Context context) {
        options = new PickerOptions(context);
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setTitleText(String title) {
        options.title = title;
        return self();
    }

    public B setDividerColor(int color) {
        options.dividerColor = color;
        return self();
    }

    public B setTextColorCenter(int color) {
        options.textColorCenter = color;
        return self();
    }

    public B setContentTextSize(int size) {
        options.contentTextSize = size;
        return self();
    }
}
