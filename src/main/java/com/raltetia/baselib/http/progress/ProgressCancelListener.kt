/*
 * Callback invoked when a loading progress is cancelled.
 */
package com.raltetia.baselib.http.progress

/**
 *
 * 加载进度取消回调
 */
interface ProgressCancelListener {
    fun onCancelProgress()
}
