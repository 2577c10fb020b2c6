/*
 * Declares what a cart screen exposes: promotions, deeplink promo, emptiness, and refresh.
 */
package ru.zalririx.mafia.ui.interfaces

import ru.zalririx.mafia.shoppingcart.Promotion

interface CartFragmentInterface {
    fun updateUserRules(userRules: List<Promotion>)
    fun setPromoFromDeeplink(promo: String)
    fun isCartEmpty(): Boolean
    fun refreshContent()
}
