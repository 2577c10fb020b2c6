package ru.zalririx.mafia.maps.adapter

/**
 * Gives access to a map without fixing its SDK type; null until the map is ready.
 */
interface MapAdapter {
    val mapView: Map<*>?
}
