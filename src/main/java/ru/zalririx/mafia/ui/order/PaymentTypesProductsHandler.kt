/*
 * Function object handing a received product list to the checkout use case's new-products
 * processing.
 */
package ru.zalririx.mafia.ui.order

import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.usecases.CheckoutUseCase

internal class PaymentTypesProductsHandler(private val checkoutUseCase: CheckoutUseCase) :
    (List<Product>) -> Unit {
    override fun invoke(list: List<Product>) {
        checkoutUseCase.processNewProducts(list)
    }
}
