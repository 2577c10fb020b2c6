/*
 * Contract for starting and stopping a location resolver that reports to a weakly held delegate.
 */
package ru.zalririx.mafia.location

import android.location.Location
import java.lang.ref.WeakReference

interface LocationResolverInterface {
	var delegate: WeakReference<LocationResolverDelegate>?

	fun startResolver(autoCancelable: Boolean = true)
	fun stopResolver()

	interface LocationResolverDelegate {
		fun onLocationUnavailable()
		fun onNewLocationReceived(location: Location)
	}
}
