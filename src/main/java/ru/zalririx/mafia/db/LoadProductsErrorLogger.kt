/*
 * Logs a throwable's message as an error tagged getProductsInIdList and returns nothing.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object LoadProductsErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Logger.e(message = "Error in getProductsInIdList: ${e.message}")
    }
}
