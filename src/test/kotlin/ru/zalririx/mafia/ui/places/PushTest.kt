/*
 * Drives the Firebase receiver service directly and checks what it leaves behind. A new token is
 * expected to reach the backend under the device's installation id. A data-only push is expected
 * to become one system notification and to be reported as processed. The notification's tap intent
 * is then replayed into the running activity and must open the offer details. A push carrying the
 * "yamp" key must still show a notification but must never be reported.
 */
package ru.zalririx.mafia.ui.places

import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.AppHarness.texts
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.push.FirebaseReceiverService
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.offersflow.details.OfferDetailsFragment

/** Firebase pushes: the token goes to the backend, a message becomes a notification whose tap opens its link. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * Reads the shadow of the real NotificationManager on each access, so it sees whatever the
     * service posted up to that moment.
     */
    private val notifications get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    @Test
    fun aPushBecomesANotificationWhoseTapOpensItsLink() {
        val controller = AppHarness.launch(59.94, 30.31)
        val activity = startInSaintPetersburg(controller)
        // The service is built and created outside the activity, the way the system would start
        // it, and its callbacks are called by hand.
        val service = Robolectric.buildService(FirebaseReceiverService::class.java).create().get()

        service.onNewToken("push-token-1")
        val device = ApplicationProvider.appDic.prefManager.getInstallationId() ?: ""
        // Token delivery is asynchronous, so this polls the backend instead of asserting right
        // after onNewToken.
        assertTrue(AppHarness.waitUntil { AppHarness.backend.pushTokenOf(device) == "push-token-1" })

        service.onMessageReceived(push("id" to "push-7", "title" to "Пицца дня", "body" to "Скидка сегодня",
            "link" to "https://shop.example/offers/pizza-day"))
        // single() fails on zero or several notifications, so this push must produce exactly one.
        val shown = notifications.allNotifications.single()
        assertEquals("Пицца дня", shown.extras.getString("android.title"))
        assertEquals("Скидка сегодня", shown.extras.getString("android.text"))
        // savedIntent is the Intent wrapped in the PendingIntent, so its target class and data URI
        // can be checked without firing it.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(AppActivity::class.java.name, tap.component!!.className)
        assertEquals("https://shop.example/offers/pizza-day", tap.dataString)
        // The report of the push id is also asynchronous, hence the wait.
        assertTrue(AppHarness.waitUntil { AppHarness.backend.processedPushes() == listOf("push-7") })

        // the tap: the activity (single task) gets the intent
        controller.newIntent(Intent(tap))
        // Passes only once the details screen for the linked offer has been opened and filled.
        assertTrue(AppHarness.waitUntil {
            activity.shown<OfferDetailsFragment>()?.view?.texts()?.contains("Каждый день одна пицца со скидкой.") == true
        })
    }

    @Test
    fun anAppMetricaPushGoesToItsSdkAndIsNotReported() {
        startInSaintPetersburg()
        val service = Robolectric.buildService(FirebaseReceiverService::class.java).create().get()
        service.onMessageReceived(push("id" to "push-8", "yamp" to """{"c":"x","d":{"e":"Акция","g":"Текст"}}"""))
        val shown = notifications.allNotifications.single()
        assertEquals("Акция", shown.extras.getString("android.title"))
        // The condition never holds, so this always waits the full second, giving any late report
        // time to arrive before the absence check.
        AppHarness.waitUntil(1_000) { false }
        assertEquals(emptyList<String>(), AppHarness.backend.processedPushes().filter { it == "push-8" })
    }

    /**
     * Builds a data-only RemoteMessage with no notification block, so any notification seen is one
     * the service built from these keys.
     */
    private fun push(vararg data: Pair<String, String>) = RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build()
}
