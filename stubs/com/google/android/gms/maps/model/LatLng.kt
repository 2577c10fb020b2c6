// Stand-in for com.google.android.gms.maps.model.LatLng of play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps.model

/** A point in degrees. */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
