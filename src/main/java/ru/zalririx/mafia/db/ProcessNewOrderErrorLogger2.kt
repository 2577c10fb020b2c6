/*
 * Error callback logging the throwable's message through Logger.e, prefixed with processNewOrder.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProcessNewOrderErrorLogger2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in processNewOrder: ${throwable.message}")
    }
}
