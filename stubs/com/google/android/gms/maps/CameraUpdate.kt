// Stand-in for com.google.android.gms.maps.CameraUpdate and CameraUpdateFactory of play-services-maps
// (see README, "Stand-ins").
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** A camera move, worked out against the map it is applied to. */
class CameraUpdate internal constructor(internal val target: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition(latLng, zoom) }

    /** The whole box in view, with padding pixels free on each side. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { it.positionFitting(bounds, padding) }
}
