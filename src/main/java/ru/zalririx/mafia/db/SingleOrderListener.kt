/*
 * Finishes one order lookup in three steps. It attaches topping details to a non-empty order,
 * gives the consumer either the order or null when the order is empty, and then disposes whatever
 * is held in the shared disposable reference.
 */
package ru.zalririx.mafia.db

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.collections.listOf
import kotlin.jvm.internal.Ref

import ru.zalririx.mafia.db.tables.ProductInOrderStored
import ru.zalririx.mafia.network.model.Order

internal class SingleOrderListener(
    private val order: Order,
    private val dataLayer: DataLayerImpl,
    private val listener: Consumer<Order>,
    private val disposable: Ref.ObjectRef<Disposable>
) : Function1<List<ProductInOrderStored>?, Unit> {
    override fun invoke(list: List<ProductInOrderStored>?) {
        if (!order.isEmpty())
            // The stored-product list must not be null at this point, because a null list with a
            // non-empty order throws.
            dataLayer.addToppingsDetailsToOrders(listOf(order), list!!)
        listener.accept(order.let { if (order.isEmpty()) null else it })
        disposable.element?.dispose()
    }
}
