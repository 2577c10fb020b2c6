/*
 * One-shot product listener that delivers a single result, then disposes the subscription held in
 * the shared reference.
 */
package ru.zalririx.mafia.db

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import ru.zalririx.mafia.network.model.Product

internal class ProductAndCloseListener(
    private val listener: Consumer<Product?>,
    private val disposable: Ref.ObjectRef<Disposable?>
) : (Product) -> Unit {
    override fun invoke(product: Product) {
        listener.accept(
            if (product.isEmpty()) {
                null
            } else {
                product
            }
        )
        // One-shot: stop listening after the first result
        disposable.element?.dispose()
    }
}
