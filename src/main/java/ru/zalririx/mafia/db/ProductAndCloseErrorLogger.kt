/*
 * Error callback for getProductByIdAndClose that writes only the exception message to the log.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProductAndCloseErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in getProductByIdAndClose: ${it.message}")
    }
}
