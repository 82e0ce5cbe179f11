// Stand-in for Android-PickerView's OnTimeSelectListener: told the picked date on the time picker's submit.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
