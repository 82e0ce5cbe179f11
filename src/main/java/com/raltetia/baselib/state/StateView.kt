/*
 * FrameLayout whose inflated children are the content. onFinishInflate adds a progress bar and a
 * message text after them, and every state change runs show(), which picks the visible children by
 * identity.
 */
package com.raltetia.baselib.state

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Wraps its content (the children given in the layout) and switches between loading, content,
 * empty and error. Tapping the empty or error text calls the retry listener.
 */
class StateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), StateHost {

    private val progress = ProgressBar(context)
    private val message = TextView(context)
    private var onRetry: (() -> Unit)? = null

    init {
        message.gravity = Gravity.CENTER
        message.setOnClickListener { onRetry?.invoke() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(message, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Starts in content, so the state views stay hidden until a state is requested.
        showContent()
    }

    override fun showLoading() = show(progress, null)

    override fun showContent() = show(null, null)

    override fun showEmpty(message: String?) = show(this.message, message ?: "暂无数据")

    override fun showError(message: String?) = show(this.message, message ?: "加载失败，点击重试")

    fun setOnRetry(listener: () -> Unit) {
        onRetry = listener
    }

    private fun show(state: View?, text: String?) {
        // Loading and content pass null, clearing any earlier message.
        message.text = text
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val isState = child === progress || child === message
            // For showLoading only the progress bar is VISIBLE. For showContent state is null, so
            // every child except the two state views is VISIBLE and both of those are GONE.
            child.visibility = if (child === state || (state == null && !isState)) View.VISIBLE else View.GONE
        }
    }
}
