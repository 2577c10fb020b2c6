/*
 * Shows date and time picker dialogs for an order time and reports each pick back to a delegate.
 * The delegate supplies the current selection and the allowed date range. It also receives the
 * updated Calendar and the dismiss events. Because the delegate is held weakly, picks are dropped
 * once it is gone and the current time becomes the default. As a lifecycle observer, the picker
 * re-reads the date range on each start.
 */
package ru.zalririx.mafia.ui.order

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

class DateTimeOrderPicker(delegate: OnDateTimeOrderPicker) : DateTimeOrderPickerInterface, DefaultLifecycleObserver {
  /**
   * This is weak so the picker does not keep the delegate alive, and every use re-reads it and
   * skips the call when it is null.
   */
  private var mDelegate: WeakReference<OnDateTimeOrderPicker>
  private var mDateInterval: Pair<Date, Date>

  init {
    mDelegate = WeakReference(delegate)
    mDateInterval = delegate.updateMinMaxDate()
  }

  /**
   * Evaluated on each access, it returns the delegate's Calendar or, if the delegate is gone, now.
   * Callers set fields on whichever instance it returns.
   */
  private val date: Calendar
    get() {
      val delegate: OnDateTimeOrderPicker? = mDelegate.get()
      return delegate?.date ?: Calendar.getInstance()
    }

  override fun onStart(owner: LifecycleOwner) {
    super.onStart(owner)
    val delegate: OnDateTimeOrderPicker? = mDelegate.get()
    delegate?.updateMinMaxDate()?.let { mDateInterval = it }
  }

  /**
   * Only the date fields change, so the selected hour and minute remain. The month is zero-based
   * as in Calendar, so 0 means January.
   */
  private fun onDateSet(year: Int, month: Int, dayOfMonth: Int) {
    val selectedDate = date
    selectedDate[Calendar.YEAR] = year
    selectedDate[Calendar.MONTH] = month
    selectedDate[Calendar.DAY_OF_MONTH] = dayOfMonth
    selectedDate[Calendar.SECOND] = 0
    val delegate: OnDateTimeOrderPicker? = mDelegate.get()
    delegate?.onDateTimeSelected(selectedDate)
  }

  /**
   * The day stays as it was, and only the hour and minute are replaced.
   */
  private fun onTimeSet(hourOfDay: Int, minute: Int) {
    val selectedDate = date
    selectedDate[Calendar.HOUR_OF_DAY] = hourOfDay
    selectedDate[Calendar.MINUTE] = minute
    selectedDate[Calendar.SECOND] = 0
    val delegate: OnDateTimeOrderPicker? = mDelegate.get()
    delegate?.onDateTimeSelected(selectedDate)
  }

  override fun showDatePicker(context: Context) {
    val selectedDate = date
    val dialog = DatePickerDialog(
      context, { widget, year, month, day -> onDateSet(year, month, day) },
      selectedDate[Calendar.YEAR],
      selectedDate[Calendar.MONTH],
      selectedDate[Calendar.DAY_OF_MONTH]
    )
    // The range is refreshed just before the bounds are applied, so it reflects the delegate's
    // state now rather than at construction or the last start.
    mDelegate.get()?.updateMinMaxDate()?.let { mDateInterval = it }
    // DatePicker takes its bounds as epoch milliseconds, which Date.time provides.
    dialog.datePicker.minDate = mDateInterval.first.time
    dialog.datePicker.maxDate = mDateInterval.second.time
    dialog.setOnDismissListener { mDelegate.get()?.onDismissDialog() }
    dialog.show()
  }

  override fun showTimePicker(context: Context) {
    val selectedDate = date
    val dialog = TimePickerDialog(
      context, { widget, hourOfDay, minute -> onTimeSet(hourOfDay, minute) },
      selectedDate[Calendar.HOUR_OF_DAY],
      selectedDate[Calendar.MINUTE], true
    )
    dialog.setOnDismissListener { mDelegate.get()?.onDismissDialog() }
    dialog.show()
  }
}
