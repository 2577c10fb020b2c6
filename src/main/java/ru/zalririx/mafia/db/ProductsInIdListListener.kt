/*
 * Delivers a product list to the listener and then disposes the subscription held in the shared
 * reference, so the listener receives one emission.
 */
package ru.zalririx.mafia.db

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import ru.zalririx.mafia.network.model.Product

internal class ProductsInIdListListener(private val listener: Consumer<List<Product>>,
                                        private val disposable: Ref.ObjectRef<Disposable>
) : Function1<List<Product>, Unit> {

    override fun invoke(products: List<Product>) {
        listener.accept(products)
        // If the reference has not been filled yet, nothing is disposed.
        disposable.element?.dispose()
    }
}
