// Stand-in for com.google.android.gms.maps.model.Marker of play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps.model

/** A marker kept in its map's memory; remove() takes it out of the map. */
class Marker internal constructor(options: MarkerOptions, private val onRemove: (Marker) -> Unit) {
    var position: LatLng = options.position ?: throw IllegalArgumentException("no marker position")
    var title: String? = options.title
    var snippet: String? = options.snippet
    val icon: BitmapDescriptor? = options.icon
    var tag: Any? = null

    fun remove() = onRemove(this)
}
