/*
 * Stateless error callback that writes the throwable's message to the error log with a fixed
 * prefix.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProductsInIdListErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(exception: Throwable) {
        Logger.e(message = "Error in getProductsInIdList: " + exception.message)
    }
}
