/*
 * Asks ConnectivityManager through BaseApplication's context, so it works only after
 * BaseApplication.onCreate; a missing active network counts as offline.
 */
package com.raltetia.baselib.utils

import android.content.Context
import android.net.ConnectivityManager
import com.raltetia.baselib.base.BaseApplication

object NetworkUtils {

    /**
     * True when the active network is connected.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = BaseApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
