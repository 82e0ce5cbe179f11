/*
 * Converts dp to whole pixels by the system display density, rounding to nearest.
 */
package com.raltetia.baselib.utils

import android.content.res.Resources

object DimenUtils {

    @JvmStatic
    fun dpToPx(dp: Float): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
