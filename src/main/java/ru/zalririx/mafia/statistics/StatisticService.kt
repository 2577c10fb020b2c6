/*
 * Sends app analytics events to two back ends, Firebase Analytics and YandexMetrica. Callers build
 * one of the StatisticsEvent types and pass it to report, usually through the companion's
 * safeReport, which uses the singleton instance. report first maps the event to a Firebase name
 * and parameter block, then maps it for YandexMetrica. For e-commerce cases the YandexMetrica
 * mapping sends its own e-commerce report and yields no plain event. The one piece of shared
 * state, isAppAlreadyOpened, is read by the Firebase mapping and set by the YandexMetrica mapping,
 * so the two must run in that order.
 */
package ru.zalririx.mafia.statistics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.ecommerce.ECommerceAmount
import com.yandex.metrica.ecommerce.ECommerceCartItem
import com.yandex.metrica.ecommerce.ECommerceEvent
import com.yandex.metrica.ecommerce.ECommerceOrder
import com.yandex.metrica.ecommerce.ECommercePrice
import com.yandex.metrica.ecommerce.ECommerceProduct
import com.yandex.metrica.ecommerce.ECommerceReferrer
import com.yandex.metrica.ecommerce.ECommerceScreen
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.SingletonHolder

/**
 * The constructor is private, so instances are built only by the companion's SingletonHolder from
 * a Context.
 */
class StatisticService private constructor(private val context: Context) {
    /**
     * Pairs a Firebase event name with a parameter block that logEvent runs against its
     * ParametersBuilder; report destructures it.
     */
    data class FirebaseEvent(
        val name: String,
        val params: ParametersBuilder.() -> Unit
    )

    /**
     * Name and optional attribute map handed to YandexMetrica.reportEvent in report.
     */
    data class YandexEvent(
        val name: String,
        val params: Map<String, Any>?
    )

    /**
     * The closed set of reportable events. A new subtype needs a branch in both mapping functions;
     * without one, the Firebase mapping leaves its name null and the YandexMetrica mapping falls
     * to else, so nothing is sent.
     */
    sealed interface StatisticsEvent
    object AppStart: StatisticsEvent
    data class ViewList(val contentType: String): StatisticsEvent
    data class ViewCard(val product: StatisticProduct): StatisticsEvent
    data class BeginCheckout(val sum: Float, val products: List<StatisticProduct>?): StatisticsEvent
    data class Purchase(val order: StatisticOrder): StatisticsEvent
    data class PaymentTypeSelected(val type: String): StatisticsEvent

    /**
     * Shared base for cart changes. Both mappings handle it in one branch and then choose by
     * subtype, so a plain AddRemoveEvent instance sends nothing to either back end.
     */
    open class AddRemoveEvent(val product: StatisticProduct, val quantity: UInt, val source: EventSource?): StatisticsEvent
    /**
     * The constructor values are forwarded to the base, so callers read product, quantity and
     * source from AddRemoveEvent; the private copies only feed data-class equality, copy and
     * toString.
     */
    data class AddToCart(private val pr: StatisticProduct, private val qnt: UInt, private val s: EventSource?): AddRemoveEvent(pr, qnt, s)
    data class RemoveFromCart(private val pr: StatisticProduct, private val qnt: UInt, private val s: EventSource?): AddRemoveEvent(pr, qnt, s)

    /**
     * The map goes to Firebase wrapped in a Bundle and to YandexMetrica unchanged as event
     * attributes.
     */
    data class OpenedFromPushNotifications(val data: HashMap<String, Any>): StatisticsEvent
    object PushSubscribed: StatisticsEvent
    object CartCleared: StatisticsEvent
    object OffersOpened: StatisticsEvent


    // The app open event is sent only once per service instance
    private var isAppAlreadyOpened: Boolean = false

    /**
     * Reports one event to both back ends, and either side skips it when its mapping returns null.
     * For AppStart, the Firebase branch checks isAppAlreadyOpened and the YandexMetrica branch
     * sets it, so reversing these two calls would stop app open from ever reaching Firebase.
     */
    fun report(event: StatisticsEvent) {
        firebaseReport(event)?.let { (eventFb, paramsFb) ->
            Firebase.analytics.logEvent(eventFb, paramsFb)
        }

        // For e-commerce events, yandexMetricaReport has already sent its report and returns null,
        // so this block runs only for plain named events.
        yandexMetricaReport(event)?.let { (eventIM, paramsIM) ->
            YandexMetrica.reportEvent(eventIM, paramsIM)
        }
    }

    /**
     * Currency used for every money amount sent to either back end, read again on each call.
     */
    private fun getCurrency() = ApplicationProvider.appDic.localization.getCurrency()

    /**
     * Returns null when Firebase should get nothing: cart cleared, push subscribed, offers opened,
     * a repeat AppStart, or an AddRemoveEvent that is neither subtype.
     */
    private fun firebaseReport(
        event: StatisticsEvent
    ): FirebaseEvent? {
        var eventName: String? = null
        // Defaults to an empty block, so an event such as AppStart logs only its name.
        var params: ParametersBuilder.() -> Unit = {}
        when (event) {
            is AppStart -> { if (!isAppAlreadyOpened) { eventName = FirebaseAnalytics.Event.APP_OPEN } }
            is ViewList -> {
                eventName = FirebaseAnalytics.Event.VIEW_ITEM_LIST
                params = {
                    param(FirebaseAnalytics.Param.CONTENT_TYPE, event.contentType)
                }
            }
            is ViewCard -> {
                eventName = FirebaseAnalytics.Event.VIEW_ITEM
                val currency = getCurrency()
                // A missing price is sent as 0.0. For example, a product with a null price logs
                // value 0.0 alongside its item bundle.
                val price = event.product.price?.toDouble() ?: 0.0
                val items = arrayOf(prepareProductBundle(event.product))
                params = {
                    param(FirebaseAnalytics.Param.ITEMS, items)
                    param(FirebaseAnalytics.Param.CURRENCY, currency)
                    param(FirebaseAnalytics.Param.VALUE, price)
                    param("content", event.product.textId)
                    param(FirebaseAnalytics.Param.CONTENT_TYPE, event.product.menuId.toString())
                    param(FirebaseAnalytics.Param.LOCATION_ID, AppActivity.currentCity?.textId ?: "unknown")
                    param(FirebaseAnalytics.Param.CURRENCY, currency)
                }
            }
            is BeginCheckout -> {
                eventName = FirebaseAnalytics.Event.BEGIN_CHECKOUT
                val currency = getCurrency()
                val value = event.sum.toDouble()
                // A null product list becomes an empty items array. The value comes from the given
                // sum, not from the products, so the two need not agree.
                val items = event.products?.map(::prepareProductBundle) ?: listOf()

                params = {
                    param(FirebaseAnalytics.Param.ITEMS, items.toTypedArray())
                    param(FirebaseAnalytics.Param.CURRENCY, currency)
                    param(FirebaseAnalytics.Param.VALUE, value)
                    param(FirebaseAnalytics.Param.LOCATION_ID, AppActivity.currentCity?.textId ?: "unknown")
                }
            }
            is Purchase -> {
                eventName = FirebaseAnalytics.Event.PURCHASE
                val currency = getCurrency()
                // A null totalPrice gives revenue 0.0, and the order's hashId becomes the
                // transaction id.
                val revenue = event.order.totalPrice?.toDouble() ?: 0.0
                val products = prepareOrderedProducts(event.order)

                params = {
                    param(FirebaseAnalytics.Param.ITEMS, products)
                    param(FirebaseAnalytics.Param.CURRENCY, currency)
                    param(FirebaseAnalytics.Param.VALUE, revenue)
                    param(FirebaseAnalytics.Param.LOCATION_ID, AppActivity.currentCity?.textId ?: "unknown")
                    param(FirebaseAnalytics.Param.TRANSACTION_ID, event.order.hashId)
                }
            }
            is AddRemoveEvent -> {
                val currency = getCurrency()
                // The value is the product's unit price. For example, a product priced 250 logs
                // 250.0 whatever the quantity, and the bundle's quantity comes from product.qnt.
                val price = event.product.price?.toDouble() ?: 0.0
                val items = arrayOf(prepareProductBundle(event.product))
                params = {
                    param(FirebaseAnalytics.Param.CURRENCY, currency)
                    param(FirebaseAnalytics.Param.VALUE, price)
                    param(FirebaseAnalytics.Param.LOCATION_ID, AppActivity.currentCity?.textId ?: "unknown")
                    param(FirebaseAnalytics.Param.ITEMS, items)
                }
                // The name is chosen after params are set; a base AddRemoveEvent leaves eventName
                // null, so nothing is logged.
                when (event) {
                    is AddToCart -> { eventName = FirebaseAnalytics.Event.ADD_TO_CART }
                    is RemoveFromCart -> { eventName = FirebaseAnalytics.Event.REMOVE_FROM_CART }
                    else -> {}
                }
            }
            is PaymentTypeSelected -> {
                eventName = FirebaseAnalytics.Event.ADD_PAYMENT_INFO
                params = { param(FirebaseAnalytics.Param.PAYMENT_TYPE, event.type) }
            }
            is OpenedFromPushNotifications -> {
                eventName = OPENED_FROM_PUSH
                // HashMap is Serializable, so the whole map goes into one Bundle under "data",
                // which is sent as a one-element array param also named "data".
                val items = arrayOf(Bundle().apply { putSerializable("data", event.data) })
                params = { param("data", items) }
            }
            is CartCleared, is PushSubscribed, is OffersOpened -> return null
        }

        return if (eventName != null) FirebaseEvent(eventName, params) else null
    }

    /**
     * Plain events get a name and attributes and are returned for report to send. The list, card,
     * checkout, purchase and cart-change events are sent here through reportECommerce and return
     * null.
     */
    private fun yandexMetricaReport(
        event: StatisticsEvent
    ): YandexEvent? {
        var eventName: String? = null
        var params: Map<String, Any>? = null

        when(event) {
            is AppStart -> {
                if (!isAppAlreadyOpened) {
                    eventName = FirebaseAnalytics.Event.APP_OPEN
                    // Setting the flag here, after firebaseReport has already checked it, lets the
                    // first AppStart reach both back ends and every later AppStart reach neither.
                    isAppAlreadyOpened = true
                }
            }
            is ViewList -> {
                // The list's content type becomes the shown screen's name.
                val screen = ECommerceScreen().apply { name = event.contentType }
                val showScreenEvent = ECommerceEvent.showScreenEvent(screen)
                YandexMetrica.reportECommerce(showScreenEvent)
            }
            is ViewCard -> {
                val product = event.product.createEcommerceProduct()
                // No EventSource is passed, so the referrer screen name is "unknown" with type
                // "product_cell".
                val referrer = createEcommerceReferrer(null, "product_cell")
                val showProductDetailsEvent = ECommerceEvent.showProductDetailsEvent(product, referrer)
                YandexMetrica.reportECommerce(showProductDetailsEvent)
            }
            is BeginCheckout -> {
                // A null product list returns null at once and sends no checkout report; an empty
                // list still sends an order with no items.
                val items = event.products?.map { statisticProduct ->
                    val product = statisticProduct.createEcommerceProduct()
                    // createEcommerceProduct always sets actualPrice, so this assertion holds.
                    // Each cart item takes the product's qnt as its quantity; for example, qnt 2
                    // gives 2.0.
                    val originalPrice = product.actualPrice!!
                    val ecommerceCartItem = ECommerceCartItem(product, originalPrice, statisticProduct.qnt.toDouble())
                    ecommerceCartItem
                } ?: return null
                // Every checkout order carries this same fixed id, unlike Purchase, which uses the
                // order's hashId.
                val orderId = "begin_checkout_no_hash_id"
                val order = ECommerceOrder(orderId, items)
                // The current city's text id, or "unknown" when no city is set, is attached as
                // order payload.
                order.payload = mapOf(
                    "city" to (AppActivity.currentCity?.textId ?: "unknown")
                )
                val checkoutEvent = ECommerceEvent.beginCheckoutEvent(order)
                YandexMetrica.reportECommerce(checkoutEvent)
            }
            is Purchase -> {
                // Uses the same item mapping as BeginCheckout; null order items return null and
                // skip the purchase report.
                val items = event.order.items?.map { statisticProduct ->
                    val product = statisticProduct.createEcommerceProduct()
                    val originalPrice = product.actualPrice!!
                    val ecommerceCartItem = ECommerceCartItem(product, originalPrice, statisticProduct.qnt.toDouble())
                    ecommerceCartItem
                } ?: return null
                val orderId = event.order.hashId
                val order = ECommerceOrder(orderId, items)
                order.payload = mapOf(
                    "city" to (AppActivity.currentCity?.textId ?: "unknown")
                )
                val purchaseEvent = ECommerceEvent.purchaseEvent(order)
                YandexMetrica.reportECommerce(purchaseEvent)
            }
            is AddRemoveEvent -> {
                val product = event.product.createEcommerceProduct()
                // The event's source names the referrer screen, and a null source gives "unknown".
                val referrer = createEcommerceReferrer(event.source, "add_btn")
                val actualPrice = product.actualPrice!!
                // The quantity comes from the event, not from product.qnt; for example, removing 1
                // of a product gives quantity 1.0.
                val cartItem = ECommerceCartItem(product, actualPrice, event.quantity.toDouble())
                cartItem.referrer = referrer

                when(event) {
                    is AddToCart -> {
                        val addEvent = ECommerceEvent.addCartItemEvent(cartItem)
                        YandexMetrica.reportECommerce(addEvent)
                    }
                    is RemoveFromCart -> {
                        val removeEvent = ECommerceEvent.removeCartItemEvent(cartItem)
                        YandexMetrica.reportECommerce(removeEvent)
                    }
                }
            }
            is PaymentTypeSelected -> {
                // Uses the same name and key as Firebase's add_payment_info event, sent as a plain
                // YandexMetrica event.
                eventName = "add_payment_info"
                params = mapOf("payment_type" to event.type)
            }
            is OpenedFromPushNotifications -> {
                eventName = OPENED_FROM_PUSH
                // The push payload map is passed as-is as event attributes.
                params = event.data
            }
            is PushSubscribed -> {
                eventName = PUSH_SUBSCRIBED
            }
            is CartCleared -> {
                eventName = CART_CLEARED
            }
            is OffersOpened -> {
                eventName = OFFERS
            }
            else -> {}
        }

        // Only plain named events reach here with a name; the e-commerce branches leave it null.
        return if (eventName != null) YandexEvent(eventName, params) else null
    }

    /**
     * Uses the id as the product's identifier string and textId as its name. A null price or
     * priceOld becomes 0.0; for example, price 250 with priceOld null gives actual 250.0 and
     * original 0.0, both in the current currency.
     */
    private fun StatisticProduct.createEcommerceProduct(): ECommerceProduct {
        val currency = getCurrency()

        val actualPrice = ECommercePrice(ECommerceAmount(this.price?.toDouble() ?: 0.0, currency))
        val originalPrice = ECommercePrice(ECommerceAmount(this.priceOld?.toDouble() ?: 0.0, currency))

        return ECommerceProduct(this.id.toString()).apply {
            this.actualPrice = actualPrice
            this.originalPrice = originalPrice
            this.name = textId
        }
    }


    /**
     * The companion holds the instance created from a Context by SingletonHolder, and safeReport
     * reports through it.
     */
    companion object: SingletonHolder<StatisticService, Context>(::StatisticService) {
        const val DEEPLINK_OPEN_TYPE = "deeplink"

        fun safeReport(event: StatisticsEvent) {
            // When no instance has been made yet, the event is dropped and only an error is logged;
            // nothing is thrown.
            instance?.report(event) ?: Logger.e(TAG, "Debug mode or invalid `StatisticService` initialization. Error: ${NullPointerException().localizedMessage}")
        }

        private const val TAG = "StatisticsService"

        /**
         * Custom names for events with no Firebase standard name. OPENED_FROM_PUSH is used by both
         * back ends; the other three are used only by YandexMetrica.
         */
        private const val OPENED_FROM_PUSH = "opened_from_push"
        private const val PUSH_SUBSCRIBED = "push"
        private const val CART_CLEARED = "cleaning"
        private const val OFFERS = "showActionsBar"

        /**
         * Builds one Firebase item bundle per product: id and menu id as strings, textId as the
         * name and qnt as a Long quantity.
         */
        private fun prepareProductBundle(product: StatisticProduct) =
            Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, product.id.toString())
                putString(FirebaseAnalytics.Param.ITEM_NAME, product.textId)
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.menuId.toString())
                putLong(FirebaseAnalytics.Param.QUANTITY, product.qnt.toLong())
            }

        /**
         * A null item list yields an empty array, so the purchase is still logged, with no items.
         */
        private fun prepareOrderedProducts(order: StatisticOrder) =
            order.items?.map(::prepareProductBundle).orEmpty().toTypedArray()

        /**
         * Builds a referrer with the given type and no identifier; its screen name is the source's
         * rawValue, or "unknown" when source is null.
         */
        private fun createEcommerceReferrer(source: EventSource?, type: String): ECommerceReferrer {
            val screen = ECommerceScreen().apply { name = source?.rawValue ?: "unknown"  }
            return ECommerceReferrer().apply {
                this.type = type
                this.identifier = null
                this.screen = screen
            }
        }
    }

    /**
     * rawValue is what YandexMetrica receives as the referrer screen name for cart add and remove
     * events.
     */
    enum class EventSource(val rawValue: String) {
        CATALOGUE("from_list"),
        PRODUCT_CARD("from_card"),
        FAVORITES("from_favorite"),
        OFFERS("from_promo"),
        ORDER_HISTORY("from_history"),
        SHOPPING_CART("from_cart"),
        CABINET("from_profile"),
        ORDER("from_checkout"),
        CONSTRUCTOR("from_constructor"),
        TOPPINGS("from_toppings"),
    }
}
