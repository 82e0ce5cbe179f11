package com.raltetia.baselib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.lang.reflect.Field

object LeakUtils {
    fun fixInputMethodLeak(context: Context?) {
        if (context == null) {
            return
        }
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Fields are tried in this order; a missing field throws and is skipped.
        val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        var f: Field
        var obj_get: Any?
        for (param in arr) {
            try {
                f = inputMethodManager.javaClass.getDeclaredField(param)
                if (!f.isAccessible) {
                    f.isAccessible = true
                }
                obj_get = f[inputMethodManager]
                if (obj_get != null && obj_get is View) {
                    // Cleared only when the view belongs to this exact context instance.
                    if (obj_get.context === context) {
                        f[inputMethodManager] = null
                    } else {
                        // A view owned by another context ends the scan, leaving later fields
                        // untouched.
                        return
                    }
                }
            } catch (t: Throwable) {
                (t as java.lang.Throwable).printStackTrace()
            }

        }
    }

    @SuppressLint("PrivateApi")
    fun fixGestureBoostLeak() {
        // Exact string match; any other manufacturer value skips the fix.
        if (Build.MANUFACTURER != "HUAWEI") {
            return
        }
        try {
            val gestureBoostClass = Class.forName("android.gestureboost.GestureBoostManager")
            val instance = gestureBoostClass.getDeclaredField("sGestureBoostManager")
            instance.isAccessible = true
            // Static field, so the receiver argument is ignored.
            val sGestureBoostManager = instance.get(gestureBoostClass)

            val mContext = gestureBoostClass.getDeclaredField("mContext")
            mContext.isAccessible = true
            val context = mContext.get(sGestureBoostManager)

            if (context != null) {
                mContext.set(sGestureBoostManager, null)
            }
        } catch (ignore: Throwable) {
        }
    }
}
