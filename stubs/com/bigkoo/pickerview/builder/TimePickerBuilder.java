// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder). isDialog: always a dialog
// here; isCenterLabel: labels always sit beside their wheel; setTextColorCenter colours those labels.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions options = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) { options.type = type; return this; }
    public TimePickerBuilder setSubmitText(String submitText) { options.submitText = submitText; return this; }
    public TimePickerBuilder setCancelText(String cancelText) { options.cancelText = cancelText; return this; }
    public TimePickerBuilder setTitleText(String titleText) { options.titleText = titleText; return this; }
    /**
     * The argument is ignored here; in Android-PickerView, false places the picker at the bottom
     * of the activity's window instead of in a dialog.
     */
    public TimePickerBuilder isDialog(boolean isDialog) { return this; }
    public TimePickerBuilder isCyclic(boolean cyclic) { options.cyclic = cyclic; return this; }
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { options.outSideCancelable = cancelable; return this; }
    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) { return this; }
    public TimePickerBuilder setSubmitColor(int submitColor) { options.submitColor = submitColor; return this; }
    public TimePickerBuilder setCancelColor(int cancelColor) { options.cancelColor = cancelColor; return this; }
    public TimePickerBuilder setTitleColor(int titleColor) { options.titleColor = titleColor; return this; }
    /**
     * Android-PickerView colours the selected item's text with this, not only the labels.
     */
    public TimePickerBuilder setTextColorCenter(int labelColor) { options.labelColor = labelColor; return this; }
    public TimePickerBuilder setDate(Calendar date) { options.date = date; return this; }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerView build() { return new TimePickerView(options); }
}
