/*
 * Room table that pairs a cart product with a topping and stores that topping's count and price
 * for each pair.
 */
package ru.zalririx.mafia.db.tables.new_

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
        tableName = "product_cart_cross",
        primaryKeys = ["parentId", "toppingId"]
)
class ProductInCartCrossEntity(
        @PrimaryKey(autoGenerate = true) var _id: Long = 0,
        var parentId: Long,
        var toppingId: Long,
        val count: Int,
        val price: Double
)
