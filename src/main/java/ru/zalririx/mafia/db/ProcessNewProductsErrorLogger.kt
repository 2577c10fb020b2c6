/*
 * Error callback logging the throwable's message through Logger.e, prefixed with
 * processNewProducts.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProcessNewProductsErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in processNewProducts: ${throwable.message}")
    }
}
