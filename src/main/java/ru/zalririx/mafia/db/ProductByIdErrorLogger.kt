/*
 * Logs the message of a failure raised by getProductById.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProductByIdErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in getProductById: ${it.message}")
    }
}
