/*
 * Maps one stored product row to a Product by calling its own convertToProduct.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.network.model.Product

internal object ProductAndCloseConverter : (ProductStored) -> Product {
    override fun invoke(p1: ProductStored): Product =
            p1.convertToProduct()
}
