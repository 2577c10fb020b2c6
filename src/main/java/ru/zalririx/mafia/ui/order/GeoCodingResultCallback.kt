/*
 * Forwards the outcome of an order request to the activity's cart callback processor, leaving the
 * blocking UI as it is.
 */
package ru.zalririx.mafia.ui.order

import kotlin.Result
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.response.OrderResponse

internal class GeoCodingResultCallback(private val activity: OrderActivity) :
    (Result<OrderResponse>) -> Unit {

    override fun invoke(result: Result<OrderResponse>) {
        result.addCallback(activity.cartCallbackProcessor, activity)
    }
}
