/*
 * Forwards a product list to a consumer, then disposes whatever subscription the shared reference
 * holds at that moment.
 */
package ru.zalririx.mafia.db

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import ru.zalririx.mafia.network.model.Product

class CartContentDisposingConsumer(
    consumerType: Consumer<List<Product>>,
    toDispose: Ref.ObjectRef<Disposable?>
) : (List<Product>) -> Unit {
    private val listener = consumerType
    private val disposableRef = toDispose
    override fun invoke(list: List<Product>) {
        listener.accept(list)
        // Runs after accept, so the list is delivered before disposal; a reference that is still
        // null skips disposal.
        disposableRef.element?.dispose()
    }
}
