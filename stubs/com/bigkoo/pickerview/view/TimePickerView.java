// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view): one wheel per true
// entry of the type (year, month 1-12, day, hour, minute, second: tags "wheel0".."wheel5"), starting at the set date
// (or now); fields without a wheel keep the start date's values. Every change and the submit keep the day within
// its month and the date within the set range; submit calls the listener with that date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar current;

    public TimePickerView(PickerOptions options) { super(options); }

    @Override
    protected void addWheels(LinearLayout row) {
        current = Calendar.getInstance();
        if (options.date != null) current.setTimeInMillis(options.date.getTimeInMillis());
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            // With no labels set, the wheels here show none; Android-PickerView then shows its own
            // year, month, day, hour, minute and second labels.
            wheels[i] = wheel(row, i, options.labels == null ? null : options.labels[i]);
            wheels[i].setOnValueChangedListener((p, oldVal, newVal) -> show(clamp(read())));
        }
        show(clamp(current));
    }

    private Calendar read() {
        Calendar c = (Calendar) current.clone();
        int day = wheels[2] != null ? wheels[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private Calendar clamp(Calendar c) {
        if (options.startDate != null && c.before(options.startDate)) c.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null && c.after(options.endDate)) c.setTimeInMillis(options.endDate.getTimeInMillis());
        return c;
    }

    private void show(Calendar c) {
        current = c;
        int[][] ranges = {
                {options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900,
                        options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100},
                {1, 12}, {1, c.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) range(wheels[i], ranges[i][0], ranges[i][1], c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    @Override
    protected void submit(View submitButton) {
        Calendar picked = clamp(read());
        show(picked);
        options.timeSelectListener.onTimeSelect(picked.getTime(), submitButton);
    }
}
