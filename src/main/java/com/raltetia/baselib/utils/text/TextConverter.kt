/*
 * Each pass replaces every occurrence, in order with &amp; last, so "&amp;lt;" becomes "&lt;", not
 * "<"; null input returns null.
 */
package com.raltetia.baselib.utils.text

/**
 * Turns the payment payload a web page hands over into the raw charge JSON: HTML entities for
 * quotes, angle brackets and ampersands are unescaped; other text is returned unchanged.
 */
object TextConverter {

    @JvmStatic
    fun convert(text: String?): String? = text
        ?.replace("&quot;", "\"")
        ?.replace("&#39;", "'")
        ?.replace("&lt;", "<")
        ?.replace("&gt;", ">")
        ?.replace("&amp;", "&")
}
