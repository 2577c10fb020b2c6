/*
 * Room result type for one cart row. Room fills dependencies with every ProductStored whose _id
 * equals the embedded row's productId, so the set normally holds one product or none.
 */
package ru.zalririx.mafia.db.tables.new_.domains

import androidx.room.Embedded
import androidx.room.Relation
import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.db.tables.new_.ProductInCartEntity

data class ProductInCartWithDependencies (
        @Embedded val parentProduct: ProductInCartEntity?,
        @Relation(
                parentColumn = "productId",
                entityColumn = "_id",
                entity = ProductStored::class

        )
        val dependencies: Set<ProductStored>
)
