/*
 * Checks how NotificationCenter treats pending posts compared with plain posts. A pending post is
 * handed to the first observer registered for its id, and only once. A plain post reaches only the
 * observers present at that moment.
 */
package ru.zalririx.mafia.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationCenterTest {

    private class Recorder : NotificationCenter.NotificationCenterDelegate {
        val received = mutableListOf<Pair<Int, Any?>>()
        override fun didReceiveNotification(id: Int, userInfo: Any?) {
            received += id to userInfo
        }
    }

    @Test
    fun pendingNotificationWaitsForItsFirstObserverAndPlainPostDoesNot() {
        val id = NotificationCenter.googlePaySuccess
        // No observer is registered yet, so this plain post is lost and "first" never records it.
        NotificationCenter.post(id, "dropped")
        NotificationCenter.postPendingNotification(id, "kept")

        val first = Recorder()
        NotificationCenter.addObserver(first, id)
        assertEquals(listOf(id to "kept"), first.received)

        // delivered once: a later observer does not get it again, but both get the next post
        val second = Recorder()
        NotificationCenter.addObserver(second, id)
        NotificationCenter.post(id, "live")
        assertEquals(listOf(id to "kept", id to "live"), first.received)
        assertEquals(listOf(id to "live"), second.received)

        // The observers are registered through static-style calls on NotificationCenter, so they
        // are removed here to keep this state out of later tests.
        NotificationCenter.removeObserver(first, id)
        NotificationCenter.removeObserver(second, id)
    }
}
