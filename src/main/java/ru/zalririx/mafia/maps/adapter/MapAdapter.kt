package ru.zalririx.mafia.maps.adapter

/**
 * Gives access to a map without fixing its SDK type.
 */
interface MapAdapter {
    val mapView: Map<*>
}
