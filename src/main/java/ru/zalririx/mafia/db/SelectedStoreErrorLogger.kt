/*
 * Logs a throwable's message as an error tagged getSelectedStore and returns Unit.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object SelectedStoreErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Logger.e(message = "Error in getSelectedStore: ${e.message}")
    }
}
