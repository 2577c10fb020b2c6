/*
 * Keeps a process-wide registry of observers keyed by integer notification ids and calls them
 * directly. post calls each observer of an id in registration order. postPendingNotification
 * queues the notification when the id has no observers, and addObserver replays and removes queued
 * notifications once an observer arrives. No locking is used.
 */
package ru.zalririx.mafia.util

import android.util.SparseArray
import ru.zalririx.mafia.extensions.getOrNull

object NotificationCenter {

    interface NotificationCenterDelegate {
        fun didReceiveNotification(id: Int, userInfo: Any?)
    }

    val dataModelDidUpdate = 1

    val connectionDidChange = 2

    /**
     * The ids that follow count up from connectionDidChange, so menuCategoriesUpdate is 3 and
     * googlePaySuccess is 11.
     */
    val menuCategoriesUpdate = connectionDidChange + 1

    val productListUpdate = connectionDidChange + 2

    val didChangeLanguage = connectionDidChange + 3

    val networkErrorOccurred = connectionDidChange + 4

    val shoppingCartChanged = connectionDidChange + 5

    val appInfoUpdated = connectionDidChange + 6

    val shoppingCartUpToDate = connectionDidChange + 7

    val fromBackground = connectionDidChange + 8

    val googlePaySuccess = connectionDidChange + 9

    /**
     * Equals 12, one past the highest id.
     */
    private var totalEvents = connectionDidChange + 10

    private val pendingNotifications: MutableList<Pair<Int, Any?>> = mutableListOf()

    private var observers = SparseArray<ArrayList<NotificationCenterDelegate>>()

    fun addObserver(observer: NotificationCenterDelegate, notificationId: Int) {
        var observers = this.observers.get(notificationId)

        // An id whose list was emptied by removeObserver gets a fresh list here.
        if (observers == null || observers.isEmpty()) {
            observers = ArrayList()
            this.observers.put(notificationId, observers)
        }

        // A repeated registration returns early, so it neither duplicates calls nor replays the
        // queue.
        if (observers.contains(observer)) {
            return
        }

        observers.add(observer)

        // Works on a filtered copy so that entries can be removed from the shared queue; each
        // queued notification reaches every current observer of the id and is then removed.
        val pendingNotifications = this.pendingNotifications.filter { it.first == notificationId }.toMutableList()

        if (pendingNotifications.isNotEmpty()) {
            val i = pendingNotifications.iterator()

            while (i.hasNext()) {
                val notification = i.next()

                val perform = this.observers.getOrNull(notification.first) ?: continue
                for (j in 0 until perform.size) {
                    perform.getOrNull(j)?.let {
                        it.didReceiveNotification(notification.first, notification.second)
                    }
                }
                i.remove()
                this.pendingNotifications.remove(notification)
            }
        }
    }

    fun removeObserver(observer: NotificationCenterDelegate, notificationId: Int) {
        observers.get(notificationId)?.let {
            // The emptied list stays in place, so postPendingNotification treats the id as
            // unobserved and queues again.
            it.remove(observer)
        }
    }

    fun post(id: Int, userInfo: Any?) {
        val perform = observers.getOrNull(id) ?: return

        for (i in 0 until perform.size) {
            perform.getOrNull(i)?.let {
                it.didReceiveNotification(id, userInfo)
            }
        }
    }

    fun postPendingNotification(id: Int, userInfo: Any?) {
        if (observers.getOrNull(id)?.isNotEmpty() == true) {
            post(id, userInfo)
        } else {
            pendingNotifications.add(Pair(id, userInfo))
        }
    }
}
