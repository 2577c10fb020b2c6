package ru.zalririx.mafia.maps

/**
 * A store shown on the map (Store.convertStoresToMapPlaces). distance is metres from the map's centre,
 * set when MapHelper picks the nearest places.
 */
data class Place(
    val id: Long,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    var distance: Float?,
    val workTimeFrom: String,
    val workTimeTo: String,
)
