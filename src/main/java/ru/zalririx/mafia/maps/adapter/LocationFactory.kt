/*
 * Converts between the SDK's LatLng and Android's Location in both directions; each Location
 * created here carries only latitude and longitude.
 */
package ru.zalririx.mafia.maps.adapter

import android.location.Location
import com.google.android.gms.maps.model.LatLng

fun LatLng.toLocation(): Location = LocationFactory.create(latitude, longitude)
fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

object LocationFactory {
    fun create(latitude: Double, longitude: Double): Location = Location("").apply {
        this.latitude = latitude
        this.longitude = longitude
    }
}
