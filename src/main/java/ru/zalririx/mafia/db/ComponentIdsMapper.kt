/*
 * Maps a product to its components' product ids, or null when it has no components.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.network.model.Product

internal object ComponentIdsMapper : Function1<Product, List<Long>?> {
    override fun invoke(it: Product): List<Long>? {
        return it.productComponents?.map { it.productId }
    }
}
