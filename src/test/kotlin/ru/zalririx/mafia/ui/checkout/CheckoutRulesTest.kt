/*
 * Checks the checkout rules at the cart and date-picker level. cartErrorShownFor sets a delivery
 * address with given coordinates before the cart opens, waits for the error dialog, and returns
 * all its texts joined by newlines for matching. The delivery-time test drives DateTimeOrderPicker
 * directly through its Delegate. It reads the wrong flag of the first date reported after each
 * selectDate call, and changes the order type in preferences to switch between delivery and
 * pick-up.
 */
package ru.zalririx.mafia.ui.checkout

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.AppHarness.texts
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.DateTimeOrderPicker
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType
import ru.zalririx.mafia.ui.dialogs.ShoppingCartErrorDialog

/** The rules the checkout rests on: the delivery zone, the minimum sum, and which delivery times may be chosen. */
@RunWith(RobolectricTestRunner::class)
class CheckoutRulesTest {

    /**
     * A getter, so it always reads the current appDic.
     */
    private val dic get() = ApplicationProvider.appDic

    private fun cartErrorShownFor(latitude: Double, longitude: Double, vararg products: Pair<Long, Int>): String {
        // Only the coordinates vary between calls; city, street and house stay fixed.
        val address = Address(city = "Санкт-Петербург", street = "Невский проспект", house = "20", latitude = latitude, longitude = longitude, addressDescription = "Невский проспект, 20")
        // the delivery address was chosen before (on the map); the cart checks it with its total
        val activity = openCartWith(*products) { dic.shoppingCart.setCartTarget(CartTarget.Delivery(address)) }
        assertTrue(AppHarness.waitUntil { activity.shown<ShoppingCartErrorDialog>()?.view != null })
        AppHarness.printScreen("cart error", activity)
        // The joined text lets one contains or regex check cover any view in the dialog.
        return activity.shown<ShoppingCartErrorDialog>()!!.requireView().texts().joinToString("\n")
    }

    @Test
    fun anOrderBelowTheMinimumSumIsRefusedWithTheMinimum() {
        // Product 100 alone costs 390, below the 600 minimum.
        val text = cartErrorShownFor(59.9339, 30.3353, 100L to 1)
        // The dialog text is passed as the failure message so a mismatch shows what was displayed.
        assertTrue(text, Regex("Минимальная сумма заказа 600").containsMatchIn(text))
        // The same dialog offers a way to change the delivery address.
        assertTrue(text.contains("Изменить адрес доставки"))
    }

    @Test
    fun anAddressOutsideTheDeliveryZoneIsRefused() {
        // The coordinates lie outside the zone, so even 840 worth of products is refused.
        val text = cartErrorShownFor(59.80, 30.10, 100L to 1, 301L to 1)
        assertTrue(text, text.contains("Доставка по этому адресу недоступна"))
    }

    @Test
    fun deliveryTimeIsFromNowPlusTheDeliveryTimeToAWeekAhead() {
        openCartWith(100L to 1)
        // The rules below assume the city's delivery time is 60 minutes.
        assertEquals(60, AppActivity.currentCity?.deliveryTime)
        // The picker reads the order type from preferences, so it is set before any date is
        // chosen.
        dic.prefManager.orderType = OrderType.DELIVERY
        val picked = mutableListOf<DateTimeOrderPicker.DateWrapper>()
        // The delegate records each date the picker reports; the label refresh is not needed here.
        val picker = DateTimeOrderPicker(dic, object : DateTimeOrderPicker.Delegate {
            override fun onNewDate(date: DateTimeOrderPicker.DateWrapper) { picked += date }
            override fun notifyRefreshDateLabel() {}
        })
        // Clears previous reports, selects now plus the given minutes, and returns whether the
        // first report was flagged wrong.
        fun wrong(minutesFromNow: Int): Boolean {
            picked.clear()
            picker.selectDate(Calendar.getInstance().apply { add(Calendar.MINUTE, minutesFromNow) })
            return picked.first().wrong
        }
        // 30 minutes is below the 60-minute delivery time.
        assertTrue("sooner than the city's delivery time", wrong(30))
        assertTrue("in the past", wrong(-10))
        // 90 minutes is past the 60-minute delivery time and still today.
        assertEquals("today, once delivery is possible", false, wrong(90))
        assertEquals("a later day", false, wrong(3 * 24 * 60))
        // Eight days is beyond the one-week limit, while three days is within it.
        assertTrue("more than a week ahead", wrong(8 * 24 * 60))

        // a refused time is replaced by the earliest allowed one
        wrong(30)
        // Waits up to 500 ms for the replacement date to be reported after the refused one.
        AppHarness.waitUntil(500) { picked.size == 2 }
        assertEquals(false, picked.last().wrong)
        // The replacement is 59 to 60 minutes from now; the lower bound allows for time passing
        // between the pick and this check.
        assertTrue(picked.last().date!!.timeInMillis - System.currentTimeMillis() in 59 * 60_000L..60 * 60_000L)

        dic.prefManager.orderType = OrderType.SELF_CATERING
        // The same 90 minutes that was valid for delivery is flagged for pick-up.
        assertTrue("pick-up has no delivery time to choose", wrong(90))
    }
}
