/*
 * Decides whether a moment falls inside a weekly schedule's working interval. It checks both the
 * interval that starts that day and the previous day's interval, which may run past midnight.
 */
package ru.zalririx.mafia.util

import java.util.Calendar
import ru.zalririx.mafia.extensions.addingTimeInterval
import ru.zalririx.mafia.extensions.dayBeforeForPointedDate
import ru.zalririx.mafia.extensions.startOfDay

/**
 * Возвращает признак того, что переданная дата принадлежит указанному расписанию.
 */
fun Calendar.belongsTo(weekSchedule: WeekSchedule) : Boolean {
    val calendar = this

    // смотрим, работают ли в этот день мафии
    val interval = weekSchedule.scheduleFor(calendar)
        ?: return calendar.checkPreviousDayOf(weekSchedule)

    // сравниваем время заказа и время работы мафии
    val startOfDay = calendar.startOfDay
    // Interval offsets are milliseconds counted from the start of the day.
    val fromTime = startOfDay.addingTimeInterval(interval.fromMs)

    val belongs: Boolean
    // Before today's opening, only yesterday's interval can match; for example, 01:00 matches
    // yesterday's 20:00 start with a six-hour duration.
    if (calendar < fromTime) {
        belongs = calendar.checkPreviousDayOf(weekSchedule)
    } else {
        val toTime = startOfDay.addingTimeInterval(interval.fromMs + interval.durationMs)

        // Both ends are inclusive.
        belongs = calendar >= fromTime && calendar <= toTime
    }

    return belongs
}

private fun Calendar.checkPreviousDayOf(weekSchedule: WeekSchedule) : Boolean {
    val beforeDay = dayBeforeForPointedDate.startOfDay

    // If the previous day has no interval, there is no match.
    val beforeInterval = weekSchedule.scheduleFor(beforeDay) ?: return false
    val beforeFrom = beforeDay.addingTimeInterval(beforeInterval.fromMs)
    val beforeTo = beforeDay.addingTimeInterval(beforeInterval.fromMs + beforeInterval.durationMs)

    return this >= beforeFrom && this <= beforeTo
}
