/*
 * Gives implementers an array of state ids to supply.
 */
package ru.zalririx.mafia.ui.core

interface StateDrawable {
    val stateIds: IntArray
}
