/*
 * Declares the map operations an implementation must provide: moving the camera to a location,
 * tracking location changes, placing an address marker, and showing or hiding place and polygon
 * overlays, plus a shared city zoom constant.
 */
package ru.zalririx.mafia.maps

import android.location.Location

interface MapHelper {

    companion object {
        const val CITY_ZOOM = 15
    }

    fun goToLocation(location: Location)
    fun goToMyLocation()
    fun subscribeToLocationChange()
    fun moveAddressMarker(location: Location)
    fun centerCameraIfPossible(animate: Boolean): Unit?
    fun onSuccessPermission()

    fun showPlaces(show: Boolean, places: List<Place>)
    fun showPolygons(show: Boolean, polygons: List<MapPolygon>)
}
