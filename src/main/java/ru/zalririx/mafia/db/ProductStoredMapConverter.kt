/*
 * Converts a stored product list into a LongSparseArray of Product through the supplied companion;
 * convertListToProductsMap decides which long key each product gets.
 */
package ru.zalririx.mafia.db

import android.util.LongSparseArray
import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.network.model.Product

internal class ProductStoredMapConverter(private val companion: ProductStored.Companion) : Function1<List<ProductStored>, LongSparseArray<Product>> {

    override fun invoke(storedList: List<ProductStored>): LongSparseArray<Product> {
        return this.companion.convertListToProductsMap(storedList)
    }
}
