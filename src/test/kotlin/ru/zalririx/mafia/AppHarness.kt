package ru.zalririx.mafia

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.zalririx.mafia.databinding.FragmentLaunchBinding
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.launchflow.LaunchFragment
import stubs.backend.BackendStandIn

/**
 * Runs the app as a user would: the backend stand-in on a loopback port (one per test JVM, named to
 * the app by the mafia.backend.url setting before the app starts), the launcher activity, a device
 * location, and waiting in real time while the app's background work and the main looper run.
 */
object AppHarness {

    val backend: BackendStandIn by lazy { BackendStandIn().also { it.start() } }

    /** Called by TestMafiaApplication before the app's onCreate. */
    fun pointAppAtBackend() {
        System.setProperty("mafia.backend.url", backend.baseUrl)
    }

    /** The launcher activity, started, with location permission and a fix at [lat], [lon] (null: none). */
    fun launch(lat: Double? = null, lon: Double? = null): ActivityController<AppActivity> {
        val app = RuntimeEnvironment.getApplication()
        val locationManager = app.getSystemService(LocationManager::class.java)
        if (lat != null && lon != null) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            shadowOf(locationManager).setLocationEnabled(true)
            fix = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis()
            }
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            fix = null
        }
        return Robolectric.buildActivity(AppActivity::class.java).setup().also { launched += it; activity = it.get() }
    }

    private var fix: Location? = null
    private var activity: AppActivity? = null
    private val launched = mutableListOf<ActivityController<AppActivity>>()

    /** Called by TestMafiaApplication after each test: the user leaves, so the activities' timers and requests stop. */
    fun closeLaunched() {
        launched.forEach { runCatching { it.close() } }
        launched.clear()
        activity = null
    }

    /** Lets the app work (network threads, main looper, location fixes) until [done] or [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            fix?.let { shadowOf(locationManager).simulateLocation(it) }
            // the looper's clock follows real time, so delayed posts (timers, animations) come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Robolectric draws no frames; a drawn frame is what moves scroll animations (the drawer's slide)
            activity?.window?.decorView?.takeIf { it.width > 0 }?.let {
                it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)))
            }
            if (done()) return true
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Every fragment of the manager, depth first. */
    fun allFragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    /** What the screen shows: the text of every visible text view, in layout order. */
    fun screenText(activity: AppActivity): List<String> = activity.window.decorView.texts()

    /** The texts a user sees in a view tree: shown, not blank, in layout order. */
    fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOfNotNull(text?.toString()?.takeIf { it.isNotBlank() })
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The rows of a list laid out [height] pixels tall on a phone-wide screen (Robolectric lays out nothing by itself). */
    fun RecyclerView.rows(height: Int = 1920): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, height)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** Waits for the launch screen's nearest city ([city], or any) and takes it. */
    fun takeNearestCity(activity: AppActivity, city: String? = null) {
        fun button() = activity.shown<LaunchFragment>()?.view?.let { FragmentLaunchBinding.bind(it).nearestCityBtn }
        assertTrue(waitUntil { button()?.run { isShown && text.isNotEmpty() && (city == null || text.toString() == city) } == true })
        button()!!.performClick()
    }

    /** Logs in by phone as the app does after the SMS code: token, then the user as the backend knows it. */
    fun logIn(phone: String = "79001234567") {
        val dic = ApplicationProvider.appDic
        val net = dic.networkLayer.netInvoker
        var sent = false
        net.validatePhone(phone).addCallback { sent = it != null }
        assertTrue(waitUntil { sent })
        var loggedIn = false
        net.registerOrAuthUser(phone, backend.smsCodesSent(phone).last()).addCallback { info ->
            dic.prefManager.token = info!!.token
            net.user.addCallback { dic.dataLayer.updateUser(it); loggedIn = true }
        }
        assertTrue(waitUntil { loggedIn })
    }

    /** Prints [screenText] under a heading, so a run of the start tests shows the screens. */
    fun printScreen(title: String, activity: AppActivity) =
        println("== $title ==\n" + screenText(activity).joinToString(" | "))

    inline fun <reified T : Fragment> AppActivity.shown(): T? =
        allFragments(supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed && !it.isHidden }
}
