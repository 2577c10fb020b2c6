package ru.zalririx.mafia.maps

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A store shown on the map (Store.convertStoresToMapPlaces). distance is metres from the map's centre,
 * set when MapHelper picks the nearest places. Parcelable, so it can tag its marker.
 */
@Parcelize
data class Place(
    val id: Long,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    var distance: Float?,
    val workTimeFrom: String,
    val workTimeTo: String,
) : Parcelable
