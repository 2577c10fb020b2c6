/*
 * Converts menu categories between the network MenuCategory model and the Room row
 * MenuCategoryStored, in both directions. The images and drawerImages lists are kept in the row as
 * strings made by Serializer, and they are parsed back into image lists on read. The list helpers
 * map element by element and keep input order, so an empty list gives an empty list.
 */
package ru.zalririx.mafia.db.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.util.Serializer

/**
 * maxCutlery defaults to 1 in the column, as MIGRATION_22_23 adds it, so rows that existed before
 * the column was added read back as 1 rather than failing.
 */
@Entity(tableName = "MenuCategories")
data class MenuCategoryStored(
        @PrimaryKey
        var id: Long,
        var title: String?,
        var textId: String?,
        var position: Int,
        var isVisible: Boolean,
        var images: String? = null,
        var drawerImages: String? = null,
        @ColumnInfo(defaultValue = "1")
        var maxCutlery: Int,
) {
    companion object {
        /**
         * Used on read from the table. Each row is turned into a MenuCategory by
         * convertToMenuCategory, so the size and order of the result match the input.
         */
        fun convertListToMenuCategories(list: List<MenuCategoryStored>): List<MenuCategory> {
            val result = mutableListOf<MenuCategory>()
            list.forEach {
                result.add(it.convertToMenuCategory())
            }
            return result
        }

        fun convertListToStored(list: List<MenuCategory>): List<MenuCategoryStored> {
            val result = mutableListOf<MenuCategoryStored>()

            list.forEach {
                result.add(convertFromMenuCategory(it))
            }

            return result
        }

        /**
         * A null isVisible from the network is stored as false, because comparing with true gives
         * false for both null and false.
         */
        private fun convertFromMenuCategory(menuCategory: MenuCategory): MenuCategoryStored {
            return MenuCategoryStored(
                    id = menuCategory.id,
                    title = menuCategory.title,
                    textId = menuCategory.textId,
                    position = menuCategory.position,
                    isVisible = menuCategory.isVisible == true,
                    images = Serializer.serializeList(menuCategory.images),
                    drawerImages = Serializer.serializeList(menuCategory.drawerImages),
                    maxCutlery = menuCategory.maxCutlery
            )

        }
    }

    /**
     * A category read back always has a non-null isVisible, so one that arrived with null comes
     * back as false rather than null.
     */
    fun convertToMenuCategory(): MenuCategory {
        return MenuCategory(
                id = id,
                title = title,
                textId = textId,
                position = position,
                isVisible = isVisible,
                images = Serializer.deserializeListOfImages(images),
                drawerImages = Serializer.deserializeListOfImages(drawerImages),
                maxCutlery = maxCutlery
        )
    }

}
