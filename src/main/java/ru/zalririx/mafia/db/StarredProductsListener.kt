/*
 * Passes each received product list, unchanged, to the wrapped consumer's accept method.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer

import ru.zalririx.mafia.network.model.Product

internal class StarredProductsListener(
    private val consumer: Consumer<List<Product>>
) : Function1<List<Product>, Unit> {
    override fun invoke(list: List<Product>) {
        consumer.accept(list)
    }
}
