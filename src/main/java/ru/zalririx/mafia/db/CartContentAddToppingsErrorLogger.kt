/*
 * Logs a failure from adding topping details to the cart, recording only the throwable's message
 * through Logger.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

object CartContentAddToppingsErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.e(message = "Error in addToppingsDetails: ${e.message}")
    }
}
