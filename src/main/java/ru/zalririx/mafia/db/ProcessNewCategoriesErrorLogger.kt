/*
 * Error callback that logs the throwable's message through Logger.e, prefixed with
 * processNewCategories.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProcessNewCategoriesErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in processNewCategories: ${throwable.message}")
    }
}
