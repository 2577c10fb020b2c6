/*
 * Converts a WeekSchedule to and from a JSON string with Gson so Room can store it in one text
 * column. A null value stays null in both directions.
 */
package ru.zalririx.mafia.db.converters

import androidx.room.TypeConverter

import com.google.gson.Gson

import ru.zalririx.mafia.util.WeekSchedule

class ScheduleStringConverter {

    @TypeConverter
    fun stringToSchedule(string: String?): WeekSchedule? {
        // A null column value becomes a null schedule without calling Gson.
        string ?: return null

        return Gson().fromJson(string, WeekSchedule::class.java)
    }

    @TypeConverter
    fun scheduleToString(weekSchedule: WeekSchedule?): String? {
        weekSchedule ?: return null

        return Gson().toJson(weekSchedule)
    }
}
