package ru.zalririx.mafia.network

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.NotificationCenter

/**
 * Observe it from a lifecycle: while started, every failed backend call (posted as
 * networkErrorOccurred) reaches the handler on the main thread.
 */
class NetworkErrorHandler(private val handler: (Throwable) -> Unit) : DefaultLifecycleObserver,
    NotificationCenter.NotificationCenterDelegate {

    override fun onStart(owner: LifecycleOwner) {
        NotificationCenter.addObserver(this, NotificationCenter.networkErrorOccurred)
    }

    override fun onStop(owner: LifecycleOwner) {
        NotificationCenter.removeObserver(this, NotificationCenter.networkErrorOccurred)
    }

    override fun didReceiveNotification(id: Int, userInfo: Any?) {
        val error = userInfo as? Throwable ?: return
        Dispatching.onUiThread { handler(error) }
    }
}
