/*
 * Keeps a per-weekday schedule of daily time intervals and carries it through Android Parcels.
 * WeekSchedule holds a list of optional DayInterval slots, seven by default, indexed by WeekDay
 * ordinal. Each DayInterval stores a start offset from midnight and a duration in milliseconds. It
 * can format its start and end times and test whether a Calendar's time of day falls inside it.
 * Parceling writes the list size, then for each slot a 0/1 presence flag followed by two longs,
 * and the CREATORs read them back in that same order.
 */
package ru.zalririx.mafia.util

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import ru.zalririx.mafia.extensions.getDayOfWeek
import ru.zalririx.mafia.extensions.getStartOfDay

class WeekSchedule(
	private var weekScheduleList: MutableList<DayInterval?> = MutableList(SIZE) { null }
) : Parcelable {
	enum class WeekDay {
		MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
	}

	/**
	 * @param fromMs offset in millis
	 */
	class DayInterval private constructor(var fromMs: Long, var durationMs: Long) : Parcelable {

		companion object {

			@JvmField
			val CREATOR: Parcelable.Creator<DayInterval> = object : Parcelable.Creator<DayInterval> {
				override fun createFromParcel(source: Parcel): DayInterval {
					return DayInterval(source.readLong(), source.readLong())
				}

				override fun newArray(size: Int): Array<DayInterval?> {
					return arrayOfNulls(size)
				}
			}

			/**
			 * @param fromMs offset in millis
			 */
			fun init(fromMs: Long, durationMs: Long): DayInterval? {
				// Accepts durations from 1 ms up to one ms short of a full day, so init(0,
				// 86400000) and zero or negative durations return null.
				return if (durationMs in 1 until DAY_DURATION_MS) {
					DayInterval(fromMs, durationMs)
				} else {
					null
				}
			}

			/**
			 * @param fromMs offset in millis
			 */
			fun initSecondary(fromMs: Long, untilMs: Long): DayInterval? {
				return if (fromMs < untilMs) {
					init(fromMs, untilMs - fromMs)
				} else {
					// The end is taken to be on the next day: from 22:00 (79200000) until 02:00
					// (7200000) gives 86400000 - 79200000 + 7200000 = 14400000, four hours. Equal
					// ends give a full-day duration, which init rejects.
					init(fromMs, DAY_DURATION_MS - fromMs + untilMs)
				}
			}

			/**
			 * @param fromMs offset in millis
			 */
			fun initForStore(fromMs: Long, untilMs: Long): DayInterval {
				return when {
					// Unlike initSecondary, equal ends mean an around-the-clock interval, and no
					// range check is made on any branch.
					fromMs == untilMs -> DayInterval(fromMs, DAY_DURATION_MS)
					fromMs < untilMs -> DayInterval(fromMs, untilMs - fromMs)
					else -> DayInterval(fromMs, DAY_DURATION_MS - fromMs + untilMs)
				}
			}
		}

		/**
		 * True when the interval lasts exactly [DAY_DURATION_MS] ms
		 */
		val isAroundTheClock: Boolean
			get() = durationMs == DAY_DURATION_MS

		enum class Precision {
			HOURS,
			MINUTES,
			SECONDS,
			MILLISECONDS
		}

		fun fromTimeString(precision: Precision): String? {
			return millisToString(fromMs, precision)
		}

		fun untilTimeString(precision: Precision): String? {
			var untilMs = fromMs + durationMs
			// An end beyond midnight wraps back into the day, but an end exactly at
			// DAY_DURATION_MS stays unwrapped and prints as hour 24.
			if (fromMs + durationMs > DAY_DURATION_MS) {
				untilMs -= DAY_DURATION_MS
			}
			// An end whose seconds are 59 is pushed up one second, so 23:59:59 (86399000) becomes
			// 86400000 and prints as "24:00" at MINUTES precision.
			if (untilMs / 1000 % 60 == 59L) {
				untilMs += 1000
			}
			return millisToString(untilMs, precision)
		}

		fun isDayInInterval(date: Calendar): Boolean {
			val timeFromStartOfDayMs =
				date.time.time - (date.clone() as Calendar).getStartOfDay().time.time

			// Both ends are inclusive and nothing wraps, so in an interval crossing midnight,
			// times after midnight fall below fromMs and do not match.
			return timeFromStartOfDayMs in fromMs..fromMs + durationMs
		}

		//извлекаем из миллисекунд часы, минуты, секунды для красивого отображения
		private fun millisToString(timeMS: Long, precision: Precision): String? {
			// Hours are not reduced modulo 24, so values of a day or more print hours of 24 or
			// higher.
			if (timeMS < 0) return null
			val ms = timeMS % 1000L
			val s = timeMS / 1000L % 60L
			val m = timeMS / 1000L / 60L % 60L
			val h = timeMS / 1000L / 3600L

			return when (precision) {
				Precision.HOURS -> {
					String.format("%02d", h)
				}
				Precision.MINUTES -> {
					String.format("%02d:%02d", h, m)
				}
				Precision.SECONDS -> {
					String.format("%02d:%02d:%02d", h, m, s)
				}
				Precision.MILLISECONDS -> {
					String.format("%02d:%02d:%02d:%03d", h, m, s, ms)
				}
			}
		}

		override fun toString(): String {
			// Only zero minutes or seconds are padded to "00", so other single digits print
			// unpadded, and the end is not wrapped past midnight.
			return "${fromMs / 1000 / 60 / 60}:${(fromMs / 1000 / 60 % 60).run { if (this == 0L) "00" else this }}:${(fromMs / 1000 % 60 % 60).run { if (this == 0L) "00" else this }} - ${(fromMs + durationMs) / 1000 / 60 / 60}:${((fromMs + durationMs) / 1000 / 60 % 60).run { if (this == 0L) "00" else this }}:${((fromMs + durationMs) / 1000 % 60 % 60).run { if (this == 0L) "00" else this }}"
		}

		override fun describeContents(): Int = 0

		override fun writeToParcel(out: Parcel, flags: Int) {
			out.writeLong(fromMs)
			out.writeLong(durationMs)
		}

	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		// createFromParcel reads the size first to rebuild a list of the same length, and each
		// flag must come before its interval's two longs.
		out.writeInt(weekScheduleList.size)
		weekScheduleList.forEach { day ->
			if (day == null) {
				out.writeInt(0)
			} else {
				out.writeInt(1)
				day.writeToParcel(out, flags)
			}
		}
	}

	companion object {
		private const val SIZE = 7

		const val DAY_DURATION_MS = 86400000L

		@JvmField
		val CREATOR: Parcelable.Creator<WeekSchedule> =
			object : Parcelable.Creator<WeekSchedule> {

				override fun createFromParcel(source: Parcel): WeekSchedule {
					val size: Int = source.readInt()
					val weekSchedule = MutableList(size) {
						val isDayNotNull = source.readInt()

						if (isDayNotNull != 0) {
							DayInterval.CREATOR.createFromParcel(source)
						} else {
							null
						}
					}

					return WeekSchedule(weekSchedule)
				}

				override fun newArray(size: Int): Array<WeekSchedule?> {
					return arrayOfNulls(size)
				}
			}


		fun init(weekSchedule: List<DayInterval?>): WeekSchedule? {
			// Any list whose length is not exactly seven is rejected, and null entries leave their
			// slot empty.
			if (weekSchedule.size != SIZE) return null

			val weekScheduleObj = WeekSchedule()
			weekSchedule.indices.forEach { index ->
				weekSchedule.getOrNull(index)?.let { day ->
					WeekDay.values().getOrNull(index)?.let { weekDay ->
						weekScheduleObj.setDaySchedule(weekDay, day)
					}
				}
			}

			return weekScheduleObj
		}
	}

	@Suppress("MemberVisibilityCanBePrivate")
	fun isEmpty(): Boolean {
		// True when every slot is null.
		return weekScheduleList.filterNotNull().isEmpty()
	}

	fun setDaySchedule(day: WeekDay, schedule: DayInterval) {
		weekScheduleList[day.ordinal] = schedule
	}

	/**
	 * Returns the interval for the day of week of [date] (via [getDayOfWeek]), or null
	 */
	fun scheduleFor(date: Calendar): DayInterval? {
		// The getDayOfWeek result minus one is used directly as the list index, and an index
		// outside the list yields null through getOrNull.
		val dayInd = date.getDayOfWeek() - 1

		return weekScheduleList.getOrNull(dayInd)
	}
}
