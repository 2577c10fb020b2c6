/*
 * Callbacks a map wrapper reports to: readiness, camera start, move and idle, and taps on markers,
 * info windows and polygons; a marker tap returns a Boolean.
 */
package ru.zalririx.mafia.maps.adapter

interface MapAdapterDelegate {
    fun onMapReady(map: Map<*>)
    fun onCameraMoveStarted(mapView: Map<*>, willMoveGesture: Boolean)
    fun mapViewIdleAtPosition(mapView: Map<*>, newPosition: Map.CameraPositionAdapter)
    fun mapViewDidChangePosition(mapView: Map<*>, newPosition: Map.CameraPositionAdapter)
    fun mapViewDidTapMarker(mapView: Map<*>, marker: MarkerAdapter<*>): Boolean
    fun mapViewDidTapInfoWindow(mapView: Map<*>, marker: MarkerAdapter<*>)
    fun mapViewDidTapPolygon(mapView: Map<*>, polygon: PolygonAdapter<*>)
}
