/*
 * Error callback for updateUserGifts that logs the throwable's message at error level.
 */
package ru.zalririx.mafia.db

import kotlin.jvm.internal.Lambda
import ru.zalririx.mafia.util.Logger

internal object UpdateUserGiftsErrorLogger : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in updateUserGifts: ${it.message}")
    }
}
