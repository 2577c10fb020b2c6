/*
 * The callbacks and data a picker needs: current selection, allowed range, results.
 */
package ru.zalririx.mafia.ui.order

import java.util.Calendar
import java.util.Date

interface OnDateTimeOrderPicker {
  fun onDateTimeSelected(cal: Calendar)
  fun onDismissDialog()
  fun getDate(): Calendar
  fun updateMinMaxDate(): Pair<Date, Date>
}
