// Stand-in for com.google.android.gms.maps.model.MarkerOptions of play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps.model

/**
 * Keeps only position, title, snippet and icon, whereas the SDK's MarkerOptions also offers
 * setters such as anchor, alpha and draggable.
 */
class MarkerOptions {
    var position: LatLng? = null; private set
    var title: String? = null; private set
    var snippet: String? = null; private set
    var icon: BitmapDescriptor? = null; private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }
    fun title(title: String?): MarkerOptions = apply { this.title = title }
    fun snippet(snippet: String?): MarkerOptions = apply { this.snippet = snippet }
    fun icon(icon: BitmapDescriptor?): MarkerOptions = apply { this.icon = icon }
}
