/*
 * Wraps a NetworkCallBackProcessor as a function and forwards each received order list to
 * processNewOrdersList unchanged.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.ui.NetworkCallBackProcessor

internal class OrdersHistoryCallback(
    private val receiver: NetworkCallBackProcessor
) : (List<Order>) -> Unit {

    override fun invoke(orders: List<Order>) = receiver.processNewOrdersList(orders)

}
