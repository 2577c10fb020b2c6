/*
 * Logs a failed cart-content load by its message, under the same label as CartContentErrorLogger.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

object CartContentSingleErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in getCartContent: ${it.message}")
    }
}
