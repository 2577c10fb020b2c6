/*
 * Backs the order details screen for the single order whose hash arrives through the fragment
 * arguments. The factory reads that hash, and each public action does nothing when it is null.
 * subscribeOnOrderUpdates pushes order updates into the order LiveData, and checkOrderStatus
 * passes the payment status straight to the caller's handler. repeatOrder reads the current order
 * value, looks up the catalog products and their toppings, rebuilds cart entries and upserts them,
 * then reports a statistics event. The update subscription is held in a CompositeDisposable that
 * onStop and onCleared clear, so it must be subscribed again after the screen restarts.
 */
package ru.zalririx.mafia.ui.profileflow.orders.details

import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import io.reactivex.disposables.CompositeDisposable
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.extensions.getOrNull
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.ProductInOrder
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentStatus

class OrderDetailsViewModel(
    private val orderHash: String?
) : ViewModel() {

    companion object FACTORY {
        const val ARG_ORDER_HASH = "arg_order_hash"

        /**
         * The initializer reads ARG_ORDER_HASH from the default args bundle, and a missing bundle
         * or key gives a null orderHash.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                OrderDetailsViewModel(
                    orderHash = this[DEFAULT_ARGS_KEY]?.getString(ARG_ORDER_HASH)
                )
            }
        }
    }


    /**
     * Resolved lazily, so the app container is first touched by the first action that needs it.
     */
    private val dic: DIContainerInterface by lazy { ApplicationProvider.appDic }

    /**
     * Holds the update subscription; clear() rather than dispose() keeps it usable, so later
     * subscriptions can still be added.
     */
    private val disposable = CompositeDisposable()


    private val _order = MutableLiveData<Order?>()
    val order: LiveData<Order?> = _order

    /**
     * The subscription is added to disposable, so it lasts until onStop or onCleared; call this
     * again after onStop to resume updates.
     */
    fun subscribeOnOrderUpdates() {
        orderHash?.let { hash ->
            disposable.add(
                dic.dataLayer.getSingleOrder(
                    hash,
                ) {
                    _order.value = it
                }
            )
        }
    }

    fun checkOrderStatus(handler: (status: PaymentStatus?) -> Unit) {
        orderHash?.let { hash ->
            dic.networkLayer.netInvoker
                .checkPaymentStatus(hash)
                .addCallback(callback = handler)
        }
    }

    fun repeatOrder() {
        // Gift items are never re-added; a null order or a null item list gives an empty list.
        val productsInOrderWithoutGifts = order.value?.items?.filter { !it.isGift }.orEmpty()
        // Topping ids from all products are merged into one list for a single lookup, and products
        // without a toppings list add nothing.
        val fullToppingsListIds = productsInOrderWithoutGifts
            .mapNotNull { productInOrder -> productInOrder.toppingsList?.map { it.productId } }
            .flatten()

        // The lookups are nested: products first, then toppings, then upsert, because each step
        // needs the previous result.
        dic.dataLayer.getProductsInIdList(
            productsInOrderWithoutGifts.map { it.productId }
        ) { addingProducts ->
            dic.dataLayer.getProductsInIdList(fullToppingsListIds) { fullToppingsList ->
                val toppingMap = fullToppingsList?.associateBy { product -> product.id }

                // Builds a cart product with its toppings; null if the product is unpriced or any topping is unavailable
                fun ProductInOrder.withToppings() =
                    addingProducts?.find { it.id == productId }?.let { product ->
                        product.price?.takeIf { it != 0f }?.let {
                            var productToppingsSum = 0f
                            var productToppingsWeightSum = 0f

                            val toppings: MutableList<Long> = mutableListOf()
                            val toppingsCount: MutableList<Int> = mutableListOf()

                            toppingsList?.forEach { productWithQty ->
                                toppingMap?.getOrNull(productWithQty.productId)?.let { topping ->
                                    topping.price?.let { toppingPrice ->
                                        topping.weight?.let { toppingWeight ->
                                            val qty = productWithQty.qty
                                            // A zero-quantity topping is skipped, so it is not
                                            // counted toward the completeness check below and its
                                            // product is dropped.
                                            if (qty != 0) {
                                                toppings += topping.id
                                                toppingsCount += qty

                                                // Per-unit totals: a topping priced 30 with qty 2
                                                // adds 60 to productToppingsSum.
                                                productToppingsSum += toppingPrice * qty
                                                productToppingsWeightSum += toppingWeight * qty
                                            }
                                        }
                                    }
                                }
                            }

                            // The counts match only if every listed topping resolved with a price,
                            // a weight and a nonzero qty. For example, 2 listed toppings with 1
                            // missing from toppingMap gives 1 != 2, so the product becomes null. A
                            // null toppingsList gives 0 == 0, and the product is kept without
                            // toppings.
                            if ((toppingsList?.size ?: 0) == toppings.count()) {
                                product.copy().apply {
                                    this.toppings = toppings
                                    this.toppingsCount = toppingsCount
                                    // Unit price includes the toppings: a base of 300 plus 60 in
                                    // toppings becomes 360.
                                    price = price?.plus(productToppingsSum)
                                    weight = weight?.plus(productToppingsWeightSum)

                                    // The cart quantity is the quantity from the past order.
                                    countInCart = this@withToppings.qty

                                }
                            } else null
                        }
                    }


                // Products that resolved to null are left out of the upsert without notice, and no
                // event is reported when the callback result is null.
                dic.dataLayer.upsert(
                    productsInOrderWithoutGifts.mapNotNull { it.withToppings() }
                ) { addedProducts ->
                    addedProducts?.let { cart ->
                        StatisticService.safeReport(
                            event = StatisticService.AddToCart(
                                StatisticProduct.Companion.create(cart),
                                cart.countInCart.toUInt(),
                                StatisticService.EventSource.ORDER_HISTORY
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Stops order updates while the screen is not visible, and the ViewModel stays usable
     * afterwards.
     */
    fun onStop() {
        disposable.clear()
    }

    override fun onCleared() {
        super.onCleared()

        disposable.clear()
    }
}
