/*
 * Resolves one device location for a delegate and reports it, or reports that it is unavailable,
 * on the main thread. It uses a last-known fix no older than 2 minutes when one exists; otherwise
 * it requests a location from the best enabled provider. startResolver subscribes to the optional
 * lifecycle and connects, and onResume and onPause reconnect and disconnect while the resolver is
 * started. An optional timer reports unavailability after a delay, and both reporting paths cancel
 * that timer. stopResolver unsubscribes, cancels the timer and releases the manager.
 */
package ru.zalririx.mafia.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executor
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger

class LocationResolver(
    private val lifecycle: Lifecycle?,
) : LocationResolverInterface, DefaultLifecycleObserver, LocationListener {

    companion object {
        // Minimal time between location updates
        private const val MIN_LOCATION_TIME_REQUEST_MS: Long = 1000 // 1 sec.

        // Minimal distance between location updates. Distance unit is meter
        private const val MIN_LOCATION_DISTANCE_REQUEST_M = 1f

        // The moment from frame when location is up to date (in sec * 1000)
        // 2 * 60 * 1000 - 2 min
        private const val UP_TO_DATE_LOCATION_TIME_MS = 2 * 60 * 1000

        /**
         * Delay before the auto-cancel timer reports the location as unavailable: 5000 ms, that is
         * 5 s.
         */
        private const val TIMER_DELAY_MS = 5000L
    }

    // MARK: - Properties

    override var delegate: WeakReference<LocationResolverInterface.LocationResolverDelegate>? = null

    private var locationManagerRef: LocationManager? = null
    /**
     * Set by startResolver and cleared by stopResolver; onResume reconnects only while it is true,
     * so lifecycle events after a stop do not restart requests.
     */
    private var started = false
    private var timer: Timer? = null
    /**
     * Belongs to the pending getCurrentLocation request on API 30+; it is replaced on each request
     * and cancelled on disconnect so that a late callback is ignored.
     */
    private var cancellationSignal: CancellationSignal? = null

    /**
     * False while the observed lifecycle is paused, and connect returns early then; it stays true
     * when there is no lifecycle.
     */
    private var active: Boolean = true

    // MARK: - Public Interface

    override fun startResolver(autoCancelable: Boolean) {
        Logger.d(message = "Launching resolver...")
        if (!started) {
            lifeCycleSubscribe()
            started = true
        }
        // Each call restarts the 5 s countdown, because deferAction cancels any earlier timer
        // first.
        if (autoCancelable) deferAction { onLocationUnavailableBehavior() }
        connect()
    }

    override fun stopResolver() {
        Logger.d(message = "Disconnected.")
        started = false
        lifecycleUnsubscribe()
        cancelTimer()
        disconnect()
    }

    // MARK: - Events Reaction

    override fun onResume(owner: LifecycleOwner) {
        active = true
        if(started) connect()
    }

    override fun onPause(owner: LifecycleOwner) {
        active = false
        disconnect()
    }

    // MARK: - Life Cycle Helper

    private fun lifeCycleSubscribe() {
        // addObserver may deliver onResume at once, but started is still false at that point, so
        // only the connect in startResolver requests a location.
        active = if (lifecycle != null) {
            lifecycle.addObserver(this)
            lifecycle.currentState
                .isAtLeast(Lifecycle.State.RESUMED)
        } else true
    }

    private fun lifecycleUnsubscribe() {
        // With no lifecycle, active is left true so that a later startResolver can connect.
        active = if (lifecycle != null) {
            lifecycle.removeObserver(this)
            false
        } else true
    }

    // MARK: - Main Methods

    private fun onLocationUnavailableBehavior() {
        // Posted to the main thread because the timer calls this from its own background thread.
        Dispatching.mainAsync {
            Logger.d(message = "Something goes wrong...")
            delegate?.get()?.onLocationUnavailable()

            cancelTimer()
        }
    }

    private fun onNewLocationBehavior(location: Location) {
        Dispatching.mainAsync {
            Logger.d(message = "got new location")
            delegate?.get()?.onNewLocationReceived(location)

            cancelTimer()
        }
    }

    private fun connect()
    {
        if(!active) return
        Logger.d(message = "Connecting...try to fetch location")
        // Location is switched off on the device
        if (!LocationUtils.isLocationEnabled(ApplicationProvider.appContext)) {
            // With location switched off no request is made, and only the auto-cancel timer, if
            // set, reports unavailability.
            return
        }
        // obtain the location manager
        if(locationManagerRef == null)
        {
            locationManagerRef = ApplicationProvider.appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        }
        // try to get a fresh location from the last known ones
        val location = locationManagerRef?.bestRecentlyLastKnownLocation(UP_TO_DATE_LOCATION_TIME_MS)

        if(location != null)
        {
            onLocationChanged(location)
        }
        else
        {
            // If no provider is enabled, nothing is requested.
            val providerName = locationManagerRef?.bestProvider() ?: return
            // available from Android R since API 30
            val hasFreshLocationAPI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            if (hasFreshLocationAPI) {
                // The callback is posted to the main looper, and disconnect or the next request
                // cancels the request.
                cancellationSignal?.cancel()
                val signal = CancellationSignal()
                cancellationSignal = signal
                locationManagerRef?.getCurrentLocation(providerName, signal, MainThreadExecutor()
                ) {
                    // Drops the result of a request that disconnect or a newer request has
                    // cancelled.
                    if (signal.isCanceled) {
                        return@getCurrentLocation
                    }
                    if (it != null) {
                        onLocationChanged(it)
                    } else {
                        onLocationUnavailableBehavior()
                    }
                }
            } else {
                // Before API 30, continuous updates are requested; onLocationChanged removes them
                // after the first fix.
                locationManagerRef?.requestLocationUpdates(
                    providerName,
                    MIN_LOCATION_TIME_REQUEST_MS,
                    MIN_LOCATION_DISTANCE_REQUEST_M,
                    this
                )
            }
        }
    }


    private fun disconnect() {
        Logger.d(message = "stopLocationService requested")
        locationManagerRef?.removeUpdates(this)
        cancellationSignal?.cancel()
        cancellationSignal = null
        // Clearing the reference makes the next connect fetch the manager again.
        locationManagerRef = null
        Logger.d(message = "stopLocationService done")
    }


    // MARK: - Helpers

    private class MainThreadExecutor : Executor {
        /**
         * Runs getCurrentLocation callbacks on the main thread.
         */
        private val handler: Handler = Handler(Looper.getMainLooper())
        override fun execute(r: Runnable?) {
            r?.let{
                handler.post(it)
            }

        }
    }

    /**
     * onTickHandler runs on the Timer's background thread after TIMER_DELAY_MS.
     */
    private fun deferAction(onTickHandler: () -> Unit) {
        cancelTimer()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                onTickHandler()
            }
        }, TIMER_DELAY_MS)
    }

    private fun cancelTimer() {
        timer?.cancel()
        // Removes cancelled tasks from the timer's queue.
        timer?.purge()
        timer = null
    }

    // MARK: - Location Listener

    override fun onLocationChanged(location: Location) {
        Logger.d(message = "onLocationChanged: $location")
        // The incoming fix is checked against the best last-known fix across all providers.
        val bestFetchedLocation = locationManagerRef?.bestLastKnownLocation()
        // makes sure the last fetched location currently is the best
        val safeLocation = if(location.isBetterThan(bestFetchedLocation) || bestFetchedLocation == null)
            location
        else bestFetchedLocation
        onNewLocationBehavior(safeLocation)
        // stop listening for updates once a location is received
        locationManagerRef?.removeUpdates(this)
    }

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    @Deprecated("Needed for HUAWEI")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
}
