/*
 * Callback for a list of stored order products: it converts the order's own items to stored form
 * and passes both lists to DataLayerImpl.compareProductsInOrdersLists, then disposes the
 * subscription held in the shared reference.
 */
package ru.zalririx.mafia.db

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import ru.zalririx.mafia.db.tables.ProductInOrderStored
import ru.zalririx.mafia.network.model.Order

internal class ProcessNewOrderProductsComparer(
        private val order: Order,
        private val impl: DataLayerImpl,
        private val disposable: Ref.ObjectRef<Disposable?>): (List<ProductInOrderStored>) -> Unit {
    override fun invoke(products: List<ProductInOrderStored>) {
        // Without items there is nothing to compare, but the disposal below still runs.
        if (order.items != null) {
            val oldProducts = ProductInOrderStored.convertListToStored(order.items!!)
            impl.compareProductsInOrdersLists(oldProducts, products)
        }
        // Disposing here ends the subscription after its first delivery; a null reference leaves
        // nothing to dispose.
        disposable.element?.dispose()
    }
}
