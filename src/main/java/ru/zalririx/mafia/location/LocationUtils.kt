package ru.zalririx.mafia.location

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

object LocationUtils {

    /**
     * Whether a location can be had on this device. The resolver reads it from the platform
     * LocationManager, not from Google Play services, so this asks that service whether location
     * is switched on; without the service it is false.
     */
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }
}
