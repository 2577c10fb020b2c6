/*
 * Requires implementers to supply a ShoppingCartInterface through the read-only shoppingCart
 * property.
 */
package ru.zalririx.mafia.di.shoppingcart

interface DIShoppingCartProvider {
    val shoppingCart: ShoppingCartInterface
}
