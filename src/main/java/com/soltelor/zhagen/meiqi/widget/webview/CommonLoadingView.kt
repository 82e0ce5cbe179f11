/*
 * A frame overlay with two children, a centred spinner and a full-size failure text, switched by
 * showLoading, hideLoading and showLoadFailed.
 */
package com.soltelor.zhagen.meiqi.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a web page while it loads, and shows "load failed" with a tap to reload.
 */
class CommonLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val progress = ProgressBar(context)
    private val failed = TextView(context)

    init {
        failed.text = "加载失败，点击重试"
        failed.gravity = Gravity.CENTER
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The failure text fills the overlay, so while it shows, a tap anywhere on it reaches the
        // reload listener.
        addView(failed, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        failed.visibility = View.GONE
    }

    fun showLoading() {
        visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        failed.visibility = View.GONE
    }

    fun hideLoading() {
        // Only the frame is hidden; the next showLoading or showLoadFailed sets both children
        // again.
        visibility = View.GONE
    }

    fun showLoadFailed() {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        failed.visibility = View.VISIBLE
    }

    fun setOnClickReloadListener(listener: View.OnClickListener) {
        failed.setOnClickListener(listener)
    }
}
