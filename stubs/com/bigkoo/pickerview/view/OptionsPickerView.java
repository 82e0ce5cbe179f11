// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view): setPicker(l1, l2, l3) (l2, l3
// may be null: one wheel per given level, each lower level refilled from the choice above), setSelectOptions, show;
// submit calls the listener with the indices of the three wheels (0 for an absent one).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int option1;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(PickerOptions options) { super(options); }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    /**
     * Read only when show() builds the wheels, and only for the first wheel; the lower wheels
     * always start at 0, while Android-PickerView also takes a second and a third index.
     */
    public void setSelectOptions(int option1) { this.option1 = option1; }

    @Override
    protected void addWheels(LinearLayout row) {
        wheel1 = wheel(row, 0, null);
        fill(wheel1, items1, option1);
        wheel1.setOnValueChangedListener((p, oldVal, newVal) -> refill(true));
        if (items2 != null) {
            wheel2 = wheel(row, 1, null);
            wheel2.setOnValueChangedListener((p, oldVal, newVal) -> refill(false));
        }
        if (items3 != null) wheel3 = wheel(row, 2, null);
        refill(true);
    }

    private void refill(boolean level1Changed) {
        int i1 = wheel1.getValue();
        if (wheel2 != null && level1Changed) fill(wheel2, i1 < items2.size() ? items2.get(i1) : null, 0);
        if (wheel3 != null) {
            List<List<T>> under1 = i1 < items3.size() ? items3.get(i1) : null;
            int i2 = wheel2 == null ? 0 : wheel2.getValue();
            fill(wheel3, under1 != null && i2 < under1.size() ? under1.get(i2) : null, 0);
        }
    }

    private void fill(NumberPicker wheel, List<?> items, int selected) {
        int n = items == null ? 0 : items.size();
        String[] names = new String[Math.max(n, 1)];
        for (int i = 0; i < names.length; i++) names[i] = i < n ? String.valueOf(items.get(i)) : "";
        range(wheel, 0, names.length - 1, selected);
        wheel.setDisplayedValues(names);
    }

    @Override
    protected void submit(View submitButton) {
        options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                wheel3 == null ? 0 : wheel3.getValue(), submitButton);
    }
}
