/*
 * Adapts an RxJava Consumer to a Kotlin function type, forwarding the LongSparseArray of products
 * unchanged.
 */
package ru.zalririx.mafia.db

import android.util.LongSparseArray
import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.Product

internal class ProductsMapConsumer(private val consumer: Consumer<LongSparseArray<Product>>) : Function1<LongSparseArray<Product>, Unit> {
    override fun invoke(array: LongSparseArray<Product>) {
        this.consumer.accept(array)
    }
}
