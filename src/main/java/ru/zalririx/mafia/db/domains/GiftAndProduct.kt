package ru.zalririx.mafia.db.domains

import androidx.room.Embedded
import androidx.room.Relation

import ru.zalririx.mafia.db.tables.ProductGiftEntity
import ru.zalririx.mafia.db.tables.ProductStored

/**
 * A gift row plus the product whose id matches the gift's id (a gift is keyed by its product's
 * id). The product is null when none matches.
 */
data class GiftAndProduct(
    // embedded means that its columns will be added to the parent table -> Gift
    @Embedded
    val gift: ProductGiftEntity?,

    @Relation(
        parentColumn = "_id",
        entityColumn = "_id"
    )
    val product: ProductStored?
)
