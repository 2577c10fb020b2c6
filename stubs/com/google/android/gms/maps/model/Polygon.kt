// Stand-in for com.google.android.gms.maps.model.Polygon of play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps.model

/** A polygon kept in its map's memory; remove() takes it out of the map. */
class Polygon internal constructor(options: PolygonOptions, private val onRemove: (Polygon) -> Unit) {
    val points: List<LatLng> = options.points.toList()
    val strokeColor: Int = options.strokeColor
    val fillColor: Int = options.fillColor
    val isClickable: Boolean = options.isClickable
    var tag: Any? = null

    fun remove() = onRemove(this)
}
