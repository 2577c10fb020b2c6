/*
 * Implements the neutral Map over a GoogleMap, converting Location and LatLng at every boundary.
 * Each add method runs the caller's lambda on a fresh builder, reads values back out of its Bundle
 * with defaults, and turns them into SDK options. Polygons added here are recorded in
 * allocatedPolygons so clearPolygons can remove them together. Markers are not recorded, so
 * callers keep the returned adapter to remove one.
 */
package ru.zalririx.mafia.maps.adapter.google

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.annotation.RawRes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import ru.zalririx.mafia.maps.MapInfoWindow
import ru.zalririx.mafia.maps.Place
import ru.zalririx.mafia.maps.adapter.Map
import ru.zalririx.mafia.maps.adapter.MarkerAdapter
import ru.zalririx.mafia.maps.adapter.MarkerInfoBuilder
import ru.zalririx.mafia.maps.adapter.PolygonAdapter
import ru.zalririx.mafia.maps.adapter.PolygonInfoBuilder
import ru.zalririx.mafia.maps.adapter.toLatLng
import ru.zalririx.mafia.maps.adapter.toLocation
import ru.zalririx.mafia.ui.mapsflow.MapState

class GoogleMapAdaptee(
    override val mapView: GoogleMap,
    override var mapState: MapState
) : Map<GoogleMap> {
    companion object {
        /**
         * Gap in pixels kept between the fitted bounds and the map edge.
         */
        private const val PADDING = 80
    }

    /**
     * Filled by addPolygon and emptied by clearPolygons.
     */
    private val allocatedPolygons = mutableListOf<PolygonAdapter<*>>()

    override val visibleBoundingBox: Map.BoundingBox
        get() {
            // Reads the projection's current visible region, so the box follows the camera;
            // north-east becomes rightTop and south-west becomes leftBottom.
            val rightTopLocation = mapView.projection.visibleRegion.latLngBounds.northeast.toLocation()
            val leftBottomLocation = mapView.projection.visibleRegion.latLngBounds.southwest.toLocation()
            return Map.BoundingBox(
                leftBottom = leftBottomLocation,
                rightTop = rightTopLocation
            )
        }

    override val cameraPosition: Map.CameraPositionAdapter
        get() {
            val latLng = mapView.cameraPosition.target
            val location = latLng.toLocation()
            val zoom = mapView.cameraPosition.zoom
            return Map.CameraPositionAdapter(
                location = location,
                zoom = zoom
            )
        }

    override fun moveCameraTo(position: Map.CameraPositionAdapter?, animated: Boolean) {
        if (position == null) return
        val latLng = position.location.toLatLng()
        val zoom = position.zoom
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
        if (animated) mapView.animateCamera(cameraUpdate)
        else mapView.moveCamera(cameraUpdate)
    }

    override fun moveCameraToBounds(bounds: List<Location>?, animated: Boolean) {
        // Null skips the move. An empty list still reaches build(), which the SDK rejects with an
        // exception because no point was included.
        if (bounds == null) return
        val latLngBoundsBuilder = LatLngBounds.Builder()
        // The builder grows to the smallest box holding every point; for example, points at
        // latitudes 10 and 20 give a box spanning both.
        bounds.forEach{
            latLngBoundsBuilder.include(it.toLatLng())
        }
        val latLngBounds = latLngBoundsBuilder.build()
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, PADDING)
        if (animated) mapView.animateCamera(cameraUpdate)
        else mapView.moveCamera(cameraUpdate)
    }

    override fun provideMapInfoWindow(view: View?){
        // Replaces any earlier adapter; the same view object is reused for every marker whose tag
        // is a Place.
        mapView.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View? {
                // Returning null for markers without a Place tag makes the SDK try
                // getInfoContents, which also returns null, so the default window is shown.
                val place = marker.tag as? Place ?: return null
                (view as? MapInfoWindow)?.customize(place)
                return view
            }

            override fun getInfoContents(mark: Marker): View? {
                return null
            }
        })
    }

    override fun clearMap(){
        // Removes every marker and polygon from the GoogleMap itself; allocatedPolygons is emptied
        // only by clearPolygons.
        mapView.clear()
    }

    /**
     * Adapters of another type, and null, fail the as? cast and are ignored.
     */
    override fun removePolygon(polygon: PolygonAdapter<*>?){
        (polygon as? GooglePolygonAdaptee)?.polygon?.remove()
    }

    override fun removeMarker(marker: MarkerAdapter<*>?){
        (marker as? GoogleMarkerAdaptee)?.marker?.remove()
    }

    override fun clearPolygons(){
        allocatedPolygons.forEach {
            removePolygon(it)
        }
        allocatedPolygons.clear()
    }

    override fun addPolygon(polygonInfo: (polygonInfo: PolygonInfoBuilder) -> Unit): GooglePolygonAdaptee {
        // apply runs the caller's lambda on a fresh builder, so its Bundle holds only the settings
        // that lambda made.
        val polygonInfoBuilder = PolygonInfoBuilder().apply(polygonInfo)
        // A missing colour reads back as Color.WHITE, and the checks below skip any colour equal
        // to it, so white, whether set or not, leaves the SDK default.
        val strokeColor = polygonInfoBuilder.bundle.getInt(PolygonInfoBuilder.STROKE_COLOR, Color.WHITE)
        val fillColor = polygonInfoBuilder.bundle.getInt(PolygonInfoBuilder.FILL_COLOR, Color.WHITE)
        val clickable = polygonInfoBuilder.bundle.getBoolean(PolygonInfoBuilder.CLICKABLE, false)
        // API 33 and later use the typed getParcelable overload; older versions use the untyped
        // one.
        val tag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            polygonInfoBuilder.bundle.getParcelable(PolygonInfoBuilder.TAG, Parcelable::class.java)
        } else {
            polygonInfoBuilder.bundle.getParcelable<Parcelable>(PolygonInfoBuilder.TAG)
        }
        val bounds = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            polygonInfoBuilder.bundle.getParcelableArrayList(PolygonInfoBuilder.BOUNDS, Location::class.java)
        } else {
            polygonInfoBuilder.bundle.getParcelableArrayList<Location>(PolygonInfoBuilder.BOUNDS)
        }
        val polygonOptions = PolygonOptions().apply{
            if (strokeColor != Color.WHITE) strokeColor(strokeColor)
            if (fillColor != Color.WHITE) fillColor(fillColor)
            clickable(clickable)
            // Vertices are added in list order; with no bounds set, the options carry no points.
            bounds?.map{ it.toLatLng() }?.toTypedArray()
                ?.let{add(*it)}
        }
        val polygon = mapView.addPolygon(polygonOptions)
        polygon.tag = tag
        val polygonAdaptee = GooglePolygonAdaptee(polygon)
        allocatedPolygons.add(polygonAdaptee)
        return polygonAdaptee
    }

    override fun addMarkerAt(position: Location, markerInfo: (markerInfo: MarkerInfoBuilder) -> Unit): GoogleMarkerAdaptee {
        val markerInfoBuilder = MarkerInfoBuilder().apply (markerInfo)
        val title = markerInfoBuilder.bundle.getString(MarkerInfoBuilder.TITLE)
        val description = markerInfoBuilder.bundle.getString(MarkerInfoBuilder.DESCRIPTION)
        val icon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            markerInfoBuilder.bundle.getParcelable(MarkerInfoBuilder.ICON, Bitmap::class.java)
        } else {
            markerInfoBuilder.bundle.getParcelable<Bitmap>(MarkerInfoBuilder.ICON)
        }
        val tag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            markerInfoBuilder.bundle.getParcelable(MarkerInfoBuilder.TAG, Parcelable::class.java)
        } else {
            markerInfoBuilder.bundle.getParcelable<Parcelable>(MarkerInfoBuilder.TAG)
        }
        val markerOptions = MarkerOptions().apply {
            // Title and snippet are set only when given; description becomes the SDK snippet.
            title?.let { title(it) }
            description?.let { snippet(it) }
            // A missing icon gets the default pin at hue 0 instead of leaving the icon unset.
            icon(getImageForMarker(icon))
            position(position.toLatLng())
        }
        // addMarker can return null; the tag is then skipped and the wrapper receives null.
        val marker = mapView.addMarker(markerOptions)
        marker?.tag = tag
        return GoogleMarkerAdaptee(marker)
    }

    private fun getImageForMarker(icon: Bitmap? = null): BitmapDescriptor {
        return if (icon == null) {
            BitmapDescriptorFactory.defaultMarker(0f)
        } else {
            BitmapDescriptorFactory.fromBitmap(icon)
        }
    }

    /**
     * Loads the JSON style from a raw resource; the result is the SDK's report of whether it was
     * applied.
     */
    override fun setMapStyle(context: Context, @RawRes jsonRes: Int) =
        mapView.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(context, jsonRes)
        )
}
