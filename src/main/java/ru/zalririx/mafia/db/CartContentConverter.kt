/*
 * Adapts the ProductInCart companion into a plain function that turns stored cart rows into
 * Product models by delegating to convertListToProducts.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.network.model.Product

class CartContentConverter(
    companionType: ProductInCart.Companion
) : (List<ProductInCart>) -> List<Product> {
    private val companion = companionType
    override fun invoke(p0: List<ProductInCart>): List<Product> {
        return companion.convertListToProducts(p0)
    }
}
