// Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview.builder): title, button colours,
// title colour and centre text colour (it shows no labels), build().
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    protected final PickerOptions options = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options.context = context;
        options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String titleText) { options.titleText = titleText; return this; }
    public OptionsPickerBuilder setSubmitColor(int submitColor) { options.submitColor = submitColor; return this; }
    public OptionsPickerBuilder setCancelColor(int cancelColor) { options.cancelColor = cancelColor; return this; }
    public OptionsPickerBuilder setTitleColor(int titleColor) { options.titleColor = titleColor; return this; }
    /**
     * Sets only the label colour, which this picker never uses because it shows no labels;
     * Android-PickerView colours the selected item's text with it.
     */
    public OptionsPickerBuilder setTextColorCenter(int labelColor) { options.labelColor = labelColor; return this; }
    public <T> OptionsPickerView<T> build() { return new OptionsPickerView<>(options); }
}
