/*
 * Wraps one SDK marker object together with its attached tag.
 */
package ru.zalririx.mafia.maps.adapter

abstract class MarkerAdapter<T> ( val marker: T ){
    abstract val tag: Any?
}
