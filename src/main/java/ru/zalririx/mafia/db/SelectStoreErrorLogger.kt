package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

/**
 * Error callback logging the throwable's message through Logger.e, prefixed with selectStore.
 */
internal object SelectStoreErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in selectStore: ${throwable.message}")
    }
}
