package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

/**
 * Error callback logging the throwable's message through Logger.e, prefixed with selectNewCity.
 */
internal object SelectNewCityErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in selectNewCity: ${throwable.message}")
    }
}
