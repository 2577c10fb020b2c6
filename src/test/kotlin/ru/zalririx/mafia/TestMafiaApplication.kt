package ru.zalririx.mafia

import android.util.SparseArray
import ru.zalririx.mafia.db.DataLayerImpl
import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.di.DependencyContainer
import ru.zalririx.mafia.di.network.Network
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManager
import ru.zalririx.mafia.di.shoppingcart.ShoppingCart
import ru.zalririx.mafia.network.NetworkLayerImpl
import ru.zalririx.mafia.statistics.SdkHarness
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.util.ConnectionStateMonitor
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.SingletonHolder

/**
 * Robolectric runs this in place of MafiaApplication (its Test-prefixed name): before the app's own
 * onCreate it does what a device does first and Robolectric does not (SdkHarness), points the app at
 * the backend stand-in (AppHarness), and, since one JVM runs many tests, starts the app's process-wide
 * singletons anew, as a new process would.
 */
class TestMafiaApplication : MafiaApplication() {
    override fun onCreate() {
        ProcessSingletons.reset()
        SdkHarness.start(this)
        AppHarness.pointAppAtBackend()
        super.onCreate()
    }
}

private object ProcessSingletons {
    private val holders: List<SingletonHolder<*, *>> = listOf(
        MafiaDatabase, PreferencesManager, ConnectionStateMonitor,
        ru.zalririx.mafia.di.data.DataModel, StatisticService, NetworkLayerImpl, Network, ShoppingCart, DependencyContainer
    )
    private fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }
    private val instanceField = field(SingletonHolder::class.java, "instance")
    private val creatorField = field(SingletonHolder::class.java, "creator")
    // taken before the first app creates anything: SingletonHolder drops its creator once used
    private val creators = holders.map { creatorField.get(it) }

    fun reset() {
        holders.forEachIndexed { i, holder -> instanceField.set(holder, null); creatorField.set(holder, creators[i]) }
        field(DataLayerImpl::class.java, "instance").set(null, null)
        field(NotificationCenter::class.java, "observers").set(NotificationCenter, SparseArray<Any>())
        @Suppress("UNCHECKED_CAST")
        (field(NotificationCenter::class.java, "pendingNotifications").get(NotificationCenter) as MutableList<Any>).clear()
        AppActivity.currentCity = null
    }
}
