/*
 * Listener that forwards each product list it gets to the checkout use case's new-products
 * processing.
 */
package ru.zalririx.mafia.ui.order

import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.usecases.CheckoutUseCase

internal class ProductsListener(private val checkoutUseCase: CheckoutUseCase) :
    (List<Product>) -> Unit {
    override fun invoke(products: List<Product>) {
        checkoutUseCase.processNewProducts(products)
    }
}
