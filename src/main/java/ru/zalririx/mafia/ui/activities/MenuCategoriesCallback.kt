/*
 * Wraps a NetworkCallBackProcessor as a function and forwards each received menu category list to
 * processMenuCategories unchanged.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.ui.NetworkCallBackProcessor

internal class MenuCategoriesCallback(
    private val receiver: NetworkCallBackProcessor
) : (List<MenuCategory>) -> Unit {

    override fun invoke(categories: List<MenuCategory>) = receiver.processMenuCategories(categories)
}
