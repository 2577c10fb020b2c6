/*
 * Callback that receives a product title and count on adding to cart.
 */
package ru.zalririx.mafia.db.listeners

interface AddToCartListener {

    fun reportAddToCart(productTitle: String, count: Int)

}
