/*
 * Product line for statistics, built either from a catalog Product or from a cart row with the
 * same fields.
 */
package ru.zalririx.mafia.statistics

import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.network.model.Product

data class StatisticProduct(
        val id : Long,
        val textId : String,
        val menuId : Long,
        var qnt : Int,
        var price : Float?,
        val priceOld : Float?
) {

    companion object {

        /**
         * Quantity is the product's current cart count, and a null textId becomes unknown, so
         * textId is never null.
         */
        fun create(from : Product) : StatisticProduct =
                StatisticProduct(
                        id = from.id,
                        textId = from.textId ?: "unknown",
                        menuId = from.menuCategoryId,
                        qnt = from.countInCart,
                        price = from.price,
                        priceOld = from.priceOld
                )

        /**
         * Cart rows supply productId as the id. Every other field is mapped the same way as from
         * Product.
         */
        fun create(from : ProductInCart) : StatisticProduct =
                StatisticProduct(
                        id = from.productId,
                        textId = from.textId ?: "unknown",
                        menuId = from.menuCategoryId,
                        qnt = from.countInCart,
                        price = from.price,
                        priceOld = from.priceOld
                )

    }
}
