package ru.zalririx.mafia.db

import androidx.room.TypeConverter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.zalririx.mafia.db.converters.ScheduleStringConverter
import ru.zalririx.mafia.db.tables.ProductGiftEntity
import ru.zalririx.mafia.util.WeekSchedule

/**
 * Room type converters of MafiaDatabase. Dates are kept as TEXT in ProductGiftEntity.DATE_PATTERN
 * (the column MIGRATION_23_24 creates), store schedules as the JSON text ScheduleStringConverter
 * writes. A null maps to null in both directions.
 */
class Converters {

    private val schedule = ScheduleStringConverter()

    @TypeConverter
    fun stringToDate(string: String?): Date? =
        string?.let { SimpleDateFormat(ProductGiftEntity.DATE_PATTERN, Locale.US).parse(it) }

    @TypeConverter
    fun dateToString(date: Date?): String? =
        date?.let { SimpleDateFormat(ProductGiftEntity.DATE_PATTERN, Locale.US).format(it) }

    @TypeConverter
    fun stringToSchedule(string: String?): WeekSchedule? = schedule.stringToSchedule(string)

    @TypeConverter
    fun scheduleToString(weekSchedule: WeekSchedule?): String? = schedule.scheduleToString(weekSchedule)
}
