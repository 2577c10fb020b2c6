/*
 * Forwards each emitted product to the listener, substituting null for an empty one; it has no
 * disposal step, so it receives every emission.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.Product

internal class ProductByIdListener(
    private val listener: Consumer<Product?>
) : (Product) -> Unit {
    override fun invoke(product: Product) {
        listener.accept(
            if (product.isEmpty()) {
                null
            } else {
                product
            }
        )
    }
}
