package ru.zalririx.mafia.location

import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.location.LocationManager.PASSIVE_PROVIDER

/**
 * Any fix older than timeInterval before now is rejected, even with no current best. The default
 * is 1000 * 60 * 2 = 120000 ms, two minutes.
 */
fun Location.isBetterThan(
	currentBestLocation: Location?,
	timeInterval : Int = 1000 * 60 * 2
) : Boolean {
	val MAX_CORRECT_LOCATION_TIME = timeInterval // in milliseconds

	if (this.time < System.currentTimeMillis() - MAX_CORRECT_LOCATION_TIME) {
		return false
	}

	if (currentBestLocation == null) {
		// A new location is always better than no location
		return true
	}

	// Check whether the new location fix is newer or older
	val timeDelta = this.time - currentBestLocation.time
	// The same window bounds the gap between the two fixes: with the default, a delta of 150000 ms
	// counts as significantly newer and is rejected.
	val isSignificantlyNewer = timeDelta > MAX_CORRECT_LOCATION_TIME
	val isSignificantlyOlder = timeDelta < -MAX_CORRECT_LOCATION_TIME
	val isNewer = timeDelta > 0

	// A fix that lies outside the time interval around the current location is not considered better
	if (isSignificantlyNewer) {
		return false
	} else if (isSignificantlyOlder) {
		return false
	}

	// Check whether the new location fix is more or less accurate
	val accuracyDelta = this.accuracy - currentBestLocation.accuracy
	// A tie counts as more accurate, so equal accuracy favours this fix. With 250 and 30, the
	// delta is 220, which is over 200 and so significantly less accurate.
	val isMoreAccurate = accuracyDelta <= 0
	val isSignificantlyLessAccurate = accuracyDelta > 200

	// Determine location quality using a combination of timeliness and accuracy
	val isFromSameProvider: Boolean = this.provider.equals(currentBestLocation.provider)
	return (isMoreAccurate
			|| (isNewer && !isSignificantlyLessAccurate && isFromSameProvider))
}

fun LocationManager.bestProvider(criteria: Criteria? = null): String? {
	val mCriteria: Criteria = criteria ?: Criteria().apply {
		accuracy = Criteria.NO_REQUIREMENT
		powerRequirement = Criteria.POWER_LOW
		isAltitudeRequired = false
		isBearingRequired = false
		isSpeedRequired = false
		isCostAllowed = false
		horizontalAccuracy = Criteria.ACCURACY_LOW
		verticalAccuracy = Criteria.ACCURACY_LOW
	}

	// Only enabled providers are considered. If none match the criteria, the fallback order is
	// GPS, network, then passive.
	return this.getBestProvider(mCriteria, true) ?:
		when {
			isProviderEnabled(GPS_PROVIDER)         -> GPS_PROVIDER
			isProviderEnabled(NETWORK_PROVIDER)     -> NETWORK_PROVIDER
			isProviderEnabled(PASSIVE_PROVIDER)     -> PASSIVE_PROVIDER
			else                                    -> null
	}
}

fun LocationManager.bestLastKnownLocation() : Location?
{
    // The fold starts from null, so the first fresh fix becomes the seed. Stale fixes never win,
    // and the result is null if no provider has a fix within two minutes.
    return allProviders.mapNotNull {
        this.getLastKnownLocation(it)
    }.fold<Location, Location?>(null) { acc, loc ->
        if(loc.isBetterThan(acc))
            loc
        else
            acc
    }
}

fun LocationManager.bestRecentlyLastKnownLocation(timeInterval : Int) : Location?
{
    var probeLoc : Location? = null
    allProviders.forEach {
        val loc = this.getLastKnownLocation(it)
        val valid = loc != null
        if(valid)
            {
                val loc = loc ?: return@forEach
                // isBetterThan already drops fixes older than its two-minute default, so the
                // result must be fresh within both that and timeInterval.
                if(loc.isBetterThan(probeLoc))
                   probeLoc = loc
            }
    }


    val loc = probeLoc ?: return null

    if (loc.time < System.currentTimeMillis() - timeInterval)
        return null


    return loc
}
