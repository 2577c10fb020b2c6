/*
 * Map polygon that can be passed in a Parcel, with an optional id and title, a color string and
 * its boundary points as locations.
 */
package ru.zalririx.mafia.maps

import android.location.Location
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MapPolygon(
        var id: Int?,
        var title: String?,
        var color: String,
        var bounds: List<Location>
) : Parcelable
