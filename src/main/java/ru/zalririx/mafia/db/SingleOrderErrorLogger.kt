/*
 * Logs a throwable's message as an error tagged getSingleOrder.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object SingleOrderErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Logger.e(message = "Error in getSingleOrder: ${e.message}")
    }
}
