// Stand-in for com.google.android.gms.maps.UiSettings of play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isMapToolbarEnabled: Boolean = true
    var isZoomControlsEnabled: Boolean = false
}
