// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
