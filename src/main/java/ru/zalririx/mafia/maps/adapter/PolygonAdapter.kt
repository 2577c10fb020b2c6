/*
 * Wraps one SDK polygon object together with its attached tag.
 */
package ru.zalririx.mafia.maps.adapter

abstract class PolygonAdapter<T> (val polygon: T){
    abstract val tag : Any?
}
