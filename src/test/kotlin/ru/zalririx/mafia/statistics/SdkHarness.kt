package ru.zalririx.mafia.statistics

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import com.google.firebase.FirebaseApp
import com.yandex.metrica.MetricaService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What a device does for the outside SDKs before Application.onCreate and Robolectric does not:
 * grants the manifest's install-time permissions, runs FirebaseInitProvider's step (a fresh
 * FirebaseApp: the static one outlives a test) and gives AppMetrica's MetricaService binding its real
 * binder (Robolectric binds a null one, which AppMetrica retries about 20 times a second).
 */
object SdkHarness {
    fun start(app: Application) {
        // Android's runtime installs a default handler (it ends the app); the JVM has none, and
        // Crashlytics then calls System.exit. Here an uncaught exception is printed and the thread ends.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in $thread"); e.printStackTrace() }
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WAKE_LOCK
        )
        // a connected, validated Wi-Fi network, as ConnectionStateMonitor checks it
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        val binder = Robolectric.buildService(MetricaService::class.java).create().get().onBind(
            Intent("com.yandex.metrica.IMetricaService")
                .setClassName(app, MetricaService::class.java.name)
                .setData(Uri.parse("metrica://${app.packageName}"))
        )
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MetricaService::class.java), binder)
    }
}
