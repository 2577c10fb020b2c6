/*
 * Takes no arguments and always passes null to the listener's accept.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.Product

internal class ProductSingleEmptyListener(
    private val listener: Consumer<Product?>
) : () -> Unit {
    override fun invoke() {
        listener.accept(null)
    }
}
