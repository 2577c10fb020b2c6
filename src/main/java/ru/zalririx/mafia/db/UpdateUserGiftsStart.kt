/*
 * Logs a single updateUserGifts line at debug level and has no other effect.
 */
package ru.zalririx.mafia.db

import kotlin.jvm.internal.Lambda
import ru.zalririx.mafia.util.Logger

internal object UpdateUserGiftsStart : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        Logger.d(message = "updateUserGifts")
    }
}
