/*
 * Wraps a single-order history reply and exposes the order under data, or null when data or the
 * order is missing.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.Order

class OrderHistoryResponse : NetBaseResponse() {
    val order: Order?
        get() = data?.order

    private var data: Data? = null

    private class Data(var order: Order? = null)
}
