/*
 * Shows native date and time picker dialogs seeded from the current selection or from now. The
 * picked fields are merged into a copy of that moment and reported to a weakly held delegate
 * through selectDate. The delegate also supplies the min/max bounds for the date dialog; they are
 * re-queried in setDelegate, on lifecycle start and before each date dialog opens. Closing either
 * dialog notifies the delegate.
 */
package ru.zalririx.mafia.ui.checkoutflow

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

/**
 * Delegate dialogs that show to select Date/Time
 *
 */
open class DateTimePicker : DateTimePickerInterface, DefaultLifecycleObserver {
    /**
     * Held weakly so the picker does not keep the delegate alive; once the delegate is collected,
     * every callback is silently skipped.
     */
    private var mDelegate: WeakReference<OnDateTimeSelected?>? = null
    override var date: Calendar? = null
    private fun dateOrNow(): Calendar {
        return date ?: Calendar.getInstance()
    }
    private var mDateInterval: Pair<Date, Date>? = null

    /** Set the delegate that wants to receive the date/time objects when user selects it */
    fun setDelegate(delegate: OnDateTimeSelected?) {
        mDelegate = WeakReference(delegate)
        // A null delegate clears the stored bounds here, while onStart and showDatePicker keep the
        // old bounds when the delegate returns null.
        mDateInterval = delegate?.updateMinMaxDate()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // when the owner starts - recalculate min/max dates
        mDelegate?.get()?.updateMinMaxDate()?.let { dateInterval -> mDateInterval = dateInterval }
    }

    override fun selectDate(date: Calendar?) {
        this.date = date
        mDelegate?.get()?.onDateTimeSelected(date)
    }

    /**
     * Show native datepicker dialog and wait for the user to select date
     */
    override fun showDatePicker(context: Context) {
        val mCalendar = dateOrNow()
        val dpd = DatePickerDialog(
            context,
            OnDateSetListener { _, year, month, dayOfMonth ->
                onDateSet(year, month, dayOfMonth)
            },
            mCalendar[Calendar.YEAR],
            mCalendar[Calendar.MONTH],
            mCalendar[Calendar.DAY_OF_MONTH]
        )
        mDelegate?.get()?.updateMinMaxDate()?.let { dateInterval -> mDateInterval = dateInterval }
        // Without stored bounds both limits fall back to the current time, which restricts the
        // dialog to today.
        dpd.datePicker.minDate = (mDateInterval?.first ?: Calendar.getInstance().time).time
        dpd.datePicker.maxDate = (mDateInterval?.second ?: Calendar.getInstance().time).time
        dpd.setOnDismissListener {
            mDelegate?.get()?.onDismissDialog()
        }
        dpd.show()
    }

    /**
     * Show native time picker and wait for user to select the time
     */
    override fun showTimePicker(context: Context) {
        val c = dateOrNow()
        // The final true argument requests a 24-hour clock.
        val tpd = TimePickerDialog(
            context,
            OnTimeSetListener { _, hourOfDay, minute ->
                onTimeSet(hourOfDay, minute)
            },
            c[Calendar.HOUR_OF_DAY],
            c[Calendar.MINUTE],
            true
        )
        tpd.setOnDismissListener {
            mDelegate?.get()?.onDismissDialog()
        }
        tpd.show()
    }

    private fun onDateSet(year: Int, month: Int, dayOfMonth: Int) {
        val c = Calendar.getInstance()
        // Works on a copy, so the stored date changes only through selectDate, and hour and minute
        // are kept. For example, a selection of 3 May 14:30:45 with 10 June picked gives 10 June
        // 14:30:00.
        c.time = dateOrNow().time
        c[Calendar.YEAR] = year
        c[Calendar.MONTH] = month
        c[Calendar.DAY_OF_MONTH] = dayOfMonth
        c[Calendar.SECOND] = 0
        selectDate(c)
    }

    private fun onTimeSet(hourOfDay: Int, minute: Int) {
        val c = Calendar.getInstance()
        // Same merge for the time: the day is kept and seconds are reset to zero.
        c.time = dateOrNow().time
        c[Calendar.HOUR_OF_DAY] = hourOfDay
        c[Calendar.MINUTE] = minute
        c[Calendar.SECOND] = 0
        selectDate(c)
    }
}
