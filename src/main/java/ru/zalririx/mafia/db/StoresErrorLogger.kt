/*
 * Logs a throwable's message as an error tagged getStores.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object StoresErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) =
        Logger.e(message = "Error in getStores: ${e.message}")
}
