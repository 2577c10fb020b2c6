/*
 * Converts stored product rows into product models by handing the whole list to the companion
 * given at construction.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.network.model.Product

internal class LoadProductsMapper(
    private val companion: ProductStored.Companion
) : Function1<List<ProductStored>, List<Product>> {
    override fun invoke(products: List<ProductStored>): List<Product> {
        return companion.convertListToProducts(products)
    }
}
