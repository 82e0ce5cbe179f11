// Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview.builder): a(String) = title,
// a/b(int) = submit/cancel button colour, c(int) = title colour, d(int) = label colour (it shows no labels), build().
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

    public OptionsPickerBuilder a(String titleText) { options.titleText = titleText; return this; }
    public OptionsPickerBuilder a(int submitColor) { options.submitColor = submitColor; return this; }
    public OptionsPickerBuilder b(int cancelColor) { options.cancelColor = cancelColor; return this; }
    public OptionsPickerBuilder c(int titleColor) { options.titleColor = titleColor; return this; }
    public OptionsPickerBuilder d(int labelColor) { options.labelColor = labelColor; return this; }
    public <T> OptionsPickerView<T> build() { return new OptionsPickerView<>(options); }
}
