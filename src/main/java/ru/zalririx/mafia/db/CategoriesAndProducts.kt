package ru.zalririx.mafia.db

import androidx.room.DatabaseView

/**
 * Read-only view of MafiaDatabase: each product paired with the menu category it belongs to.
 */
@DatabaseView(
    "SELECT MenuCategories.id AS categoryId, MenuCategories.title AS categoryTitle, " +
            "Products._id AS productId, Products.title AS productTitle " +
            "FROM MenuCategories INNER JOIN Products ON Products.menuCategoryId = MenuCategories.id"
)
data class CategoriesAndProducts(
    val categoryId: Long,
    val categoryTitle: String?,
    val productId: Long,
    val productTitle: String?
)
