/*
 * When invoked, hands the listener an empty list, so a completion without a value still gives it a
 * list.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.db.tables.ProductInCart

class CartContentSingleEmptyAction(
    private val listenerEmpty: Consumer<List<ProductInCart>>
) : () -> Unit {
    override fun invoke() {
        listenerEmpty.accept(emptyList())
    }
}
