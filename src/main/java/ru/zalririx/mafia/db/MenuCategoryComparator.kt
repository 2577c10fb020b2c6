/*
 * Orders two stored menu categories by ascending position, so a negative result puts the first one
 * earlier.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.MenuCategoryStored

internal object MenuCategoryComparator : Function2<MenuCategoryStored, MenuCategoryStored, Int> {
    override fun invoke(a: MenuCategoryStored, b: MenuCategoryStored): Int {
        return a.position.compareTo(b.position)
    }
}
