/*
 * Plain value type for a gift of one product, built from the network model
 * UserBonuses.ProductGiftApi.
 */
package ru.zalririx.mafia.db.domains

import ru.zalririx.mafia.network.model.UserBonuses

data class ProductGift(
    val productId: Long,
    val quantity: Int,
    val expirationDate: String?
) {
    companion object {
        /**
         * Copies the three fields one to one, and a null expirationDate stays null.
         */
        fun fromApi(gift: UserBonuses.ProductGiftApi): ProductGift {
            return ProductGift(
                productId = gift.productId,
                quantity = gift.quantity,
                expirationDate = gift.expirationDate,
            )
        }
    }
}
