/*
 * The application entry point: onCreate wires up process-wide state and SDKs, and the class then
 * reacts to the process moving between foreground and background. onCreate fills
 * ApplicationProvider's scope, DI container and context, registers itself with
 * ProcessLifecycleOwner, and initializes analytics, push, statistics, a crash handler and Maps.
 * The class also acts as Coil's ImageLoaderFactory and as the Maps renderer callback. The shared
 * coroutine scope is replaced on low memory, so callers should read
 * ApplicationProvider.applicationScope each time rather than keep a reference to it.
 */
package ru.zalririx.mafia

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.torvebex.navigation.setupNavigation
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.metrica.push.YandexMetricaPush
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus
import okhttp3.OkHttpClient
import ru.zalririx.mafia.ApplicationProvider.appDic
import ru.zalririx.mafia.ApplicationProvider.appContext
import ru.zalririx.mafia.ApplicationProvider.applicationScope
import ru.zalririx.mafia.di.DependencyContainer
import ru.zalririx.mafia.network.MockClientInterceptor
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.util.FirebaseExceptionHandler
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter

open class MafiaApplication : Application(), LifecycleEventObserver, OnMapsSdkInitializedCallback, ImageLoaderFactory {

    /** Coil's shared loader: in debuggable builds its requests go where mafia.backend.url points, as the API's do. */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this).okHttpClient {
        // Non-debuggable builds get a plain OkHttpClient with no interceptors.
        OkHttpClient.Builder().apply { if (Configuration.isDebug) addInterceptor(MockClientInterceptor()) }.build()
    }.build()

    override fun onCreate() {
        super.onCreate()
        // The scope is created first, so anything started later in onCreate can launch into it.
        applicationScope = initAppScope()
        appDic = DependencyContainer.instance(applicationContext)
        // This must come before setupNavigation and the Configuration reads below, because
        // Configuration's initializer reads appContext and would throw if it were still unset.
        appContext = this
        setupNavigation(appContext)

        // This makes onStateChanged receive process-wide ON_START and ON_STOP events, not
        // per-activity ones.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Forces the light theme regardless of the system night-mode setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Creating the library configuration.
        val config =
            YandexMetricaConfig.newConfigBuilder(Configuration.yandexApiKey)
                .build()
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this)

        YandexMetricaPush.init(applicationContext)

        StatisticService.instance(applicationContext)

        // The previous handler, which may be null, is captured before being replaced and is handed
        // to the new handler.
        val defaultExceptionHandler: Thread.UncaughtExceptionHandler? =
            Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(FirebaseExceptionHandler(defaultExceptionHandler))

        // Requests the legacy renderer. The renderer actually chosen is reported back through
        // onMapsSdkInitialized on this object.
        MapsInitializer.initialize(
            applicationContext,
            MapsInitializer.Renderer.LEGACY,
            this
        )
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Coroutines still running in the old scope are cancelled, and anyone holding the old
        // scope now holds a dead one.
        applicationScope.cancel("onLowMemory() called by system")
        applicationScope = initAppScope()
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        Logger.d(message = "Map render version ${renderer.name}")
    }

    private fun applicationDidEnterBackground() {
        Logger.d(message = "applicationDidEnterBackground()")
    }

    /**
     * ON_START also arrives on a cold launch when the first activity starts, so fromBackground is
     * posted then as well, not only on a return from background.
     */
    private fun applicationDidBecomeActive() {
        NotificationCenter.post(NotificationCenter.fromBackground, null)

        Logger.d(message = "applicationDidBecomeActive()")
    }

    /**
     * MainScope combines a SupervisorJob with Dispatchers.Main: work defaults to the main thread,
     * and one failing child does not cancel its siblings.
     */
    private fun initAppScope(): CoroutineScope {
        return MainScope()
            .plus(CoroutineName("Main App scope"))
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP only after a short delay once the last activity stops,
     * so quick activity changes such as rotation do not count as going to the background.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                applicationDidBecomeActive()
            }

            Lifecycle.Event.ON_STOP -> {
                applicationDidEnterBackground()
            }

            else -> {
                // NOP
            }
        }
    }


}
