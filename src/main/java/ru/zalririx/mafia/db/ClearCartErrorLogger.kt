/*
 * Logs a failure under the getAllProductsInCartSingle label, keeping only its message.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

object ClearCartErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in getAllProductsInCartSingle: ${it.message}")
    }
}
