/*
 * Error callback for getMenuCategories that logs just the throwable's message through Logger.e.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object MenuCategoriesErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in getMenuCategories: ${it.message}")
    }
}
