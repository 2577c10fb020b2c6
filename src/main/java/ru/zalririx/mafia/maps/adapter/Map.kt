/*
 * Defines the SDK-neutral map the app draws on: reading and moving the camera, adding markers and
 * polygons through builder lambdas, and styling. T is the concrete SDK map exposed as mapView.
 * Markers and polygons come back wrapped in adapters, so callers can remove them later without
 * touching SDK types.
 */
package ru.zalririx.mafia.maps.adapter

import android.content.Context
import android.location.Location
import android.view.View
import androidx.annotation.RawRes
import ru.zalririx.mafia.ui.mapsflow.MapState

interface Map<T>{
    fun clearMap()
    val mapView: T
    var mapState: MapState
    val visibleBoundingBox: BoundingBox
    val cameraPosition: CameraPositionAdapter
    fun moveCameraTo(position: CameraPositionAdapter?, animated: Boolean = true)
    fun moveCameraToBounds(bounds: List<Location>?, animated: Boolean = true)
    fun provideMapInfoWindow(view: View?)
    fun clearPolygons()
    // Аннотировать маркеры
    fun addMarkerAt(position: Location, markerInfo: (markerInfo: MarkerInfoBuilder) -> Unit): MarkerAdapter<*>

    fun removePolygon(polygon : PolygonAdapter<*>?)

    fun addPolygon(polygonInfo: (polygonInfo: PolygonInfoBuilder) -> Unit) : PolygonAdapter<*>

    fun removeMarker(marker: MarkerAdapter<*>?)

    /**
     * Returns whether the SDK accepted the JSON style.
     */
    fun setMapStyle(context: Context, @RawRes jsonRes: Int): Boolean

    data class BoundingBox(
        val leftBottom: Location,
        val rightTop: Location
    )

    data class CameraPositionAdapter(
        val location: Location,
        val zoom: Float
    )
}
