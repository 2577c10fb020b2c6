/*
 * Error callback for the updateUserGifts load that logs the throwable's message at error level.
 */
package ru.zalririx.mafia.db

import kotlin.jvm.internal.Lambda
import ru.zalririx.mafia.util.Logger

internal object UpdateUserGiftsFailure : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in updateUserGifts: ${it.message}")
    }
}
