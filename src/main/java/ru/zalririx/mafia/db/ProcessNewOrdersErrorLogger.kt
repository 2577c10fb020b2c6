/*
 * Error callback logging the throwable's message through Logger.e, prefixed with processNewOrders.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProcessNewOrdersErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in processNewOrders: ${throwable.message}")
    }
}
