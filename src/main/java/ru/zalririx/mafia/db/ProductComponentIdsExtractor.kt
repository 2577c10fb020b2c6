package ru.zalririx.mafia.db

import ru.zalririx.mafia.network.model.Product

/**
 * Maps a product to the productId of each component, or null when productComponents is null.
 */
internal object ProductComponentIdsExtractor : (Product) -> List<Long>? {
    override fun invoke(product: Product): List<Long>? {
        return product.productComponents?.map { it.productId }
    }
}
