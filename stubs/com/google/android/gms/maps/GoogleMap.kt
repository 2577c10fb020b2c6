// Stand-in for com.google.android.gms.maps.GoogleMap of play-services-maps (see README, "Stand-ins").
// Without Google Play services the real map draws nothing and never comes ready, so this one keeps
// the camera, markers and polygons in memory, works out the visible region in Web Mercator from the
// camera and the view size, and calls the listeners on the main thread as the SDK would. Nothing is
// drawn. The tap/drag functions at the end are the inputs a user's finger would give.
package com.google.android.gms.maps

import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import org.json.JSONArray
import org.json.JSONException
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.sinh
import kotlin.math.tan

class GoogleMap {

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }
    fun interface OnPolygonClickListener { fun onPolygonClick(polygon: Polygon) }

    private val main = Handler(Looper.getMainLooper())
    private val _markers = mutableListOf<Marker>()
    private val _polygons = mutableListOf<Polygon>()
    private var widthDp = 360f
    private var heightDp = 640f
    private var density = 1f

    private var infoWindowAdapter: InfoWindowAdapter? = null
    private var moveStartedListener: OnCameraMoveStartedListener? = null
    private var moveListener: OnCameraMoveListener? = null
    private var idleListener: OnCameraIdleListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null
    private var polygonClickListener: OnPolygonClickListener? = null

    val uiSettings = UiSettings()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM)
        private set
    var mapStyle: MapStyleOptions? = null
        private set
    val markers: List<Marker> get() = _markers.toList()
    val polygons: List<Polygon> get() = _polygons.toList()
    /** The marker whose info window is open, with the view the adapter gave for it. */
    var shownInfoWindow: Pair<Marker, View?>? = null
        private set

    val projection: Projection
        get() {
            val (x, y) = project(cameraPosition.target, cameraPosition.zoom)
            val halfW = widthDp / 2
            val halfH = heightDp / 2
            val southwest = unproject(x - halfW, y + halfH, cameraPosition.zoom)
            val northeast = unproject(x + halfW, y - halfH, cameraPosition.zoom)
            return Projection(VisibleRegion(LatLngBounds(southwest, northeast)))
        }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.target(this)
        main.post { notifyMoved(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) }
    }

    /** The animation ends on the next turn of the main looper. */
    fun animateCamera(update: CameraUpdate) {
        main.post {
            cameraPosition = update.target(this)
            notifyMoved(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
        }
    }

    fun addMarker(options: MarkerOptions): Marker? =
        Marker(options) { removed -> _markers.remove(removed); if (shownInfoWindow?.first === removed) shownInfoWindow = null }
            .also { _markers.add(it) }

    fun addPolygon(options: PolygonOptions): Polygon =
        Polygon(options) { _polygons.remove(it) }.also { _polygons.add(it) }

    fun clear() {
        _markers.clear()
        _polygons.clear()
        shownInfoWindow = null
    }

    /** False when the style is not a JSON array, as the SDK answers for a style it cannot parse. */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        if (style != null) try {
            JSONArray(style.json)
        } catch (e: JSONException) {
            return false
        }
        mapStyle = style
        return true
    }

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) { infoWindowAdapter = adapter }
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { moveStartedListener = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { moveListener = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { idleListener = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) { infoWindowClickListener = listener }
    fun setOnPolygonClickListener(listener: OnPolygonClickListener?) { polygonClickListener = listener }

    // ---- inputs a user would give ----

    /** The user drags the map until target is at the centre. */
    fun dragCameraTo(target: LatLng) {
        cameraPosition = CameraPosition(target, cameraPosition.zoom)
        notifyMoved(OnCameraMoveStartedListener.REASON_GESTURE)
    }

    /** Unless the listener consumes the tap, the map centres on the marker and opens its info window. */
    fun tapMarker(marker: Marker) {
        if (markerClickListener?.onMarkerClick(marker) == true) return
        shownInfoWindow = marker to (infoWindowAdapter?.let { it.getInfoWindow(marker) ?: it.getInfoContents(marker) })
        animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, cameraPosition.zoom))
    }

    fun tapInfoWindow(marker: Marker) {
        infoWindowClickListener?.onInfoWindowClick(marker)
    }

    /** Only clickable polygons report taps. */
    fun tapPolygon(polygon: Polygon) {
        if (polygon.isClickable) polygonClickListener?.onPolygonClick(polygon)
    }

    // ---- geometry ----

    internal fun setViewport(widthDp: Float, heightDp: Float, density: Float) {
        this.widthDp = widthDp
        this.heightDp = heightDp
        this.density = density
    }

    internal fun positionFitting(bounds: LatLngBounds, paddingPx: Int): CameraPosition {
        val (west, north) = project(bounds.northeast.copy(longitude = bounds.southwest.longitude), 0f)
        val (east, south) = project(bounds.southwest.copy(longitude = bounds.northeast.longitude), 0f)
        val padding = 2 * paddingPx / density
        val zoomX = log2(maxOf(widthDp - padding, 1f) / maxOf(east - west, 1e-9))
        val zoomY = log2(maxOf(heightDp - padding, 1f) / maxOf(south - north, 1e-9))
        val zoom = minOf(zoomX, zoomY).toFloat().coerceIn(MIN_ZOOM, MAX_ZOOM)
        return CameraPosition(unproject((west + east) / 2, (north + south) / 2, 0f), zoom)
    }

    private fun notifyMoved(reason: Int) {
        moveStartedListener?.onCameraMoveStarted(reason)
        moveListener?.onCameraMove()
        idleListener?.onCameraIdle()
    }

    /** Web Mercator: the world is TILE * 2^zoom dp wide, x grows east, y grows south. */
    private fun project(point: LatLng, zoom: Float): Pair<Double, Double> {
        val world = TILE * Math.pow(2.0, zoom.toDouble())
        val x = (point.longitude + 180) / 360 * world
        val mercatorY = ln(tan(PI / 4 + Math.toRadians(point.latitude) / 2))
        val y = (1 - mercatorY / PI) / 2 * world
        return x to y
    }

    private fun unproject(x: Double, y: Double, zoom: Float): LatLng {
        val world = TILE * Math.pow(2.0, zoom.toDouble())
        val longitude = x / world * 360 - 180
        val latitude = Math.toDegrees(atan(sinh(PI * (1 - 2 * y / world))))
        return LatLng(latitude, longitude)
    }

    private companion object {
        const val TILE = 256.0
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f
    }
}
