/*
 * Room join table that links a parent product id to a topping product id.
 */
package ru.zalririx.mafia.db.tables.new_

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "category_product_cross", primaryKeys = ["parentId", "toppingId"])
class ProductCrossEntity(
        @PrimaryKey(autoGenerate = true) var _id: Long = 0,
        var parentId: Long,
        var toppingId: Long
)
