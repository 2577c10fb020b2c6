/*
 * Wraps a NetworkCallBackProcessor as a function and forwards each received product list to
 * processNewProducts unchanged.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.NetworkCallBackProcessor

internal class NewProductsCallback(private val receiver: NetworkCallBackProcessor) : (List<Product>) -> Unit {

    override fun invoke(products: List<Product>) = receiver.processNewProducts(products)
}
