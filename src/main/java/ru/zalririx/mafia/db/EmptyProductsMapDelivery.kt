/*
 * No-argument callback that gives the listener a new, empty LongSparseArray rather than null, so
 * an absent result still arrives as a usable map.
 */
package ru.zalririx.mafia.db

import android.util.LongSparseArray
import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.Product

internal class EmptyProductsMapDelivery(private val listener: Consumer<LongSparseArray<Product>>) : Function0<Unit> {
    override fun invoke() {
        listener.accept(LongSparseArray<Product>())
    }
}
