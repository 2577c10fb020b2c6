/*
 * Logs a failure while resetting user gifts, recording only the throwable's message.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

object DeselectGiftsErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in update UserGifts resetGifts: ${it.message}")
    }
}
