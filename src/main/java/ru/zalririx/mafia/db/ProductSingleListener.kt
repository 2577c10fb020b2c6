/*
 * Passes each product to the nullable Consumer unchanged; unlike ProductByIdListener, an empty
 * product is not turned into null.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.Product

internal class ProductSingleListener(
    private val receiver: Consumer<Product?>
) : (Product) -> Unit {
    override fun invoke(it: Product) {
        receiver.accept(it)
    }
}
