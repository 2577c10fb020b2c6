/*
 * Room table of cart rows, each holding a productId, its price, its oldPrice and a count.
 */
package ru.zalririx.mafia.db.tables.new_

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "products_in_cart")
class ProductInCartEntity(
        @PrimaryKey var _id: Int? = null,
        val productId: Long,
        val price: Double,
        val oldPrice: Double,
        val count: Int

)
