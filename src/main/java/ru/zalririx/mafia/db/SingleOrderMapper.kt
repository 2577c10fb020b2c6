/*
 * Converts a single stored order into an order model through its convertToOrder method.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.OrderStored
import ru.zalririx.mafia.network.model.Order

internal object SingleOrderMapper : Function1<OrderStored, Order> {
    override fun invoke(order: OrderStored): Order {
        return order.convertToOrder()
    }
}
