/*
 * Supplies a fixed earliest calendar date, the current time on each read, and a parser turning
 * colon-separated time strings into milliseconds.
 */
package ru.zalririx.mafia.util

import java.util.Calendar
import java.util.Date

object DateUtil {
    val minDate = Calendar.getInstance().apply {
        set(Calendar.YEAR, 0)
        set(Calendar.MONTH, 0)
        set(Calendar.DATE, 1)
    }.time!!

    val now get() = Calendar.getInstance().time

    fun timeMillisOf(timeString: String?): Long {
        return (timeString ?: return 0)
            .split(":")
            .run {
                var milliseconds = 0L
                // Parts are hours, minutes, seconds (seconds may be fractional); missing or
                // unparsable parts count as zero, so "1:30" gives 5,400,000 and null gives 0.
                milliseconds += ((getOrNull(2)?.toDoubleOrNull() ?: 0.0) * 1000).toLong()
                milliseconds += (getOrNull(0)?.toLongOrNull() ?: 0L) * 3600L * 1000L
                milliseconds += (getOrNull(1)?.toLongOrNull() ?: 0L) * 60L * 1000L
                milliseconds
            }
    }
}
