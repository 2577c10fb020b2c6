/*
 * Error callback for setGiftToCart that logs the throwable's message at error level; the message
 * part can be null.
 */
package ru.zalririx.mafia.db

import kotlin.jvm.internal.Lambda
import ru.zalririx.mafia.util.Logger

internal object SetGiftToCartErrorLogger : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in setGiftToCart: ${it.message}")
    }
}
