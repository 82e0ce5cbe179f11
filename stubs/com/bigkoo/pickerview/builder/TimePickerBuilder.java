// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder), real and lettered names:
// a(String)/b/c = submit/cancel/title text; a(boolean) = isDialog (always a dialog here), b = cyclic,
// c = outside-cancelable, d = centre label (labels always sit beside their wheel); a/b(int) = submit/cancel colour,
// c(int) = title colour, d(int) = label colour; a(boolean[]) = setType, a(Calendar) = setDate,
// a(Calendar, Calendar) = setRangDate, a(6 x String) = setLabel, a() = build.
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
    public TimePickerBuilder a(boolean[] type) { return setType(type); }
    public TimePickerBuilder a(String submitText) { options.submitText = submitText; return this; }
    public TimePickerBuilder b(String cancelText) { options.cancelText = cancelText; return this; }
    public TimePickerBuilder c(String titleText) { options.titleText = titleText; return this; }
    public TimePickerBuilder a(boolean isDialog) { return this; }
    public TimePickerBuilder b(boolean cyclic) { options.cyclic = cyclic; return this; }
    public TimePickerBuilder c(boolean cancelable) { options.outSideCancelable = cancelable; return this; }
    public TimePickerBuilder d(boolean isCenterLabel) { return this; }
    public TimePickerBuilder a(int submitColor) { options.submitColor = submitColor; return this; }
    public TimePickerBuilder b(int cancelColor) { options.cancelColor = cancelColor; return this; }
    public TimePickerBuilder c(int titleColor) { options.titleColor = titleColor; return this; }
    public TimePickerBuilder d(int labelColor) { options.labelColor = labelColor; return this; }
    public TimePickerBuilder setDate(Calendar date) { options.date = date; return this; }
    public TimePickerBuilder a(Calendar date) { return setDate(date); }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerBuilder a(Calendar startDate, Calendar endDate) { return setRangDate(startDate, endDate); }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder a(String year, String month, String day, String hours, String mins, String seconds) {
        return setLabel(year, month, day, hours, mins, seconds);
    }
    public TimePickerView build() { return new TimePickerView(options); }
    public TimePickerView a() { return build(); }
}
