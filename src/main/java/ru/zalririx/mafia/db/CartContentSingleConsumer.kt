/*
 * Wraps an RxJava Consumer as a Kotlin function, so a list of cart rows passes straight to it
 * unchanged.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.db.tables.ProductInCart

class CartContentSingleConsumer(consumerType: Consumer<List<ProductInCart>>) : (List<ProductInCart>) -> Unit {
    private val consumer = consumerType
    override fun invoke(list: List<ProductInCart>) {
        consumer.accept(list)
    }
}
