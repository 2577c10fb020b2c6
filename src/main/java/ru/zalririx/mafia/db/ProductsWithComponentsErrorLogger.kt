package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

/**
 * Error callback that logs the throwable's message through Logger.e, prefixed with
 * getProductsInIdList.
 */
internal object ProductsWithComponentsErrorLogger: (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in getProductsInIdList: ${throwable.message}")
    }
}
