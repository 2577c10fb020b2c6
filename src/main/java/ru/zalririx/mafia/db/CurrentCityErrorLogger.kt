/*
 * Writes the message of a getCurrentCity failure to the error log.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object CurrentCityErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.e(message = "Error in getCurrentCity: ${e.message}")
    }
}
