package ru.zalririx.mafia.db

/**
 * A no-op function object, for places where a callback must be supplied.
 */
object ClearCartEmptyAction : () -> Unit {
    override fun invoke() {}
}
