/*
 * The screen starters build an explicit Intent for cls and do nothing on a null context. Each date
 * call makes a new SimpleDateFormat with Locale.CHINA in the device's default time zone, so no
 * formatter is shared between calls.
 */
package com.raltetia.baselib.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Starts screens (the bundle goes in as the intent's extras) and formats or parses dates given in
 * epoch milliseconds. The parse functions take what the matching format gave, plus "HH:mm" for
 * parseChineseDateTime.
 */
object ActivityDateUtils {

    fun startActivity(context: Context?, cls: Class<*>) {
        context?.startActivity(Intent(context, cls))
    }

    fun startActivityWithBundle(context: Context?, cls: Class<*>, bundle: Bundle) {
        context?.startActivity(Intent(context, cls).putExtras(bundle))
    }

    /**
     * A fragment passes its host's context, so the host activity receives the result.
     */
    fun startActivityForResultWithBundle(context: Context?, cls: Class<*>, requestCode: Int, bundle: Bundle) {
        (context as? Activity)?.startActivityForResult(Intent(context, cls).putExtras(bundle), requestCode)
    }

    /**
     * Takes an Activity rather than a nullable Context, so it never silently skips the start.
     */
    fun startActivityForResult(activity: Activity, cls: Class<*>, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, cls), requestCode)
    }

    fun formatChineseDate(ms: Long): String = format("yyyy年MM月dd日", ms)

    fun formatChineseDateTime(ms: Long): String = format("yyyy年MM月dd日 HH:mm", ms)

    /**
     * Digits only, eight characters, which also sort in date order.
     */
    fun formatCompactDate(ms: Long): String = format("yyyyMMdd", ms)

    fun formatDotDate(ms: Long): String = format("yyyy.MM.dd", ms)

    fun formatIsoDate(ms: Long): String = format("yyyy-MM-dd", ms)

    /**
     * Takes formatChineseDate's text followed directly by "HH:mm"; returns milliseconds.
     */
    fun parseChineseDateTime(text: String): Long = parse("yyyy年MM月dd日HH:mm", text)

    /**
     * Takes formatChineseDateTime's text; returns seconds.
     */
    fun parseChineseDateTimeToSeconds(text: String): Long = parse("yyyy年MM月dd日 HH:mm", text) / 1000

    /**
     * In these patterns MM is the month, mm the minute and HH a 24-hour hour.
     */
    private fun format(pattern: String, ms: Long) = SimpleDateFormat(pattern, Locale.CHINA).format(Date(ms))

    /**
     * Throws ParseException when the start of text does not match; text after a match is ignored,
     * and lenient parsing rolls an out-of-range month or day over.
     */
    private fun parse(pattern: String, text: String) = SimpleDateFormat(pattern, Locale.CHINA).parse(text).time
}
