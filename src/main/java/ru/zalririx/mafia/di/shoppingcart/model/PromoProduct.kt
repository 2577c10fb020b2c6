/*
 * Product with quantity and optional promo price, reduced to a ProductInAction for price
 * calculation.
 */
package ru.zalririx.mafia.di.shoppingcart.model

import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.promoContructor.ProductInAction

data class PromoProduct(val productId: Long, val qty: Int, val promoPrice: Float?): Cloneable {

    var productObject: Product? = null

    fun infoForCalculate() : ProductInAction {
        return ProductInAction(productId, qty, promoPrice)
    }

    /**
     * Shallow copy, so the copy shares the same productObject reference.
     */
    public override fun clone(): PromoProduct {
        return super.clone() as PromoProduct
    }
}
