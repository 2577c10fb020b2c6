/*
 * Stateless error callback that logs the throwable's message with a fixed prefix.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProductsByIdsErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(exception: Throwable) {
        Logger.e(message = "Error in getMenu: " + exception.message)
    }
}
