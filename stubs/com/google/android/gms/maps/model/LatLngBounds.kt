// Stand-in for com.google.android.gms.maps.model.LatLngBounds of play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps.model

/** A box between its south-west and north-east corners (boxes across the 180th meridian are not supported). */
data class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {

    class Builder {
        private var south = Double.POSITIVE_INFINITY
        private var north = Double.NEGATIVE_INFINITY
        private var west = Double.POSITIVE_INFINITY
        private var east = Double.NEGATIVE_INFINITY

        fun include(point: LatLng): Builder = apply {
            south = minOf(south, point.latitude)
            north = maxOf(north, point.latitude)
            west = minOf(west, point.longitude)
            east = maxOf(east, point.longitude)
        }

        /** Throws IllegalStateException when no point was included, as the SDK does. */
        fun build(): LatLngBounds {
            check(south <= north) { "no included points" }
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }
    }
}
