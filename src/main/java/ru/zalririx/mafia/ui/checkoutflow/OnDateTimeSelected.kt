/*
 * Callbacks a DateTimePicker uses to fetch date bounds and to report selection or dismissal.
 */
package ru.zalririx.mafia.ui.checkoutflow

import java.util.Calendar
import java.util.Date

interface OnDateTimeSelected {
    fun updateMinMaxDate(): Pair<Date, Date>?
    fun onDateTimeSelected(cal: Calendar?)
    fun onDismissDialog()
}
