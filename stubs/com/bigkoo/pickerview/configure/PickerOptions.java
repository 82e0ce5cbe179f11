// Stand-in for Android-PickerView (com.bigkoo.pickerview): the settings a builder hands to its picker view.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    /** null = not set: the buttons then show the platform's OK/Cancel. */
    public String submitText, cancelText, titleText;
    /** 0 = not set. */
    public int submitColor, cancelColor, titleColor, labelColor;
    public boolean cyclic, outSideCancelable = true;
    /** year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date, startDate, endDate;
    public String[] labels;
}
