/*
 * Turns cart responses from the network layer into callbacks on a UI delegate, and posts each one
 * to the main thread through Dispatching.mainAsync. The delegate is held weakly, so callbacks are
 * dropped once it has been collected. Errors that carry stopped products add them to the shared
 * cart before the delegate is told.
 */
package ru.zalririx.mafia.ui

import java.lang.ref.WeakReference

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.network.base.OrderDeliveryNotAvailable
import ru.zalririx.mafia.network.base.OrderNotFoundProduct
import ru.zalririx.mafia.network.base.OrderPickupNotAvailable
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.network.response.CartProcessor
import ru.zalririx.mafia.network.response.OrderBaseResponse
import ru.zalririx.mafia.util.Dispatching

class CartCallbackProcessor(delegate: Delegate):
       CartProcessor<OrderBaseResponse.Data> {

    interface Delegate {
        fun processCartData(data: OrderBaseResponse.Data)
        fun onShoppingCartError(error: ShoppingCartProcessError, stoppedProducts: List<Long>?)
    }

    /**
     * Held weakly so the processor does not keep a closed screen alive; both callbacks check get()
     * for null.
     */
    internal val weak: WeakReference<Delegate> = WeakReference(delegate)

    private val dic: DIContainerInterface by lazy { MafiaApplication.appDic }

    override fun processShoppingCartError(error: ShoppingCartProcessError) {
        Dispatching.mainAsync {
            val isNewStopped = error is OrderDeliveryNotAvailable
                    || error is OrderNotFoundProduct
                    || error is OrderPickupNotAvailable
            // For the three stopped-product errors, the first non-null list found by the safe
            // casts (possibly null) is added to the cart and passed on. For any other error, the
            // cart's delivery conditions are reset and the delegate gets null.
            val currStoppedProducts = if (isNewStopped) {
                val currStopped = (error as? OrderDeliveryNotAvailable)?.stoppedProducts
                    ?: (error as? OrderNotFoundProduct)?.stoppedProducts
                    ?: (error as? OrderPickupNotAvailable)?.stoppedProducts

                dic.shoppingCart.addNewStoppedProducts(currStopped)
                currStopped
            } else {
                dic.shoppingCart.updateDeliveryConditions(null)
                null
            }
            weak.get()?.onShoppingCartError(error, currStoppedProducts)
        }
    }

    override fun processSuccessData(data: OrderBaseResponse.Data) {
        Dispatching.mainAsync {
            weak.get()?.processCartData(data)
        }
    }

}
