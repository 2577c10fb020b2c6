/*
 * Logs a getProductById failure by its message only, via Logger.e.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProductSingleItErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in getProductById: ${it.message}")
    }
}
