// Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview.view): show() shows a dialog with a
// title bar (Button tagged "cancel", title, Button tagged "submit") over a row of NumberPicker wheels tagged
// "wheel0", "wheel1", ...; submit hands the picked value to the builder's listener, then closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;

    protected BasePickerView(PickerOptions options) { this.options = options; }

    protected abstract void addWheels(LinearLayout row);

    protected abstract void submit(View submitButton);

    /**
     * Builds its views again on every call, so settings changed after build() take effect at the
     * next show; Android-PickerView builds its view once, when the picker is created.
     */
    public void show() {
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(bar, options.cancelText, android.R.string.cancel, options.cancelColor, "cancel");
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(options.titleText);
        if (options.titleColor != 0) title.setTextColor(options.titleColor);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button submit = button(bar, options.submitText, android.R.string.ok, options.submitColor, "submit");
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        addWheels(row);
        root.addView(row);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(root).create();
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            submit(v);
            dialog.dismiss();
        });
        dialog.show();
    }

    /** A null text (not set) shows the platform's word; a set text, even an empty one, is shown as it is. */
    private static Button button(LinearLayout bar, String text, int defaultText, int color, String tag) {
        Button button = new Button(bar.getContext());
        if (text == null) button.setText(defaultText);
        else button.setText(text);
        if (color != 0) button.setTextColor(color);
        button.setTag(tag);
        bar.addView(button);
        return button;
    }

    protected NumberPicker wheel(LinearLayout row, int index, String label) {
        NumberPicker wheel = new NumberPicker(row.getContext());
        wheel.setTag("wheel" + index);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(wheel);
        if (label != null) {
            TextView text = new TextView(row.getContext());
            text.setText(label);
            if (options.labelColor != 0) text.setTextColor(options.labelColor);
            row.addView(text);
        }
        return wheel;
    }

    protected void range(NumberPicker wheel, int min, int max, int value) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(value, max)));
        wheel.setWrapSelectorWheel(options.cyclic);
    }
}
