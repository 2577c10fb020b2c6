/*
 * Supplies network dependencies from one application context. The connection monitor is fetched
 * from ConnectionStateMonitor.instance on every read, while the network invoker is created lazily
 * on first use. The companion builds Network instances from a Context through SingletonHolder.
 */
package ru.zalririx.mafia.di.network

import android.content.Context
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.NetworkLayerImpl
import ru.zalririx.mafia.util.ConnectionStateMonitor
import ru.zalririx.mafia.util.SingletonHolder

class Network(private val appContext: Context) : NetworkLayerInterface {

    override val connectionStateMonitor: ConnectionStateMonitor
        get() = ConnectionStateMonitor.instance(appContext)

    override val netInvoker: NetworkLayer by lazy {
        NetworkLayerImpl.instance(appContext)
    }


    companion object : SingletonHolder<Network, Context>(::Network)
}
