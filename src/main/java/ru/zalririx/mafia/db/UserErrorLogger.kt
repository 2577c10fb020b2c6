/*
 * Logs a throwable's message as an error tagged getUser.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object UserErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Logger.e(message = "Error in getUser: ${e.message}")
    }
}
