/*
 * Calendar helpers for day boundaries, noon, day shifts and display numbering. Several of them
 * change the receiver and return it through apply, while getCurrentMidday, getDayBefore and
 * getDayAfter build a new instance from the current time.
 */
package ru.zalririx.mafia.extensions

import java.util.Calendar

/*
 * Добавляет интервал ко времени = [timeMs] в мс
 * Возвращает измененное текущее время, не создает копии
 */
fun Calendar.addingTimeInterval(timeMs: Long) = apply {
    timeInMillis += timeMs
}

/**
 * Only the hour and minute change; seconds and milliseconds keep their earlier values.
 */
fun Calendar.getEndOfDay() = apply {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
}

/**
 * MONTH is zero-based, so January (0) becomes 1.
 */
fun Calendar.getMonthPresentable() = get(Calendar.MONTH) + 1

/**
 * The receiver is not read; the result is a new Calendar at today's 12:00:00.000.
 */
fun Calendar.getCurrentMidday() = Calendar
    .getInstance()
    .apply {
        set(Calendar.HOUR_OF_DAY, 12)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

/**
 * Adding to DAY_OF_WEEK shifts by whole days, so noon on the 1st becomes noon on the last day of
 * the previous month.
 */
fun Calendar.getDayBefore() = getCurrentMidday().apply {
    add(Calendar.DAY_OF_WEEK, -1)
}

fun Calendar.getDayAfter() = getCurrentMidday().apply {
    add(Calendar.DAY_OF_WEEK, 1)
}

fun Calendar.getStartOfDay() = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

fun Calendar.getMidday() = apply {
    set(Calendar.HOUR_OF_DAY, 12)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

fun Calendar.getDayBeforeForPointedDate() = getMidday().apply {
    add(Calendar.DAY_OF_WEEK, -1)
}

fun Calendar.getDayAfterForPointedDate() = getMidday().apply {
    add(Calendar.DAY_OF_WEEK, 1)
}

fun Calendar.getDayOfWeek(): Int {
    val day = this
    day.firstDayOfWeek = Calendar.SUNDAY
    val dayOfWeek = day[Calendar.DAY_OF_WEEK]
    // Turns Calendar's Sunday-first numbering into Monday 1 to Sunday 7: Monday (2) gives 1,
    // Saturday (7) gives 6, Sunday (1) gives 7.
    return if (dayOfWeek == Calendar.SUNDAY) 7 else dayOfWeek - 1
}
