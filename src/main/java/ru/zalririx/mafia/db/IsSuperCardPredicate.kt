/*
 * Predicate object whose result is the given product's isSuperCard flag, nothing more.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.network.model.Product

internal object IsSuperCardPredicate : (Product) -> Boolean {
    override fun invoke(product: Product): Boolean {
        return product.isSuperCard
    }
}
