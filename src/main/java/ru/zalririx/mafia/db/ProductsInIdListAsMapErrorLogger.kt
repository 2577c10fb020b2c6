/*
 * Stateless error callback that logs the throwable's message with a fixed prefix.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProductsInIdListAsMapErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in getProductsInIdListAsMap: " + it.message)
    }
}
