/*
 * Holds one product's id, quantity and optional promo price within a promotion group.
 */
package ru.zalririx.mafia.shoppingcart

import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.promoContructor.ProductInAction

data class PromoProduct(
    val productId: Long,
    val qty: Int,
    val promoPrice: Float?,
) : Cloneable {

    var productObject: Product? = null

    /**
     * Shallow copy: the clone shares the same productObject reference as the source.
     */
    public override fun clone(): PromoProduct {
        return super.clone() as PromoProduct
    }

    fun infoForCalculate() = ProductInAction(productId, qty, promoPrice)
}
