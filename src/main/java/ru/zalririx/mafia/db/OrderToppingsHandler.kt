/*
 * Last step of loading orders: merges topping details from the stored products into the shared
 * orders list, hands that list to the listener, then ends the subscription.
 */
package ru.zalririx.mafia.db

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import ru.zalririx.mafia.db.tables.ProductInOrderStored
import ru.zalririx.mafia.network.model.Order

internal class OrderToppingsHandler(
    private val impl: DataLayerImpl,
    private val orders: MutableList<Order>,
    private val listener: Consumer<List<Order>>,
    private val disposable: Ref.ObjectRef<Disposable?>
) : (List<ProductInOrderStored>) -> Unit {
    override fun invoke(productsInOrder: List<ProductInOrderStored>) {
        impl.addToppingsDetailsToOrders(orders, productsInOrder)
        listener.accept(orders)
        // One-shot: stop listening once the orders have been delivered
        disposable.element?.dispose()
    }
}
