/*
 * Error callback that logs the throwable's message through Logger.e, prefixed with
 * processStoppedProducts.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProcessStoppedProductsErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in processStoppedProducts: ${throwable.message}")
    }
}
