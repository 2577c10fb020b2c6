/*
 * Tests that StatisticService reports to Firebase Analytics a purchase with its order fields and
 * items, and sends the app-open event once. A measurement listener collects only app-origin
 * events, and the service is created before anything is reported. The main looper is then idled
 * until two events arrive or 10 s pass. A short extra wait lets any unexpected third event arrive
 * before the exact list is compared.
 */
package ru.zalririx.mafia.statistics

import android.os.Bundle
import android.os.Looper
import com.google.android.gms.measurement.AppMeasurement
import com.google.firebase.analytics.FirebaseAnalytics.Event
import com.google.firebase.analytics.FirebaseAnalytics.Param
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DependencyContainer

@RunWith(RobolectricTestRunner::class)
class StatisticServiceTest {

    @Test
    fun purchaseGoesToFirebaseAnalyticsWithTheOrderAndItsItems() {
        val app = RuntimeEnvironment.getApplication()
        val logged = mutableListOf<Pair<String, Bundle>>()
        // Only events of origin "app" are kept, which leaves out events the SDK logs by itself.
        AppMeasurement.getInstance(app).registerOnMeasurementEventListener { origin, name, params, _ ->
            if (origin == "app") logged += name to params
        }
        StatisticService.instance(app)

        val order = StatisticOrder("order-7", 450f, listOf(
            StatisticProduct(11, "pepperoni", 3, 2, 150f, 180f),
            StatisticProduct(12, "cola", 5, 1, 150f, null)
        ))
        StatisticService.safeReport(StatisticService.Purchase(order))
        // app open goes out once per service, to both SDKs; the cart-cleared event only to AppMetrica
        StatisticService.safeReport(StatisticService.AppStart)
        StatisticService.safeReport(StatisticService.CartCleared)
        // A second AppStart must not produce a second APP_OPEN.
        StatisticService.safeReport(StatisticService.AppStart)

        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper every 50 ms so queued SDK work runs, stopping at two events or
        // after 10 s.
        while (System.currentTimeMillis() < end && logged.size < 2) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A late extra event, such as a repeated APP_OPEN, would arrive here and fail the equality
        // below.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Event.PURCHASE, Event.APP_OPEN), logged.map { it.first })

        val purchase = logged[0].second
        assertEquals("order-7", purchase.getString(Param.TRANSACTION_ID))
        assertEquals(450.0, purchase.getDouble(Param.VALUE), 1e-6)
        assertEquals(ApplicationProvider.appDic.localization.getCurrency(), purchase.getString(Param.CURRENCY))
        // With no city set in this test, the purchase carries "unknown" as its location.
        assertEquals("unknown", purchase.getString(Param.LOCATION_ID))
        // Bundle.get is deprecated, and the cast to Array<Bundle> is unchecked.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val items = (purchase.get(Param.ITEMS) as Array<Bundle>).map {
            // Ids and categories arrive as strings and quantity as a long: product 11 with
            // category 3 and quantity 2 becomes "11", "3", 2L.
            listOf(it.getString(Param.ITEM_ID), it.getString(Param.ITEM_NAME), it.getString(Param.ITEM_CATEGORY), it.getLong(Param.QUANTITY))
        }
        assertEquals(listOf(listOf("11", "pepperoni", "3", 2L), listOf("12", "cola", "5", 1L)), items)
    }
}
