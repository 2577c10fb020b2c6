/*
 * Converts stored orders to Order models, then returns them sorted by Order's natural ordering.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.OrderStored
import ru.zalririx.mafia.network.model.Order

internal object OrdersSorter : (List<OrderStored>) -> List<Order> {
    override fun invoke(it: List<OrderStored>): List<Order> =
        OrderStored.convertListToOrders(it).sorted()
}
