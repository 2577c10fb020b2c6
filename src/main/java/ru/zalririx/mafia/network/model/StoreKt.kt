/*
 * Derives a store's earliest and latest pickup times from its weekly schedule, cooking time and
 * pickup-before-close margin. maxPickUpDate scans back from a week ahead to today. minPickUpDate
 * scans forward from now and stops at the day after that maximum.
 */
@file:JvmName("StoreKt")

package ru.zalririx.mafia.network.model

import java.util.Calendar

import ru.zalririx.mafia.extensions.addingTimeInterval
import ru.zalririx.mafia.extensions.getDayAfterForPointedDate
import ru.zalririx.mafia.extensions.getDayBeforeForPointedDate
import ru.zalririx.mafia.extensions.getEndOfDay
import ru.zalririx.mafia.extensions.getStartOfDay
import ru.zalririx.mafia.util.DateUtil
import ru.zalririx.mafia.util.WeekSchedule

val Store.maxPickUpDate: Calendar?
	get() {
	val current = Calendar.getInstance().getStartOfDay()
	val maxDatePlus = Calendar.getInstance().apply { add(java.util.Calendar.DATE, 7)	}.getStartOfDay() // +1 week
	var day = maxDatePlus
	var interval: WeekSchedule.DayInterval? = null
	// walk back from a week ahead to the last day that has a schedule
	while (current <= day) {
		interval = this.schedule?.scheduleFor(day)
		if (interval != null) break
		day = day.getDayBeforeForPointedDate().getStartOfDay()
	}
	if (interval == null) return null
	// A full-day interval gives the day's end minus cooking time. Any other interval gives its
	// close minus pickupBeforeClose: from 10:00 for 12 h with a 30 min margin, that is 21:30.
	return if (interval.durationMs == WeekSchedule.DAY_DURATION_MS) day.getEndOfDay().addingTimeInterval(-DateUtil.timeMillisOf(this.cookingTime))
	else day.addingTimeInterval(interval.fromMs + interval.durationMs - DateUtil.timeMillisOf(this.pickupBeforeClose))
}
val Store.minPickUpDate: Calendar?
	get()
{
	
	val cookingTimeInMS = DateUtil.timeMillisOf(this.cookingTime)

	val current = Calendar.getInstance()
	val currentPlus = current.addingTimeInterval(cookingTimeInMS)
	val dayBefore = current.getDayBeforeForPointedDate().getStartOfDay()
	
	val interval = this.schedule?.scheduleFor(dayBefore)
	// If now plus cooking time is no later than yesterday's interval end minus cooking time, it is
	// returned unchanged. With no interval for yesterday, the limit becomes yesterday's start
	// minus cooking time, so the search always runs.
	if (currentPlus > dayBefore.addingTimeInterval(((interval?.fromMs ?: 0L) + (interval?.durationMs ?: 0L)) - cookingTimeInMS)) {
		val maxDate = this.maxPickUpDate?.getDayAfterForPointedDate()?.getStartOfDay() ?: current
		var day = current
		while(day <= maxDate) {
			val sched = this.schedule?.scheduleFor(day)
			if (sched != null) {
				if (day == current) {
					val minDate = day.getStartOfDay().addingTimeInterval(sched.fromMs + cookingTimeInMS)
					val maxTime = day.getStartOfDay().addingTimeInterval((sched.fromMs + sched.durationMs) - cookingTimeInMS)
					when {
						// For today, a time past maxTime moves on to tomorrow, and a time inside
						// the window is returned as is. A time before opening returns opening plus
						// cooking: opening 10:00, 40 min cooking and now 8:00 give 10:40.
						currentPlus >  maxTime -> day = day.getDayAfterForPointedDate().getStartOfDay()
						(currentPlus >= minDate && currentPlus <= maxTime) -> return currentPlus
						else -> return minDate
					}

				} else {
					return day.addingTimeInterval(sched.fromMs + cookingTimeInMS)
				}
			} else {
				day = day.getDayAfterForPointedDate().getStartOfDay()
			}
		}
		return null
	} else {
		return currentPlus
	}
}
