/*
 * Keeps track of whether the device has a validated internet connection and announces changes to
 * it. Building an instance registers it as a network callback for networks that have internet and
 * are validated, over cellular, Wi-Fi, Ethernet or VPN. It then sets the starting state from the
 * active network. Each available, unavailable or lost callback checks the state again through
 * isInternetAvailable, which also updates connectionType. It posts connectionDidChange through
 * NotificationCenter only when the stored value changes. Instances are built through the companion
 * SingletonHolder from a Context.
 */
package ru.zalririx.mafia.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class ConnectionStateMonitor private constructor (val appContext: Context): ConnectivityManager.NetworkCallback() {

    enum class Connection {
        WIFI,
        CELLULAR,
        ETHERNET,
        VPN,
        NONE
    }

    /**
     * Guards reads and writes of mIsNetworkAvailable, which is also volatile.
     */
    private val mLock = Any()
    @Volatile
    private var mIsNetworkAvailable = false

    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val isNetworkAvailable: Boolean
        get() {
            synchronized(mLock) {
                return mIsNetworkAvailable
            }
        }
    /**
     * Set as a side effect of each isInternetAvailable evaluation, so it shows the transport of
     * the last check. It is read only for logging.
     */
    private var connectionType: Connection = Connection.NONE

    init {
        val request =
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // Requiring VALIDATED means callbacks come only for networks the system has confirmed can
        // reach the internet.
        request.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        enable(request.build())

        // Наблюдение интернет соединения
        synchronized(mLock) {
            // Sets the starting value from the active network, so isNetworkAvailable has a value
            // before any callback arrives.
            mIsNetworkAvailable = isInternetAvailable
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)

        onCallback()
    }

    override fun onUnavailable() {
        super.onUnavailable()

        onCallback()
    }

    override fun onLost(network: Network) {
        super.onLost(network)

        onCallback()
    }

    private fun onCallback() {
        val oldState = isNetworkAvailable
        val newState = isInternetAvailable

        Logger.d(message = "oldState: $oldState")
        Logger.d(message = "newState: $newState")
        Logger.d(message = "new connection type: $connectionType")

        // Posting happens only on a change. For example, stored false with new true stores and
        // posts true, and a repeated onAvailable that still yields true posts nothing. oldState is
        // used only for logging.
        if (isNetworkAvailable != newState) {
            synchronized(mLock) {
                mIsNetworkAvailable = newState
                NotificationCenter.post(NotificationCenter.connectionDidChange, mIsNetworkAvailable)
            }
        }
    }

    private fun enable(networkRequest: NetworkRequest) {
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }

    private fun disable() {
        connectivityManager.unregisterNetworkCallback(this)
    }

    private val isInternetAvailable: Boolean
        private get() {
            // Проверяем есть ли активное соединение с помощью Network Info
            if (connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo?.isConnected != true) {
                connectionType = Connection.NONE
                return false
            }

            val networkCapability =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

            if (networkCapability == null ||
                (!networkCapability.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) ||
                (!networkCapability.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            ) {
                connectionType = Connection.NONE
                return false
            }

            // Branch order sets precedence. A network reporting both the VPN and Wi-Fi transports
            // is classed as WIFI.
            connectionType = when {
                networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> Connection.WIFI
                networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> Connection.CELLULAR
                networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> Connection.ETHERNET
                networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> Connection.VPN
                else -> Connection.NONE
            }

            // Returns true only when one of the four listed transports matched.
            return connectionType != Connection.NONE

        }

    companion object: SingletonHolder<ConnectionStateMonitor, Context>(::ConnectionStateMonitor)
}
