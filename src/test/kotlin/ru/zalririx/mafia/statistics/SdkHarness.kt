package ru.zalririx.mafia.statistics

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.google.firebase.FirebaseApp
import com.yandex.metrica.MetricaService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What a device does for the outside SDKs before Application.onCreate and Robolectric does not:
 * grants the manifest's install-time permissions, runs FirebaseInitProvider's step (a fresh
 * FirebaseApp: the static one outlives a test) and gives AppMetrica's MetricaService binding its real
 * binder (Robolectric binds a null one, which AppMetrica retries about 20 times a second).
 */
object SdkHarness {
    fun start(app: Application) {
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WAKE_LOCK
        )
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
