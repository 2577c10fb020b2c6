/*
 * Adapts cart-processing results for a weakly held delegate: errors are forwarded unchanged, and
 * successful data, when it is a delivery-check response, supplies the delivery conditions for the
 * minimum cart update.
 */
package ru.zalririx.mafia.ui.usecases

import java.lang.ref.WeakReference
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.network.model.DeliveryConditions
import ru.zalririx.mafia.network.response.CartProcessor
import ru.zalririx.mafia.network.response.DeliveryCheckResponse
import ru.zalririx.mafia.network.response.OrderBaseResponse
import ru.zalririx.mafia.util.Logger

class CheckDeliveryProcessorTitle(delegate: Delegate) : CartProcessor<OrderBaseResponse.Data> {

    interface Delegate {

        fun updateMinDeliveryCart(deliveryConditions: DeliveryConditions?)

        fun processShoppingCartError(error: ShoppingCartProcessError)
    }

    private val weak = WeakReference(delegate)

    override fun processShoppingCartError(error: ShoppingCartProcessError) {
        Logger.d("<><><><>", "processShoppingCartError")
        weak.get()?.processShoppingCartError(error)
    }

    override fun processSuccessData(data: OrderBaseResponse.Data) {
        // Any other Data subtype casts to null, so the delegate then receives null delivery
        // conditions.
        val data = data as? DeliveryCheckResponse.Data
        Logger.d("<><><><>", "data = ${data?.delivery}")
        weak.get()?.updateMinDeliveryCart(data?.delivery)
    }
}
