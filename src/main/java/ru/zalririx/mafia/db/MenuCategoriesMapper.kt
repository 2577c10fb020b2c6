/*
 * Maps stored menu categories to network models by delegating to DataLayerImpl.mapMenuCategories,
 * returning its nullable result as it stands.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.MenuCategoryStored
import ru.zalririx.mafia.network.model.MenuCategory

internal class MenuCategoriesMapper(
    private val receiver: DataLayerImpl
) : (List<MenuCategoryStored>) -> List<MenuCategory>? {
    override fun invoke(p1: List<MenuCategoryStored>): List<MenuCategory>? =
        receiver.mapMenuCategories(p1)
}
