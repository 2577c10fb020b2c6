/*
 * Error callback logging the throwable's message through Logger.e, prefixed with processNewCities.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProcessNewCitiesErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in processNewCities: ${throwable.message}")
    }
}
