/*
 * Converts a stored product to a network Product by calling convertToProduct.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.network.model.Product

internal object ProductStoredConverter : (ProductStored) -> Product {
    override fun invoke(p1: ProductStored): Product = p1.convertToProduct()

}
