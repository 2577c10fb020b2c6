/*
 * Room result type for a stored product with its toppings. Room reads the ProductCrossEntity rows
 * whose parentId equals the product's _id, then fills dependencies with the ProductStored rows
 * whose _id matches those rows' toppingId values.
 */
package ru.zalririx.mafia.db.tables.new_.domains

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.db.tables.new_.ProductCrossEntity

data class ProductWithDependencies(

        @Embedded val parentProduct: ProductStored?,

        @Relation(
                parentColumn = "_id",
                entityColumn = "_id",
                associateBy = Junction(
                        value = ProductCrossEntity::class,
                        parentColumn = "parentId",
                        entityColumn = "toppingId"
                )
        )
        val dependencies: Set<ProductStored>

)
