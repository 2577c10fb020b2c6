/*
 * Logs the message of any error raised while running getOrders.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object OrdersErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in getOrders: ${it.message}")
    }
}
