/*
 * Date helpers: a fixed earliest date, the current time, and conversion of colon-separated
 * hours:minutes:seconds strings to milliseconds.
 */
package ru.zalririx.mafia.extensions

import java.util.Calendar
import java.util.Date

object DateUtil {

  val minDate: Date = Calendar.getInstance().apply {
    set(Calendar.YEAR, 0)
    set(Calendar.MONTH, 0)
    set(Calendar.DAY_OF_MONTH, 1)
  }.time

  fun getNow(): Date = Calendar.getInstance().time

  /**
   * Null gives 0 and missing or non-numeric parts count as zero, while seconds may be fractional,
   * so "1:30:2.5" gives (3600+1800)*1000+2500 = 5402500.
   */
  fun timeMillisOf(timeString: String?): Long {
    if (null == timeString) return 0
    val parts = timeString.split(":")
    val millisPart = ((parts.getOrNull(2)?.toDoubleOrNull() ?: 0.0) * 1000).toLong()
    val hours = 3600 * (parts.getOrNull(0)?.toLongOrNull() ?: 0)
    val minutes = 60 * (parts.getOrNull(1)?.toLongOrNull() ?: 0)
    return (hours + minutes) * 1000 + millisPart
  }
}
