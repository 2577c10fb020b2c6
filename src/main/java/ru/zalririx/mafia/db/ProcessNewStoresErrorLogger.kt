/*
 * Error callback logging the throwable's message through Logger.e, prefixed with processNewStores.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProcessNewStoresErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in processNewStores: ${throwable.message}")
    }
}
