/*
 * Backs the order checkout screen: it turns the shopping cart's flows into a single delivery or
 * take-away UiState, and it reports everything else to the screen as one-off UiEvents. The UI
 * calls the date, address, cutlery and user methods to fill the order. createOrder sends the order
 * through the cart, then follows one of three routes: an online card dialog, the Google Pay flow
 * (getGatewayMerchantId, openGooglePayDialog, finishGooglePay), or requestOrder straight away. The
 * Google Pay client and the loaded user are held in mutable fields, so initGooglePayClient and
 * fetchUser must run before the steps that read those fields.
 */
package ru.zalririx.mafia.ui.checkoutflow.ordercheckout

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import java.math.BigDecimal
import java.util.Calendar
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.extensions.getOrNull
import ru.zalririx.mafia.googlepay.GooglePayClient
import ru.zalririx.mafia.googlepay.GooglePayRequest
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.AddressSuggestion
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.DeliveryConditions
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.statistics.StatisticOrder
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentStatus
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentType
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger

class OrderCheckoutViewModel : ViewModel() {

    companion object FACTORY {
        /**
         * The factory passes no arguments, because the view model reads all of its dependencies
         * from ApplicationProvider.appDic the first time they are used.
         */
        fun create(): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    OrderCheckoutViewModel()
                }
            }
        }

        private const val DATE_FORMATTER = "dd.MM.yy"
        private const val TIME_FORMATTER = "HH:mm"
    }

    sealed class UiEvent {
        object WrongAddress : UiEvent()
        object WrongDate : UiEvent()
        data class SelectedValidDate(val date: String?) : UiEvent()
        data class UserLoaded(val name: String?, val phone: String?) : UiEvent()
        object UserNameEmpty : UiEvent()
        data class ShowCardOnlineDialog(val orderHash: String, val overallCost: Float) : UiEvent()
        data class AddressSuggestionList(val list: List<AddressSuggestion>?) : UiEvent()
        data class GooglePaySuccess(val data: Task<PaymentData>) : UiEvent()
        object GooglePayError : UiEvent()
        data class OrderFetched(val order: Order?, val status: PaymentStatus?): UiEvent()
    }

    sealed class UiState {
        data class Delivery(val address: Address?,
                            val conditions: DeliveryConditions?,
                            val cartCost: BigDecimal,
                            val cutleryInfo: CutleryInfo): UiState()
        data class TakeAway(val storeId: Int?): UiState()
    }

    private val dic: DIContainerInterface by lazy {
        ApplicationProvider.appDic
    }
    private val netLayer: NetworkLayer
        get() = dic.networkLayer.netInvoker

    /**
     * A replay of 1 with DROP_OLDEST means tryEmit never suspends or fails, and a collector that
     * subscribes later still receives the latest event. Events that come, from any thread, before
     * the collector has taken the one before wait in the buffer instead of pushing it out.
     */
    internal val _uiEvent = MutableSharedFlow<UiEvent>(
        replay = 1, extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Each collector drops an event that equals the one just before it. Data classes compare by
     * value and the plain objects by identity, so two WrongAddress events in a row reach the
     * screen only once.
     */
    val uiEvent: Flow<UiEvent> = _uiEvent.distinctUntilChanged()

    /**
     * Any change in the five cart flows rebuilds the state. WhileSubscribed stops collecting them
     * when the screen has no collectors, and initialValue is built synchronously from the flows'
     * current values through resolveUiState's default arguments.
     */
    val uiState: StateFlow<UiState> = combine(dic.shoppingCart.cartTargetFlow,
        dic.shoppingCart.deliveryConditions,
        dic.shoppingCart.cartContentCost,
        dic.shoppingCart.maxCutlery,
        dic.shoppingCart.currentCutlery) { target, conditions, cost, maxCutlery, currentCutlery ->
            resolveUiState(target, conditions, cost, maxCutlery, currentCutlery)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = resolveUiState() // initialValue
    )

    private fun resolveUiState(
        target: CartTarget? = dic.shoppingCart.cartTargetFlow.value,
        conditions: DeliveryConditions? = dic.shoppingCart.deliveryConditions.value,
        cost: BigDecimal = dic.shoppingCart.cartContentCost.value,
        maxCutlery: Int = dic.shoppingCart.maxCutlery.value,
        currentCutlery: Int = dic.shoppingCart.currentCutlery.value
    ): UiState {
        // orderType is read from preferences at each evaluation and is not one of the combined
        // flows. A change to it alone does not produce a new state until one of the five cart
        // flows emits.
        return when (dic.prefManager.orderType) {
            OrderType.DELIVERY -> {
                // When the order type is delivery but the cart target is a pick-up, the cast gives
                // null, so the address is null while conditions and cost are still filled in. The
                // minimum cutlery count is read from the cart each time, not from a flow.
                UiState.Delivery(
                    (target as? CartTarget.Delivery)?.address, conditions, cost,
                    CutleryInfo(
                        dic.shoppingCart.getMinCutlery(), maxCutlery, currentCutlery
                    )
                )
            }
            else -> {
                UiState.TakeAway((target as? CartTarget.PickUp)?.storeId)
            }
        }
    }

    private val dateTimePicker: DateTimeOrderPicker =
        DateTimeOrderPicker(dic, object : DateTimeOrderPicker.Delegate {

            override fun notifyRefreshDateLabel() {
            }

            override fun onNewDate(date: DateTimeOrderPicker.DateWrapper) {
                if (date.wrong) {
                    _uiEvent.tryEmit(UiEvent.WrongDate)
                } else {
                    // The date is saved in the cart before it is formatted, so it stays stored
                    // even if formatting fails below.
                    dic.shoppingCart.orderDate = date.date

                    // The label joins the "dd.MM.yy" and "HH:mm" patterns with a space. If either
                    // format call throws, the event still fires, carrying null in place of a
                    // label.
                    val newValue = try {
                        val dateString = DateFormat.format(DATE_FORMATTER, date.date).toString()
                        val hhmmString = DateFormat.format(TIME_FORMATTER, date.date).toString()
                        "$dateString $hhmmString"
                    } catch (ex: Exception) {
                        null
                    }
                    _uiEvent.tryEmit(UiEvent.SelectedValidDate(newValue))
                }
            }
        })

    fun resetOrderDate() {
        // With no saved date the picker is reset; otherwise the saved date is selected again.
        if (dic.shoppingCart.orderDate == null) {
            dateTimePicker.resetDate()
        } else {
            dateTimePicker.selectDate(dic.shoppingCart.orderDate)
        }
    }

    fun selectDate(date: Calendar?) {
        dateTimePicker.selectDate(date)
    }

    fun provideDatePicker(): DateTimeOrderPicker = dateTimePicker

    fun showDatePicker(context: Context) {
        dateTimePicker.showDatePicker(context)
    }

    fun showTimePicker(context: Context) {
        dateTimePicker.showTimePicker(context)
    }

    // cutlery
    fun decreaseCutleryCount() {
        dic.shoppingCart.changeCutleryCount(-1)
    }

    fun increaseCutleryCount() {
        dic.shoppingCart.changeCutleryCount(1)
    }

    // user
    private var preservedUser: User? = null
    /**
     * This is a cold flow, so nothing runs until fetchUser collects it. Each emission tells the
     * screen the name and phone and keeps the user for createOrder and updateUserName.
     */
    private val user = dic.dataLayer.fetchUser().onEach { user ->
        _uiEvent.tryEmit(UiEvent.UserLoaded(user?.name, user?.phone))
        preservedUser = user
    }

    /**
     * Each call starts one more collection in viewModelScope. Those collections end when the view
     * model is cleared.
     */
    fun fetchUser() {
        viewModelScope.launch {
            user.collect()
        }
    }

    // address
    fun setDeliveryAddress(address: Address?) {
        // A null or invalid address leaves the cart target unchanged and only emits WrongAddress.
        if (address?.isValid() == true) {
            dic.shoppingCart.setCartTarget(CartTarget.Delivery(address))
        } else {
            _uiEvent.tryEmit(UiEvent.WrongAddress)
        }
    }

    /**
     * Edits the current delivery target in place. It does nothing when the target is a pick-up or
     * null.
     */
    fun changeUnitInDeliveryAddress(newValue: String?, unit: Address.AddressUnit) {
        (dic.shoppingCart.cartTargetFlow.value as? CartTarget.Delivery)?.set(newValue, unit)
    }

    /**
     * Sets the target again to a new Delivery wrapping the same address. If the current target is
     * not a delivery, or its address fails isValid, the cart target is cleared to null.
     */
    fun checkAddress() {
        val address = (dic.shoppingCart.cartTargetFlow.value as? CartTarget.Delivery)?.address
        if (address?.isValid() == true) {
            dic.shoppingCart.setCartTarget(CartTarget.Delivery(address))
        } else {
            dic.shoppingCart.setCartTarget(null)
        }
    }

    fun performSuggestGeoCode(city: City?, query: String) {
        // The callback is posted to the UI thread before the event is emitted. The list may be
        // null.
        netLayer.suggestGeoCode(city, query).addCallback { list ->
             Dispatching.onUiThread {
                 _uiEvent.tryEmit(UiEvent.AddressSuggestionList(list))
             }
        }
    }

    /**
     * This relies on fetchUser having loaded preservedUser. The same user object is written to
     * local data and sent to the network.
     */
    fun updateUserName(name: String?) {
        preservedUser?.name = name
        dic.dataLayer.updateUser(preservedUser)
        netLayer.updateUser(preservedUser)
    }

    /**
     * Two kinds of report come from this method. Purchase is sent asynchronously once the products
     * load, and PaymentTypeSelected is sent at once when the order has a payment type.
     */
    private fun reportPurchase(order: Order) {
        fetchProductForOrder(order) { products ->
            val statisticProducts = products.map { StatisticProduct.create(it) }
            // associateBy keeps the last item when two items share a productId. Products with no
            // matching item keep the price and quantity given by StatisticProduct.create.
            val orderItemById = order.items?.associateBy { it.productId }
            statisticProducts.forEach { product ->
                orderItemById?.getOrNull(product.id)?.let {
                    product.price = it.priceInOrder
                    product.qnt = it.qty
                }
            }
            StatisticService.safeReport(
                StatisticService.Purchase(
                    StatisticOrder(order.hash, order.total, statisticProducts)
                )
            )
        }
        order.paymentType?.let {
            StatisticService.safeReport(
                StatisticService.PaymentTypeSelected(it)
            )
        }
    }

    private fun fetchProductForOrder(order: Order, function: (List<Product>) -> Unit) {
        // When the lookup returns null, an empty list is passed on, so the Purchase report still
        // goes out with no products.
        val ids = order.items?.map { it.productId }
        dic.dataLayer.getProductsInIdList(ids) {
            function(it ?: emptyList())
        }
    }

    fun calculate() {
        dic.shoppingCart.calculate()
    }

    //CardOnline
    var orderHash: String? = null
    var paymentUrl: String? = null

    //GooglePay
    private var googlePayClient: GooglePayClient? = null
    internal val googlePayRequest = GooglePayRequest()

    private val googlePayClientDelegate: GooglePayClient.Delegate = object : GooglePayClient.Delegate {

        override fun notifyContextIfGooglePayAvailable() {
            _uiEvent.tryEmit(UiEvent.GooglePayError)
        }

        override fun showGooglePayDialog(data: Task<PaymentData>) {
            _uiEvent.tryEmit(UiEvent.GooglePaySuccess(data))
        }
    }

    /**
     * This returns true only when initGooglePayClient has run, the client reports payment
     * available, and the current delivery conditions allow Google Pay. Null conditions give false.
     */
    fun isGooglePayAvailable(): Boolean {
        val client = googlePayClient
        if (client?.isPaymentAvailable() == true) {
            return dic.shoppingCart.deliveryConditions.value?.let {
                return@let it.isGooglePay
            } ?: false
        }
        return false
    }

    fun finishGooglePay(token: String) {
        // googlePayRequest.orderHash is read here, and the method returns early when it is null.
        val hash = googlePayRequest.orderHash ?: return
        netLayer.googlePay(hash, token).addCallback { b ->
            Dispatching.onUiThread {
                Logger.d("GooglePay", "in processGooglePayResult status=$b")
                // b may be null, which counts as failure. On success the order is fetched with no
                // payment status. On failure the acquired hash is cleared, so a later
                // finishGooglePay returns early until createOrder sets a new one.
                if (b == true) {
                    requestOrder(hash, null)
                } else {
                    googlePayRequest.setAcquiredOrderHash(null)
                    _uiEvent.tryEmit(UiEvent.GooglePayError)
                }
            }
        }
    }

    fun initGooglePayClient(context: Context) {
        googlePayClient = GooglePayClient(googlePayRequest, context).apply {
            setDelegate(googlePayClientDelegate)
        }
    }

    // native payment
    private var paymentType: PaymentType = PaymentType.CASH_COURIER

    fun selectPaymentType(type: PaymentType) {
        paymentType = type
    }

    fun createOrder(changeFrom: Int, comment: String) {
        // The method returns without any event when fetchUser has not yet delivered a user.
        val user = preservedUser ?: return
        // isBlank() != false is true both for a blank name and for a null name.
        if (user.name?.isBlank() != false) {
            _uiEvent.tryEmit(UiEvent.UserNameEmpty)
            return
        }
        // The change amount is sent only for cash to the courier, matched by rawValue; every other
        // payment type sends null.
        val changeFromParam = if (paymentType.rawValue == PaymentType.CASH_COURIER.rawValue) changeFrom else null
        dic.shoppingCart.createOrder(user, changeFromParam, paymentType.rawValue, comment) { order ->
            order ?: return@createOrder
            val hash = order.hash ?: return@createOrder
            when(paymentType) {
                PaymentType.CARD_ONLINE -> {
                    dic.shoppingCart.requestOnlinePayment(hash) { data ->
                        orderHash = hash
                        paymentUrl = data?.url
                        // The dialog total is the delivery fee plus the cart cost, each falling
                        // back to 0 outside the delivery state. Example: a fee of 150 and a cart
                        // of 1200 give 1350.
                        val deliveryFee = (uiState.value as? UiState.Delivery)?.conditions?.deliveryPrice ?: 0f
                        val cartCost = (uiState.value as? UiState.Delivery)?.cartCost?.toFloat() ?: 0f
                        _uiEvent.tryEmit(UiEvent.ShowCardOnlineDialog(hash, deliveryFee + cartCost))
                        // Clearing the replay cache stops a collector that subscribes later from
                        // being handed this dialog event again.
                        safeResetUiEventFlow()
                    }
                }
                PaymentType.GOOGLE_PAY -> {
                    netLayer.getGatewayMerchantId(hash).addCallback { data ->
                        val gatewayMerchantId = data?.gatewayMerchantId ?: return@addCallback
                        orderHash = hash
                        val viewModelOrderHash = this@OrderCheckoutViewModel.orderHash
                        googlePayRequest.apply {
                            setMerchantId("YOUR_MERCHANT_ID")
                            setGatewayMerchantId(gatewayMerchantId)
                            setAcquiredOrderHash(viewModelOrderHash)
                        }
                        openGooglePayDialog()
                    }
                }
                else -> {
                    requestOrder(hash, null)
                }
            }
        }
    }

    /**
     * Any exception from resetReplayCache is swallowed.
     */
    internal fun safeResetUiEventFlow() {
        try {
            _uiEvent.resetReplayCache()
        } catch (ignored: Exception) {}
    }

    internal fun openGooglePayDialog() {
        // The amount passed to the dialog is the cart content cost only; no delivery fee is added.
        // A zero total logs a message and opens nothing.
        val total = dic.shoppingCart.cartContentCost.value
        if (BigDecimal.ZERO == total) {
            Logger.d("GooglePay", "Sth goes wrong.. cartTotal = $total")
            return
        }
        googlePayClient?.openGooglePayDialog(total.toFloat())
    }

    fun requestOrder(byHash: String, paymentStatus: PaymentStatus?) {
        // The cart is cleared before the order is fetched, on every route that reaches this
        // method.
        dic.dataLayer.clearCart()
        dic.shoppingCart.requestLastOrder(byHash) { order ->
            _uiEvent.tryEmit(UiEvent.OrderFetched(order, paymentStatus))
            order ?: return@requestLastOrder
            reportPurchase(order)
            // Together with reportPurchase, this sends one PaymentTypeSelected report per fetched
            // order: the real type when the order has one, "unknown_type" when it does not.
            if (order.paymentType == null) StatisticService.safeReport(StatisticService.PaymentTypeSelected("unknown_type"))
        }
    }

    fun clearCartTarget() {
        dic.shoppingCart.setCartTarget(target = null)
    }

    /**
     * Preferences are logged out first, then the data layer.
     */
    fun logout() {
        dic.prefManager.logOut()
        dic.dataLayer.logout()
    }
}
