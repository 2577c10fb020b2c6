package ru.zalririx.mafia

import android.app.Application
import android.util.SparseArray
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import org.robolectric.TestLifecycleApplication
import sun.misc.Unsafe
import ru.zalririx.mafia.db.DataLayerImpl
import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.di.DependencyContainer
import ru.zalririx.mafia.di.network.Network
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManager
import ru.zalririx.mafia.di.shoppingcart.ShoppingCart
import ru.zalririx.mafia.di.user.UserInfo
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
 * singletons anew, as a new process would. After each test it closes the activities that the test launched.
 */
class TestMafiaApplication : MafiaApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) = AppHarness.closeLaunched()

    override fun onCreate() {
        ProcessSingletons.reset(this)
        SdkHarness.start(this)
        AppHarness.pointAppAtBackend()
        super.onCreate()
        ProcessSingletons.renewUserInfo()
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

    /**
     * An earlier test's app may still be at work (its timers, threads and posts live on) and ask for
     * a singleton with its own context: whoever asks, each is built on [app], the one app a process has.
     */
    fun reset(app: Application) {
        holders.forEachIndexed { i, holder ->
            @Suppress("UNCHECKED_CAST")
            val create = creators[i] as (Any?) -> Any?
            synchronized(holder) {
                instanceField.set(holder, null)
                creatorField.set(holder, { _: Any? -> create(app) })
            }
        }
        synchronized(DataLayerImpl) { field(DataLayerImpl::class.java, "instance").set(null, null) }
        field(NotificationCenter::class.java, "observers").set(NotificationCenter, SparseArray<Any>())
        @Suppress("UNCHECKED_CAST")
        (field(NotificationCenter::class.java, "pendingNotifications").get(NotificationCenter) as MutableList<Any>).clear()
        AppActivity.currentCity = null
    }

    /**
     * di/user/UserInfo is a Kotlin object: its DI container and its gifts flow (bound to one app's
     * database) are static finals, so they are set anew, as a new process would build them.
     */
    fun renewUserInfo() {
        val unsafe = field(Unsafe::class.java, "theUnsafe").get(null) as Unsafe
        fun set(name: String, value: Any) = field(UserInfo::class.java, name).let {
            unsafe.putObject(unsafe.staticFieldBase(it), unsafe.staticFieldOffset(it), value)
        }
        set("dic\$delegate", lazy { ApplicationProvider.appDic })
        set("personalGifts", ApplicationProvider.appDic.dataLayer.loadGiftsAndProducts()
            .stateIn(field(UserInfo::class.java, "coroutineScope").get(null) as CoroutineScope, SharingStarted.Lazily, emptyList()))
        @Suppress("UNCHECKED_CAST")
        (field(UserInfo::class.java, "_promoCodes").get(null) as MutableStateFlow<List<Any>>).value = emptyList()
    }
}
