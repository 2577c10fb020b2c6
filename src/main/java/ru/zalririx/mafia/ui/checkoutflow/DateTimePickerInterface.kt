package ru.zalririx.mafia.ui.checkoutflow

import android.content.Context
import java.util.Calendar

/**
 * Work with the date/time of the order
 *
 */
interface DateTimePickerInterface {
    fun selectDate(date: Calendar?)
    /**
     * Null means nothing is chosen yet; the pickers then open on the current time.
     */
    var date: Calendar?

    fun showDatePicker(context: Context)
    fun showTimePicker(context: Context)

}
