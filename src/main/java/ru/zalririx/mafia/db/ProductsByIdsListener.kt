/*
 * Converts each stored product in turn with convertToProduct, keeping list order, and hands the
 * finished list to the listener in one call.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.network.model.Product

internal class ProductsByIdsListener(private val listener: Consumer<List<Product>>) : Function1<List<ProductStored>, Unit> {
    override fun invoke(storedProducts: List<ProductStored>) {
        this.listener.accept(storedProducts.map { it.convertToProduct() })
    }
}
