/*
 * Wraps an order-history reply and exposes the orders list under data; it is null if either level
 * is absent.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.Order

class OrdersHistoryResponse : NetBaseResponse() {
    val orders: List<Order>?
        get() = data?.orders

    private var data: Data? = null

    private class Data(val orders: List<Order>? = null)
}
