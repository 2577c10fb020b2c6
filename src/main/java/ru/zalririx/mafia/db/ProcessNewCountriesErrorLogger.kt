/*
 * Error callback logging the throwable's message through Logger.e, prefixed with
 * processNewCountries.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProcessNewCountriesErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in processNewCountries: ${throwable.message}")
    }
}
