/*
 * Bridges Google Maps SDK events to the app's map abstraction. onMapReady wraps the GoogleMap with
 * the shared MapState, hides the toolbar and zoom buttons, registers this object for all six
 * listener types it implements, then passes the wrapped map to the optional delegate. Later
 * camera, marker, info-window and polygon events are forwarded with that wrapped map, and each tap
 * builds a fresh wrapper around the tapped object.
 */
package ru.zalririx.mafia.maps.adapter.google

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon

import ru.zalririx.mafia.maps.adapter.Map
import ru.zalririx.mafia.maps.adapter.MapAdapter
import ru.zalririx.mafia.maps.adapter.MapAdapterDelegate
import ru.zalririx.mafia.ui.mapsflow.MapState

internal class GoogleMapAdapterDelegate(
    private val mapState: MapState, private val delegate: MapAdapterDelegate?
) : OnMapReadyCallback,
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnInfoWindowClickListener,
    GoogleMap.OnPolygonClickListener, MapAdapter {

    /**
     * Null until onMapReady runs; every callback below returns without reaching the delegate while
     * it is null.
     */
    override var mapView: Map<*>? = null

    /**
     * mapView is assigned before any listener is registered, so the first event already finds the
     * wrapped map.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mapView = GoogleMapAdaptee(googleMap, mapState)
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = false
        googleMap.setOnPolygonClickListener(this)
        googleMap.setOnCameraMoveStartedListener(this)
        googleMap.setOnCameraMoveListener(this)
        googleMap.setOnCameraIdleListener(this)
        // When onMarkerClick returns false, the map keeps its default marker handling (centre on
        // the marker, show its info window).
        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnInfoWindowClickListener(this)
        delegate?.onMapReady(mapView ?: return)
    }

    override fun onCameraMoveStarted(reason: Int) {
        // True only for a user gesture; camera moves started by the API or by an animation report
        // false.
        delegate?.onCameraMoveStarted(mapView ?: return, reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
    }

    override fun onCameraMove() {
        val position = mapView?.cameraPosition ?: return
        delegate?.mapViewDidChangePosition(mapView ?: return, position)
    }

    override fun onCameraIdle() {
        val position = mapView?.cameraPosition ?: return
        delegate?.mapViewIdleAtPosition(mapView ?: return, position)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        val adaptee = GoogleMarkerAdaptee(marker)
        // False when mapView or delegate is missing, otherwise whatever the delegate answers.
        return delegate?.mapViewDidTapMarker(mapView ?: return false, adaptee) ?: false
    }

    override fun onInfoWindowClick(marker: Marker) {
        val adaptee = GoogleMarkerAdaptee(marker)
        delegate?.mapViewDidTapInfoWindow(mapView ?: return, adaptee)
    }

    override fun onPolygonClick(polygon: Polygon) {
        val adaptee = GooglePolygonAdaptee(polygon)
        delegate?.mapViewDidTapPolygon(mapView ?: return, adaptee)
    }
}
