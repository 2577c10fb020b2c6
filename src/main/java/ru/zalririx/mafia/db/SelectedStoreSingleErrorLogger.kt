/*
 * Logs a throwable's message as an error whose text names getCalculatedOrderSum.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object SelectedStoreSingleErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) =
        Logger.e(message = "Error in getCalculatedOrderSum: ${it.message}")
}
