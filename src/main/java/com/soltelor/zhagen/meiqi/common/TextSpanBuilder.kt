/*
 * Wraps one SpannableStringBuilder: from seeds it, append remembers where each piece starts, and
 * setForegroundColor spans from that start to the current end.
 */
package com.soltelor.zhagen.meiqi.common

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Builds styled text piece by piece; setForegroundColor colours the piece appended last.
 */
class TextSpanBuilder private constructor(text: String) {
    private val builder = SpannableStringBuilder(text)
    /**
     * Zero at first, so colouring before any append colours the seed text.
     */
    private var lastStart = 0

    fun append(text: String?): TextSpanBuilder {
        lastStart = builder.length
        builder.append(text ?: "")
        return this
    }

    fun setForegroundColor(color: Int): TextSpanBuilder {
        builder.setSpan(ForegroundColorSpan(color), lastStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Returns the builder itself, so later calls still change that text.
     */
    fun build(): CharSequence = builder

    companion object {
        fun from(text: String) = TextSpanBuilder(text)
    }
}
