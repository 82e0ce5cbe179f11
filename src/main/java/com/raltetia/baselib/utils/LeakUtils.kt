/*
 * Clears references to a Context that system objects hold, using reflection, so the context can be
 * collected. fixInputMethodLeak nulls InputMethodManager view fields that belong to the given
 * context. fixGestureBoostLeak clears the context held by a gesture manager singleton. Both
 * methods catch every reflective failure, so fields that are absent leave the state unchanged.
 */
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
        val fieldNames = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        var field: Field
        var fieldValue: Any?
        for (fieldName in fieldNames) {
            try {
                field = inputMethodManager.javaClass.getDeclaredField(fieldName)
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                fieldValue = field[inputMethodManager]
                if (fieldValue != null && fieldValue is View) {
                    // Only views whose context is the same instance are cleared. A view from
                    // another context ends the whole method and leaves the later fields unchecked.
                    if (fieldValue.context === context) {
                        field[inputMethodManager] = null
                    } else {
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
        // The method returns at once for any other manufacturer.
        if (Build.MANUFACTURER != "HUAWEI") {
            return
        }
        try {
            val gestureBoostClass = Class.forName("android.gestureboost.GestureBoostManager")
            val managerField = gestureBoostClass.getDeclaredField("sGestureBoostManager")
            managerField.isAccessible = true
            val sGestureBoostManager = managerField.get(gestureBoostClass)

            val mContext = gestureBoostClass.getDeclaredField("mContext")
            mContext.isAccessible = true
            val context = mContext.get(sGestureBoostManager)

            // The context is cleared only when one is set, and any reflective failure is ignored
            // without logging.
            if (context != null) {
                mContext.set(sGestureBoostManager, null)
            }
        } catch (ignore: Throwable) {
        }
    }
}
