/*
 * Pixel helpers based on the display metrics; dp2px rounds to the nearest pixel, e.g. 5dp at
 * density 2.75 gives 14.
 */
package com.soltelor.zhagen.meiqi.widget.nicedialog;

import android.content.Context;

public class DimensionUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
