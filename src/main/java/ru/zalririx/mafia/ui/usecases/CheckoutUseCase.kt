/*
 * Applies server checkout responses to the local cart and passes the results to a UI delegate.
 * processCalculatedOrder writes the new total and changed item prices to the cart. It then
 * forwards the promo code verdict, merges special offers, refreshes the gift selection and reports
 * a changed cart by comparing hashes. On the payment side, an online payment opens a card dialog,
 * and a successful Google Pay result fetches the sent order by hash and ends in
 * processOrderFromHistory. That method clears the cart and offers, reports statistics and opens
 * the post-order screen.
 */
package ru.zalririx.mafia.ui.usecases

import android.content.Context

import com.google.common.util.concurrent.ListenableFuture

import java.lang.ref.WeakReference

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.enums.NotApplicable
import ru.zalririx.mafia.enums.NotAuthorized
import ru.zalririx.mafia.enums.Ok
import ru.zalririx.mafia.enums.PromocodeCheckResult
import ru.zalririx.mafia.extensions.getOrNull
import ru.zalririx.mafia.network.invokeHelper
import ru.zalririx.mafia.network.domain.OnlinePaymentData
import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.OrderCalculated
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.shoppingcart.Promotion
import ru.zalririx.mafia.statistics.StatisticOrder
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger

class CheckoutUseCase(delegate: Delegate) {
    /**
     * The delegate is held weakly, so every delegate.get() call below may return null, and then
     * that callback is skipped without error.
     */
    private val delegate = WeakReference<Delegate> (delegate)

    interface Delegate {
        fun calculate()
        fun notifyCartContentChanged()
        fun updateSelectedGift(gifts: ArrayList<GiftSelected>)
        fun provideContext(): Context?
        fun provideGiftsSelected(): List<GiftSelected>?
        fun provideGPOrderHash(): String?
        fun openCardDialog(paymentData: OnlinePaymentData)
        fun notifyOrderHasBeenPayed()
        fun notifyPaymentError()
        fun openPostOrderActivity(sentOrder: Order?)
        fun notifyOrderCostChanged()
    }


    /**
     * The container is resolved once on first use, while the getters below read their layer from
     * it on each access.
     */
    private val dic: DIContainerInterface by lazy { MafiaApplication.appDic }
    private val netLayer get() = dic.networkLayer.netInvoker
    private val dataLayer get() = dic.dataLayer
    private val prefs get() = dic.prefManager
    /**
     * The callback is registered only when the delegate and its context are present; otherwise
     * this returns null and the future's result is never processed.
     */
    private fun <T> ListenableFuture<T>.addCallback(process: (T) -> Unit) = delegate.get()?.provideContext()?.let { context -> invokeHelper(this, context, process) }

    public fun processNewProducts(fullMenu: List<Product>?) = fullMenu?.let { dataLayer.processNewProducts(it,prefs.getOrderType()) }

    /**
     * When the order or its bonuses are null, a null check result is still passed on, and the
     * whole call is skipped only if the cart has no promocodeChecker.
     */
    private fun processPromoForOrder(order: OrderCalculated?) {
        val promoRespo = order?.promoCodeBonuses
        val promoCodeChecked = promoRespo?.let {
            val message = promoRespo.message
            val remark = promoRespo.remark
            val status = promoRespo.status
            // The order's own promo code wins over the one echoed inside the bonuses.
            val promoCode = order.promoCode ?: promoRespo.promoCode
            val nominal = promoRespo.nominal
            Logger.d(message = "processPromoCodeChecked promoCode=$promoCode")

            // "active" and "not_used" count as success and "client_required" as needing login; any
            // other status, including null, becomes NotApplicable and carries the raw status.
            val newState = when (status) {
                "active", "not_used"-> Ok(message, remark)
                "client_required" -> NotAuthorized(message, remark)
                else-> NotApplicable(status, message, remark)
            }
            PromocodeCheckResult(promoCode, newState, nominal)
        }

        (dic.shoppingCart
                .promocodeChecker
                ?.processPromoCodeChecked(promoCodeChecked))
    }

    fun processCalculatedOrder(order: OrderCalculated?) {
        // The hash is taken before any change so that compareCart can later tell whether this
        // response altered the cart.
        val initialHash = dic.shoppingCart.hashCode()
        order?.run {
            dic.shoppingCart.updateTotalPrice(order.total)
        }

        val updatedProducts: MutableList<ProductInCart> = mutableListOf()
        dataLayer.getCartContentSingle { cartList ->
            val items = order?.items
            for (item  in cartList) {
                val itemId = item.productId

                val toppingsMap = item.toppingWithCountHashMap()
                // A row matches only on the same product id and an identical toppings-to-count
                // map, so the same product with other toppings is a separate row; unmatched rows
                // stay untouched.
                val currentItem = items?.firstOrNull { it.productId == itemId && it.toppingsIdsWithCount == toppingsMap }

                currentItem?.run {
                    if (this.fullPrice != item.price) { //changed
                        // Example: fullPrice 250, cart price 300, priceOld 0, priceOrig 300 gives
                        // price 250 and priceOld 300; if priceOld were 320 it would stay 320.
                        val oldItemPrice = if (this.priceOld != 0f) this.priceOld else this.priceOrig
                        item.price = this.fullPrice
                        item.priceOld = oldItemPrice
                        updatedProducts.add(item)
                    }
                }
            }
            // Only rows whose price changed are written, and the list may be empty.
            dataLayer.updateCartContent(updatedProducts)
        }
        processPromoForOrder(order)

        // specialOffers
        val offers = dic.shoppingCart.specialOffers
        // Server offers are keyed by id; if two share an id, associateBy keeps the last one.
        val updateOffers: MutableMap<Long, Promotion> = order?.specialOffers?.map { Promotion.createFromApi(it) }?.associateBy { it.id }?.toMutableMap() ?: mutableMapOf<Long, Promotion>()
        val newOffers = mutableListOf<Promotion>()
        // Local offers missing from the response are dropped, and matched ones are updated in
        // their local order. Offers new from the server are appended after them.
        offers.forEach { promotion ->
            updateOffers.remove(promotion.id)?.let { actualVersion ->
                newOffers.add(promotion.updatePromoIfNeeded(actualVersion))
            }
        }
        newOffers.addAll(updateOffers.values)

        val products = newOffers
                .map{ it.productIds}
                .flatten()

        // This is taken before updateSpecialOffers replaces the list, so it counts the previous
        // active offers.
        val oldAvailableCount = dic.shoppingCart.specialOffers.count{ it.isActive }
        val newAvailableCount = newOffers.count{ it.isActive }
        // Both branches end with the same three steps; with product ids present, each offer first
        // gets its product map, and ids without a loaded product are simply absent from it.
        if (products.isNotEmpty()) {
            dataLayer.getProductsInIdList(products) { products ->
                val productMap = products?.associateBy { it.id } ?: emptyMap<Long, Product>()

                newOffers.forEach {
                    it.productReferences = productMap
                }

                dic.shoppingCart.updateSpecialOffers(newOffers)
                handleOffersChange()
                compareCart(initialHash)
            }
        } else {
            dic.shoppingCart.updateSpecialOffers(newOffers)
            handleOffersChange()
            compareCart(initialHash)
        }

        // check if number of actions change and update
        // number of active offers in calc request
        if (oldAvailableCount < newAvailableCount) {
            delegate.get()?.calculate()
        }
    }

    private fun handleOffersChange() {
        val selectedGifts = delegate.get()?.provideGiftsSelected()?.flatMap { it.gifts } ?: emptyList()

        val activeOffers = dic.shoppingCart.specialOffers.filter{ it.isActive}
        val offerGifts = activeOffers.map { it.infoForCalculate() }.flatMap { it.gifts }
        val giftsToAdd = offerGifts.subtract(selectedGifts.toSet())
        val giftsToRemove = selectedGifts.subtract(offerGifts.toSet())
        if (giftsToAdd.isEmpty() && giftsToRemove.isEmpty()) {
            // gifts unchanged; the selection is refreshed anyway
        }
        // The selection is replaced with the calculation info of every currently active offer.
        delegate.get()?.run {
            val infos = dic.shoppingCart.specialOffers.filter{ it.isActive}.map { it.infoForCalculate() }
            updateSelectedGift(ArrayList(infos))
        }
    }

    private fun compareCart(initialHash: Int) {
        val endHash = dic.shoppingCart.hashCode()
        if (initialHash != endHash) { delegate.get()?.notifyCartContentChanged() }
    }

    fun processOnlinePaymentURL(paymentData: OnlinePaymentData?) {
        // The card dialog opens only when both the payment data and its orderHash are non-null.
        paymentData?.takeIf { it.orderHash != null }?.apply {
            delegate.get()?.openCardDialog(paymentData)
        }
    }

    fun processGooglePayResult(status: Boolean) {
        Logger.d(message = "in processGooglePayResult status=$status")
        if (status) {
            delegate.get()?.notifyOrderHasBeenPayed()
            // Without a stored order hash no order is fetched, so the post-order screen is not
            // opened from here.
            delegate.get()?.provideGPOrderHash()?.let {
                netLayer.getSingleOrder(it).addCallback {
                    processOrderFromHistory(it)
                }
            }
        } else {
            delegate.get()?.notifyPaymentError()
        }
    }

    fun processOrderFromHistory(sentOrder: Order?) {
        // The cart is cleared, offers are emptied and the post-order screen is opened on the main
        // thread even when sentOrder is null.
        Dispatching.mainAsync {
            dataLayer.clearCart()
            sentOrder?.run {
                reportPurchase(sentOrder)
                // A non-null payment type is reported inside reportPurchase, so only the missing
                // case is reported here.
                if (this.paymentType == null) StatisticService.safeReport(StatisticService.PaymentTypeSelected("unknown_type"))
            }
            dic.shoppingCart.updateSpecialOffers(emptyList())

            delegate.get()?.openPostOrderActivity(sentOrder)
        }
    }

    private fun reportPurchase(order: Order) { //put products from order into statistic
        fetchProductForOrder(order) { productList ->
            val orderProducts = productList.map { StatisticProduct.create(it) }
            val itemsInOrder = order.items?.associateBy { it.productId }
            orderProducts.forEach {
                // Products without a matching order line keep the price and qnt set by
                // StatisticProduct.create; with duplicate product ids the last line's values are
                // used.
                val itemInOrder = itemsInOrder?.getOrNull(it.id)

                itemInOrder?.run {
                    it.price = itemInOrder.priceInOrder
                    it.qnt = itemInOrder.qty
                }
            }

            val statisticOrder = StatisticOrder(order.hash, order.total, orderProducts)
            StatisticService.safeReport(StatisticService.Purchase(statisticOrder))
        }

        order.paymentType?.let {
            StatisticService.safeReport(StatisticService.PaymentTypeSelected(it))
        }
    }

    private fun fetchProductForOrder(order: Order, completion: (List<Product>) -> Unit) {
        val productIds = order.items?.map { it.productId }
        // The completion always gets a list: a null result becomes empty, so the purchase is then
        // reported with no products.
        dataLayer.getProductsInIdList(productIds) { allPossible ->
            completion(allPossible?: emptyList())
        }
    }

}
