/*
 * Works as a predicate that keeps only products whose isSuperCard flag is true.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.network.model.Product

internal object SuperCardFilter : Function1<Product, Boolean> {
    override fun invoke(it: Product): Boolean = it.isSuperCard
}
