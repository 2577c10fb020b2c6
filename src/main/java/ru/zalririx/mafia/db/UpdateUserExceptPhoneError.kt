/*
 * Error callback that logs the throwable's message at error level under a getUser prefix.
 */
package ru.zalririx.mafia.db

import kotlin.jvm.internal.Lambda
import ru.zalririx.mafia.util.Logger

internal object UpdateUserExceptPhoneError : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.e(message = "Error in getUser: ${e.message}")
    }
}
