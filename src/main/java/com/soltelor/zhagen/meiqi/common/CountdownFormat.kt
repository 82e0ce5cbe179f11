/*
 * Formats epoch times with a new Locale.CHINA SimpleDateFormat per call in the device time zone,
 * multiplying seconds by 1000 first where needed.
 */
package com.soltelor.zhagen.meiqi.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Server times are in seconds; formatDateTime takes milliseconds.
 */
object CountdownFormat {

    fun format(seconds: Long): String = format("MM-dd HH:mm", seconds * 1000)

    fun formatDate(seconds: Long): String = format("yyyy-MM-dd", seconds * 1000)

    fun formatDateTime(ms: Long): String = format("yyyy-MM-dd HH:mm", ms)

    /**
     * Time left as days, hours and minutes; a time already past shows as zero minutes.
     */
    fun formatCountdown(secondsLeft: Long): String {
        // Partial minutes are dropped. 90061 seconds is 1501 minutes, so 1 day, 1 hour and 1
        // minute; 59 seconds gives 0分.
        val minutes = Math.max(secondsLeft, 0) / 60
        val days = minutes / (24 * 60)
        val hours = minutes / 60 % 24
        return (if (days > 0) "${days}天" else "") + (if (days > 0 || hours > 0) "${hours}小时" else "") + "${minutes % 60}分"
    }

    private fun format(pattern: String, ms: Long) = SimpleDateFormat(pattern, Locale.CHINA).format(Date(ms))
}
