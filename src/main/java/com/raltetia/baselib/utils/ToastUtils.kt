/*
 * Shows a short toast through the application context, so no Activity is needed.
 */
package com.raltetia.baselib.utils

import android.widget.Toast
import com.raltetia.baselib.base.BaseApplication

object ToastUtils {

    @JvmStatic
    fun show(msg: String) {
        Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT).show()
    }
}
