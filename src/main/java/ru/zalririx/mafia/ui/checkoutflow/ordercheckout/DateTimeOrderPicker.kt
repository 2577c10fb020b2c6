/*
 * Picks the order date and time for the shopping cart by extending DateTimePicker and acting as
 * its own selection listener. It starts from the cart's order date and selects that date again on
 * lifecycle start. It bounds the picker by order type: for self-catering both bounds are the
 * current moment, and for every other type the range runs from now plus a time shift to the end of
 * the day a week ahead. Each selection first recomputes the shift from the average delivery time,
 * then reports the date to the Delegate, flagged as wrong or not. A wrong date also posts a reset
 * to now plus the shift.
 */
package ru.zalririx.mafia.ui.checkoutflow.ordercheckout

import androidx.lifecycle.LifecycleOwner

import java.util.Calendar
import java.util.Date

import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.extensions.addingTimeInterval
import ru.zalririx.mafia.extensions.getEndOfDay
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.checkoutflow.DateTimePicker
import ru.zalririx.mafia.ui.checkoutflow.OnDateTimeSelected
import ru.zalririx.mafia.util.Dispatching

class DateTimeOrderPicker(
        private val dic: DIContainerInterface,
        private val delegate: Delegate
): DateTimePicker(), OnDateTimeSelected {

    data class DateWrapper(val date: Calendar?, val wrong: Boolean)

    interface Delegate {
        fun onNewDate(date: DateWrapper)
        fun notifyRefreshDateLabel()
    }

    /**
     * Stays 0 until the first selection calls updateTimeShiftMs, so until then the lower bound is
     * exactly now.
     */
    private var timeShiftMs: Long = 0

    init {
        // Registers this object as the picker's own delegate, so selections and dismissals arrive
        // at onDateTimeSelected and onDismissDialog.
        super.setDelegate(this)
        date = dic.shoppingCart.orderDate
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        selectDate(date)
    }

    fun resetDate() {
        resetDeliveryDate()
    }

    override fun updateMinMaxDate(): Pair<Date, Date> {
        return when(dic.prefManager.orderType) {
            OrderType.SELF_CATERING -> {
                val todayInvestedInterval = Date()
                val endOfDay = Date()
                Pair(todayInvestedInterval,endOfDay)
            }
            else -> {
                val endOfDayCal = Calendar.getInstance()
                endOfDayCal.add(Calendar.DATE, 7) // +1 неделя
                // The lower bound is shifted by the delivery lead time; for example, 45 minutes
                // gives 2,700,000 ms added to now.
                val today = Calendar.getInstance().addingTimeInterval(timeShiftMs).time
                val invertedInterval = endOfDayCal.getEndOfDay().time
                Pair(today, invertedInterval)
            }
        }
    }

    override fun onDateTimeSelected(cal: Calendar?) {
        // The shift is refreshed before validation so that isDateValid compares against the
        // current delivery time.
        updateTimeShiftMs()
        cal?.let {
            // isDateValid returns true only for DELIVERY, so for any other type every non-null
            // date is reported as wrong and then reset. A null date skips the check and is
            // reported with wrong = false.
            if (!isDateValid(cal)) {
                delegate.onNewDate(DateWrapper(cal, true))
                // The reset is posted to the main thread after the delegate has been told, so the
                // delegate sees the rejected date before the replacement is selected.
                Dispatching.mainAsync {
                    resetDeliveryDate()
                }
                return
            }
        }
        delegate.onNewDate(DateWrapper(cal, false))
    }
    override fun onDismissDialog() {
        delegate.notifyRefreshDateLabel()
    }

    private fun resetDeliveryDate() {
        // Both branches produce the same value, now plus timeShiftMs.
        val defCal = when(dic.prefManager.orderType) {
            OrderType.SELF_CATERING -> Calendar.getInstance().addingTimeInterval(timeShiftMs)
            else -> Calendar.getInstance().addingTimeInterval(timeShiftMs)
        }
        selectDate(defCal)
    }

    private fun isDateValid(date: Calendar): Boolean {
        return when(dic.prefManager.orderType) {
            OrderType.DELIVERY -> {
                // Valid if between now (plus delivery time) and the end of the day a week ahead, ignoring seconds
                val endOfDayCal = Calendar.getInstance()
                endOfDayCal.add(Calendar.DATE, 7) // +1 неделя
                val orderCal = Calendar.getInstance()
                orderCal.time = date.time
                // Seconds are cleared on both sides. With now 12:00 and a 30 minute shift,
                // 12:29:59 becomes 12:29 and is rejected, while 12:30:40 becomes 12:30 and is
                // accepted.
                orderCal.set(Calendar.SECOND, 0)
                orderCal.set(Calendar.MILLISECOND, 0)
                val nowCal = Calendar.getInstance().addingTimeInterval(timeShiftMs)
                nowCal.set(Calendar.SECOND, 0)
                nowCal.set(Calendar.MILLISECOND, 0)
                val endCal = endOfDayCal.getEndOfDay()
                !(orderCal < nowCal || orderCal > endCal)
            }
            else -> false
        }
    }

    private fun updateTimeShiftMs() {
        // The when has only an else branch, so every order type gets the same computation.
        timeShiftMs = when(dic.prefManager.orderType) {
            else -> {
                // Uses the cart's delivery conditions first and falls back to the current city's
                // delivery time.
                val avgDeliveryTime = dic.shoppingCart.deliveryConditions.value?.avgDeliveryTime
                        ?: AppActivity.currentCity?.deliveryTime
                // Converts minutes to milliseconds, so 40 becomes 2,400,000. When neither source
                // has a value the shift is 7 ms.
                avgDeliveryTime?.let { avgDT -> avgDT * (60 * 1000).toLong() } ?: 7L
            }
        }
    }
}
