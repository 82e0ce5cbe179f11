/*
 * Reads string resources through BaseApplication's context, available after its onCreate.
 */
package com.raltetia.baselib.utils

import com.raltetia.baselib.base.BaseApplication

object UIUtils {

    fun getString(resId: Int): String = BaseApplication.context.getString(resId)
}
