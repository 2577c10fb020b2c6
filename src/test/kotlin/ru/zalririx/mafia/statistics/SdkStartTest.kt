package ru.zalririx.mafia.statistics

import android.os.Bundle
import android.os.Looper
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.measurement.AppMeasurement
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.metrica.ecommerce.ECommerceEvent
import com.yandex.metrica.ecommerce.ECommerceScreen
import com.yandex.metrica.push.YandexMetricaPush
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The SDK part of MafiaApplication.onCreate, on the app's manifest and resources. */
@RunWith(RobolectricTestRunner::class)
class SdkStartTest {

    @Test
    fun firebaseMetricaAndMapsStartAndTakeCalls() {
        val app = RuntimeEnvironment.getApplication()
        SdkHarness.start(app)
        // initializeApp gives no app without google_app_id; a lost build id or registrar makes
        // the Crashlytics and Messaging calls below throw
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        val analyticsEvents = mutableListOf<Pair<String, Bundle>>()
        AppMeasurement.getInstance(app).registerOnMeasurementEventListener { origin, name, params, _ ->
            if (origin == "app") analyticsEvents += name to params
        }

        // as MafiaApplication.onCreate, with Configuration's placeholder key (prod, not debuggable)
        YandexMetrica.activate(app, YandexMetricaConfig.newConfigBuilder("00000000-0000-4000-8000-000000000001").build())
        YandexMetrica.enableActivityAutoTracking(app)
        YandexMetricaPush.init(app)
        var renderer: MapsInitializer.Renderer? = null
        MapsInitializer.initialize(app, MapsInitializer.Renderer.LEGACY) { renderer = it }

        // what Logger, FirebaseExceptionHandler, StatisticService and push/ call
        Firebase.crashlytics.setCustomKeys { key("city", "moscow") }
        Firebase.crashlytics.log("started")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN) { param("p", "v") }
        YandexMetrica.reportEvent("app_open", mapOf("p" to "v"))
        YandexMetrica.reportECommerce(ECommerceEvent.showScreenEvent(ECommerceScreen().apply { name = "list" }))
        var tokenAnswered = false
        FirebaseMessaging.getInstance().token.addOnCompleteListener { tokenAnswered = true }

        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && !(tokenAnswered && analyticsEvents.isNotEmpty())) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(MapsInitializer.Renderer.LEGACY, renderer)
        // without Google Play services the token fetch fails, but it does answer
        assertTrue(tokenAnswered)
        assertEquals(listOf(FirebaseAnalytics.Event.APP_OPEN to "v"), analyticsEvents.map { it.first to it.second.getString("p") })
    }
}
