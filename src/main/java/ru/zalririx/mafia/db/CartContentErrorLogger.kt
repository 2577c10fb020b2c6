/*
 * Logs a getCartContent failure through Logger, keeping only the throwable's message.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

object CartContentErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.e(message = "Error in getCartContent: ${e.message}")
    }
}
