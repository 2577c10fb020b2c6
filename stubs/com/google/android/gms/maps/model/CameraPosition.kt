// Stand-in for com.google.android.gms.maps.model.CameraPosition of play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps.model

data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)
