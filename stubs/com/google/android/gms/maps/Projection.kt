// Stand-in for com.google.android.gms.maps.Projection and model.VisibleRegion of play-services-maps
// (see README, "Stand-ins").
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLngBounds

class Projection internal constructor(val visibleRegion: VisibleRegion)

class VisibleRegion internal constructor(@JvmField val latLngBounds: LatLngBounds)
