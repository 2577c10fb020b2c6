/*
 * Callbacks from a map to its host: the map is ready, the camera moved (with the visible places
 * and the center), or a balloon was tapped; the host also supplies a permission launcher.
 */
package ru.zalririx.mafia.maps

import android.location.Location

import ru.zalririx.mafia.permissions.PermissionLauncher

interface MapListener {
    fun onMapReady()
    fun onCameraMoved(visiblePlaces: List<Place>, center: Location?)
    fun onBalloonClicked(place: Place?)
    fun getPermissionLauncher(): PermissionLauncher
}
