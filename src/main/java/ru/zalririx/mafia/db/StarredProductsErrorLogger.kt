/*
 * Logs a throwable's message as an error tagged getStarredProducts and returns Unit.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object StarredProductsErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Logger.e(message = "Error in getStarredProducts: ${e.message}")
    }
}
