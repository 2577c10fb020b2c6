/*
 * Groups the connection-state monitor and the network invoker that network consumers read from the
 * provider.
 */
package ru.zalririx.mafia.di.network

import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.util.ConnectionStateMonitor

interface NetworkLayerInterface {
    val connectionStateMonitor: ConnectionStateMonitor
    val netInvoker: NetworkLayer
}
