/*
 * The sync checks and the reset that DataModel implements.
 */
package ru.zalririx.mafia.ui

interface DataModelInterface {

    fun checkSync(): Boolean
    fun isUpToDate(): Boolean
    fun reset()
}
