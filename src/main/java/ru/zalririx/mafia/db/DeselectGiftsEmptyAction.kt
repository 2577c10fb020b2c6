/*
 * A no-op action, run where a completion callback must be given.
 */
package ru.zalririx.mafia.db

object DeselectGiftsEmptyAction : () -> Unit {
    override fun invoke() {}
}
