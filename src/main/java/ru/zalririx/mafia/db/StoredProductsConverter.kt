/*
 * Adapter that turns stored products into network Product objects by delegating to the given
 * ProductStored companion's convertListToProducts.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.network.model.Product

internal class StoredProductsConverter(private val companion: ProductStored.Companion) : (List<ProductStored>) -> List<Product> {
    override fun invoke(products: List<ProductStored>): List<Product> {
        return companion.convertListToProducts(products)
    }
}
