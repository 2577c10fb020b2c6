/*
 * Delegates to the supplied ProductStored companion, so a whole stored product list is converted
 * into Product models in a single function call.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.network.model.Product

internal class ProductStoredListConverter(private val companion: ProductStored.Companion) : Function1<List<ProductStored>, List<Product>> {
    override fun invoke(storedList: List<ProductStored>): List<Product> {
        return this.companion.convertListToProducts(storedList)
    }
}
