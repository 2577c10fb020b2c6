package ru.zalririx.mafia.maps

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import ru.zalririx.mafia.R
import ru.zalririx.mafia.location.LocationResolver
import ru.zalririx.mafia.location.LocationResolverInterface
import ru.zalririx.mafia.maps.adapter.LocationFactory
import ru.zalririx.mafia.maps.adapter.Map
import ru.zalririx.mafia.maps.adapter.MapAdapterDelegate
import ru.zalririx.mafia.maps.adapter.MarkerAdapter
import ru.zalririx.mafia.maps.adapter.PolygonAdapter

/**
 * Drives the map of a map screen: the camera (start position, the user's location), the place markers
 * and the delivery-zone polygons. When the camera comes to rest the listener gets the shown places
 * inside the visible area, nearest to the centre first, and the centre itself, or null when delivery
 * zones are shown and the centre lies in none of them.
 *
 * Places and zones given before the map is ready are drawn once it is.
 *
 * @param fusedLocationProvider the app has no fused (Google Play services) location client; the
 * location comes from the platform LocationManager through [LocationResolver], so only false is valid.
 * @param context the fragment that shows the map; its view lifecycle bounds the location requests.
 */
class MapHelperImpl(
    private val initialLocation: Location?,
    fusedLocationProvider: Boolean,
    private val context: Fragment,
    private val listener: MapListener,
) : MapHelper, MapAdapterDelegate, LocationResolverInterface.LocationResolverDelegate {

    init {
        require(!fusedLocationProvider) { "no fused location provider in the app" }
    }

    private var map: Map<*>? = null
    private var places: List<Place> = emptyList()
    private var placeMarkers: List<MarkerAdapter<*>> = emptyList()
    private var zones: List<MapPolygon> = emptyList()
    private var addressMarker: MarkerAdapter<*>? = null

    private var locationResolver: LocationResolver? = null
    private var myLocation: Location? = null
    private var goToMyLocationWhenFound = false
    private var cameraMovedByUser = false

    // MARK: - MapHelper

    override fun goToLocation(location: Location) {
        map?.moveCameraTo(Map.CameraPositionAdapter(location, MapHelper.CITY_ZOOM.toFloat()))
    }

    /** Asks for the location permission first when it is missing. */
    override fun goToMyLocation() {
        if (!hasLocationPermission()) {
            listener.getPermissionLauncher().requestPermission(LOCATION_PERMISSIONS)
            return
        }
        goToMyLocationWhenFound = centerCameraIfPossible(true) == null
        startResolver()
    }

    /** Follows the user's location only when the permission is already granted; never asks for it. */
    override fun subscribeToLocationChange() {
        if (hasLocationPermission()) startResolver()
    }

    /** One address marker at a time. */
    override fun moveAddressMarker(location: Location) {
        val map = map ?: return
        map.removeMarker(addressMarker)
        addressMarker = map.addMarkerAt(location) {}
    }

    override fun centerCameraIfPossible(animate: Boolean): Unit? {
        val location = myLocation ?: return null
        return map?.moveCameraTo(Map.CameraPositionAdapter(location, MapHelper.CITY_ZOOM.toFloat()), animate)
    }

    /** The permission was asked for by goToMyLocation, so the camera goes there once the location comes. */
    override fun onSuccessPermission() {
        goToMyLocationWhenFound = true
        startResolver()
    }

    override fun showPlaces(show: Boolean, places: List<Place>) {
        this.places = if (show) places else emptyList()
        drawPlaces()
    }

    override fun showPolygons(show: Boolean, polygons: List<MapPolygon>) {
        zones = if (show) polygons else emptyList()
        drawZones()
    }

    // MARK: - MapAdapterDelegate

    override fun onMapReady(map: Map<*>) {
        this.map = map
        val context = context.requireContext()
        map.setMapStyle(context, R.raw.style_json)
        map.provideMapInfoWindow(MapInfoWindow(context))
        (initialLocation ?: myLocation)?.let {
            map.moveCameraTo(Map.CameraPositionAdapter(it, MapHelper.CITY_ZOOM.toFloat()), animated = false)
        }
        drawPlaces()
        drawZones()
        listener.onMapReady()
    }

    override fun onCameraMoveStarted(mapView: Map<*>, willMoveGesture: Boolean) {
        if (willMoveGesture) cameraMovedByUser = true
    }

    override fun mapViewIdleAtPosition(mapView: Map<*>, newPosition: Map.CameraPositionAdapter) {
        val centre = newPosition.location
        val box = mapView.visibleBoundingBox
        val visiblePlaces = places.filter { box.contains(it.latitude, it.longitude) }
        visiblePlaces.forEach { it.distance = centre.distanceTo(LocationFactory.create(it.latitude, it.longitude)) }
        val inZone = zones.isEmpty() || zones.any { it.contains(centre) }
        listener.onCameraMoved(visiblePlaces.sortedBy { it.distance }, centre.takeIf { inZone })
    }

    override fun mapViewDidChangePosition(mapView: Map<*>, newPosition: Map.CameraPositionAdapter) {
        // Only the resting position counts (mapViewIdleAtPosition).
    }

    /** False keeps the map's own handling: centre on the marker and open its info window. */
    override fun mapViewDidTapMarker(mapView: Map<*>, marker: MarkerAdapter<*>): Boolean = false

    override fun mapViewDidTapInfoWindow(mapView: Map<*>, marker: MarkerAdapter<*>) {
        listener.onBalloonClicked(marker.tag as? Place)
    }

    override fun mapViewDidTapPolygon(mapView: Map<*>, polygon: PolygonAdapter<*>) {
        // Zones are drawn not clickable.
    }

    // MARK: - LocationResolverDelegate

    /** Until the user moves the map, a map that had no start position goes to the first location found. */
    override fun onNewLocationReceived(location: Location) {
        myLocation = location
        if (goToMyLocationWhenFound || (initialLocation == null && !cameraMovedByUser)) {
            goToMyLocationWhenFound = false
            centerCameraIfPossible(true)
        }
    }

    override fun onLocationUnavailable() {
        goToMyLocationWhenFound = false
    }

    // MARK: - Helpers

    private fun startResolver() {
        val resolver = locationResolver ?: LocationResolver(context.viewLifecycleOwner.lifecycle).also {
            it.delegate = WeakReference(this)
            locationResolver = it
        }
        resolver.startResolver()
    }

    private fun hasLocationPermission(): Boolean {
        val context = context.context ?: return false
        return LOCATION_PERMISSIONS.any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun drawPlaces() {
        val map = map ?: return
        placeMarkers.forEach(map::removeMarker)
        placeMarkers = places.map { place ->
            map.addMarkerAt(LocationFactory.create(place.latitude, place.longitude)) {
                it.title(place.address)
                it.tag(place)
            }
        }
    }

    private fun drawZones() {
        val map = map ?: return
        map.clearPolygons()
        zones.forEach { zone ->
            val color = Color.parseColor(zone.color)
            map.addPolygon {
                it.bounds(ArrayList(zone.bounds))
                it.strokeColor(color)
                it.fillColor(ColorUtils.setAlphaComponent(color, ZONE_FILL_ALPHA))
                it.clickable(false)
                it.tag(zone)
            }
        }
    }

    private fun Map.BoundingBox.contains(latitude: Double, longitude: Double): Boolean =
        latitude in leftBottom.latitude..rightTop.latitude && longitude in leftBottom.longitude..rightTop.longitude

    /** Even-odd ray casting over the zone's vertices, in degrees. */
    private fun MapPolygon.contains(point: Location): Boolean {
        var inside = false
        var j = bounds.lastIndex
        for (i in bounds.indices) {
            val a = bounds[i]
            val b = bounds[j]
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude) &&
                point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) /
                (b.latitude - a.latitude) + a.longitude
            ) inside = !inside
            j = i
        }
        return inside
    }

    private companion object {
        const val ZONE_FILL_ALPHA = 0x40
        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
}
