package ru.zalririx.mafia.db.domains

import androidx.room.Embedded
import androidx.room.Relation

import ru.zalririx.mafia.db.tables.ProductGiftEntity
import ru.zalririx.mafia.db.tables.ProductStored

/**
 * A gift row plus the product whose id matches its productId. The product is null when none
 * matches.
 */
data class GiftAndProduct(
    // embedded means that its columns will be added to the parent table -> Gift
    @Embedded
    val gift: ProductGiftEntity?,

    @Relation(
        parentColumn = "productId",
        entityColumn = "id"
    )
    val product: ProductStored?
)
