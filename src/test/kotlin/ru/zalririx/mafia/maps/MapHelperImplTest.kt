/*
 * Tests that MapHelperImpl, once the camera settles, reports to its MapListener the shown places
 * that are on screen, nearest to the centre first and each with its distance. It also checks that
 * the centre is reported only when no zone is shown or when the centre lies inside a shown
 * delivery zone. Each check moves a real GoogleMap with moveCamera, passes the resulting position
 * to mapViewIdleAtPosition through a GoogleMapAdaptee, and reads the newest report the listener
 * collected. Calling showPlaces or showPolygons with false withdraws items, and the next report
 * reflects that.
 */
package ru.zalririx.mafia.maps

import android.location.Location
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalririx.mafia.maps.adapter.LocationFactory
import ru.zalririx.mafia.maps.adapter.google.GoogleMapAdaptee
import ru.zalririx.mafia.ui.mapsflow.MapState

@RunWith(RobolectricTestRunner::class)
class MapHelperImplTest {

    /**
     * Each onCameraMoved call is appended here in order; restAt reads only the last entry, so
     * every assertion sees the report of the latest move.
     */
    private val reports = mutableListOf<Pair<List<Place>, Location?>>()
    /**
     * The listener ignores the callbacks the tests do not check; getPermissionLauncher throws, so
     * any path that asks for a permission fails the test at once.
     */
    private val helper = MapHelperImpl(null, false, Fragment(), object : MapListener {
        override fun onMapReady() {}
        override fun onCameraMoved(visiblePlaces: List<Place>, center: Location?) {
            reports += visiblePlaces to center
        }
        override fun onBalloonClicked(place: Place?) {}
        override fun getPermissionLauncher() = error("no permission is asked for")
    })
    private val googleMap = GoogleMap()
    private val map = GoogleMapAdaptee(googleMap, MapState.DELIVERY)

    /** The camera comes to rest at the point, at city zoom; returns what the listener got. */
    private fun restAt(latitude: Double, longitude: Double): Pair<List<Place>, Location?> {
        // The helper receives the position the map already holds, as if the map had come to rest
        // there.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), MapHelper.CITY_ZOOM.toFloat()))
        helper.mapViewIdleAtPosition(map, map.cameraPosition)
        // last() throws on an empty list, so a move the helper did not report fails the test.
        return reports.last()
    }

    private fun place(id: Long, latitude: Double, longitude: Double) =
        Place(id, "address $id", latitude, longitude, null, "10:00:00", "22:00:00")

    @Test
    fun visiblePlacesComeNearestToTheCentreFirst() {
        val north = place(1, 55.7509, 37.6200)    // ~100 m from the centre
        val east = place(2, 55.7500, 37.6205)     // ~30 m
        val farAway = place(3, 55.8000, 37.6200)  // ~5.5 km: off the screen at city zoom
        // The places are passed with north before east, so the expected order 2, 1 can only come
        // from sorting by distance.
        helper.showPlaces(true, listOf(north, farAway, east))

        val (places, centre) = restAt(55.75, 37.62)
        assertEquals(listOf(2L, 1L), places.map { it.id })
        // Distances are in metres, within 2 m: 0.0005° of longitude at latitude 55.75 is about
        // 111,320 × 0.0005 × cos 55.75° ≈ 31 m; 0.0009° of latitude is about 100 m.
        assertEquals(31f, places[0].distance!!, 2f)
        assertEquals(100f, places[1].distance!!, 2f)
        assertEquals(55.75, centre!!.latitude, 1e-9)

        // Hiding the places empties the next report, even though the camera has not moved.
        helper.showPlaces(false, listOf(north, east))
        assertEquals(emptyList<Place>(), restAt(55.75, 37.62).first)
    }

    @Test
    fun centreIsReportedOnlyInsideAShownDeliveryZone() {
        // an L: the square 0..2 x 0..2 degrees without its upper right quarter
        val zone = MapPolygon(1, "zone", "#3366FF", listOf(
            0.0 to 0.0, 0.0 to 2.0, 1.0 to 2.0, 1.0 to 1.0, 2.0 to 1.0, 2.0 to 0.0
        ).map { (lat, lon) -> LocationFactory.create(lat, lon) })

        assertEquals(1.5, restAt(1.5, 1.5).second!!.latitude, 1e-9)   // no zones shown: any centre

        helper.showPolygons(true, listOf(zone))
        assertEquals(0.5, restAt(0.5, 1.5).second!!.latitude, 1e-9)   // in the lower arm
        assertEquals(1.5, restAt(1.5, 0.5).second!!.latitude, 1e-9)   // in the left arm
        // The point (1.5, 1.5) falls in the quarter lat 1..2 × lon 1..2 that the L leaves out, so
        // no centre is reported.
        assertNull(restAt(1.5, 1.5).second)                           // in the cut-out quarter
        assertNull(restAt(-0.5, 0.5).second)                          // south of the zone

        // Once the zone is hidden, the same centre is reported again.
        helper.showPolygons(false, listOf(zone))
        assertEquals(1.5, restAt(1.5, 1.5).second!!.latitude, 1e-9)
    }
}
