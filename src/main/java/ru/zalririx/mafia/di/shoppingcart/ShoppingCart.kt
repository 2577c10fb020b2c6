/*
 * Holds the app-wide shopping cart state as StateFlows (cost, cutlery, promo result, special
 * offers, discount, cart target, delivery conditions, stop list) and keeps them in step with the
 * server. calculate and deliveryCheck send the cart contents to the NetworkLayer, and each reply
 * goes through processSuccessData or processShoppingCartError. A calculated order rewrites cart
 * prices in the data layer, merges special offers and may start another calculate or a
 * deliveryCheck. The isDirty counter rises with each calculate or delivery request and falls with
 * each answer, and NotificationCenter announces when the count reaches zero. Flow writes from
 * background callbacks go through updateFlowValue onto the UI thread.
 */
package ru.zalririx.mafia.di.shoppingcart

import android.content.Context
import android.location.Location
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.DataLayerInterface
import ru.zalririx.mafia.db.domains.ProductGift
import ru.zalririx.mafia.db.repo.ProductInCartRepo
import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.di.shoppingcart.model.CartOffer
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.di.shoppingcart.model.OnPromoCodeChecked
import ru.zalririx.mafia.di.shoppingcart.model.PromoCodeCheckResult
import ru.zalririx.mafia.di.shoppingcart.model.PromoCodeChecker
import ru.zalririx.mafia.di.shoppingcart.model.UiPromoCodeResult
import ru.zalririx.mafia.di.user.UserInfoInterface
import ru.zalririx.mafia.extensions.mapButReplace
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.process
import ru.zalririx.mafia.network.base.OrderDeliveryNotAvailable
import ru.zalririx.mafia.network.base.OrderNotFoundProduct
import ru.zalririx.mafia.network.base.OrderPickupNotAvailable
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.network.domain.OnlinePaymentData
import ru.zalririx.mafia.network.model.DeliveryConditions
import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.OrderCalculated
import ru.zalririx.mafia.network.model.ProductForOrder
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.network.response.CalculateResponse
import ru.zalririx.mafia.network.response.DeliveryCheckResponse
import ru.zalririx.mafia.network.response.OrderBaseResponse
import ru.zalririx.mafia.network.response.OrderResponse
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentOnlineViewModel
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.SingletonHolder
import ru.zalririx.mafia.util.hashValue

class ShoppingCart private constructor(context: Context) : ShoppingCartInterface, OnPromoCodeChecked {
    override var orderDate: Calendar? = null

    /**
     * Declared before the flows below because their launchIn calls need this scope to exist at
     * initialisation; SupervisorJob keeps one failed collector from cancelling the others.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dataLayer: DataLayerInterface by lazy { ApplicationProvider.appDic.dataLayer }
    private val networkLayer: NetworkLayer by lazy { ApplicationProvider.appDic.networkLayer.netInvoker }
    private val prefs: PreferencesManagerInterface by lazy { ApplicationProvider.appDic.prefManager }
    private val userInfo: UserInfoInterface by lazy { ApplicationProvider.appDic.userInfo }
    private val productInCartRepo = ProductInCartRepo(context)

    private val _cartContentCost = MutableStateFlow<BigDecimal>(BigDecimal.ZERO)
    override val cartContentCost: MutableStateFlow<BigDecimal> = _cartContentCost

    /**
     * Uses the public getMinCutlery overload, which passes 0 explicitly; the private default would
     * read _maxCutleryFlow, which is not yet initialised at this point in construction.
     */
    private val _currentCutleryFlow = MutableStateFlow(getMinCutlery())
    private val _maxCutleryFlow = MutableStateFlow(0).apply {
        // Keeps the chosen cutlery count within the bounds of the new maximum
        onEach { max ->
            val current = _currentCutleryFlow.value
            // For example, if max drops to 3 while current is 5, current becomes 3; if max rises
            // to 4 while current is 0, min is 1 and current becomes 1.
            val min = getMinCutlery(max)
            if (current > max) {
                _currentCutleryFlow.value = max
            } else if (current < min) {
                _currentCutleryFlow.value = min
            }
        }.launchIn(coroutineScope)
    }

    override val maxCutlery: StateFlow<Int> = _maxCutleryFlow

    override val currentCutlery: StateFlow<Int> = _currentCutleryFlow

    override fun getMinCutlery(): Int {
        return getMinCutlery(0)
    }

    private fun getMinCutlery(max: Int = _maxCutleryFlow.value): Int {
        // Returns 1 for any positive max and 0 otherwise, so max 5 gives 1 and max 0 gives 0.
        return max.takeIf { it > 0 }?.let { 1 } ?: 0
    }

    private fun setCurrentCutlery(newValue: Int) {
        val max = maxCutlery.value
        // Values outside the range are ignored rather than clamped, so a delta that would
        // overshoot leaves the count unchanged.
        if (getMinCutlery() <= newValue && newValue <= max) {
            updateFlowValue(_currentCutleryFlow, newValue)
        }
    }

    override fun changeCutleryCount(delta: Int) {
        setCurrentCutlery(_currentCutleryFlow.value + delta)
    }

    private val _uiPromoCodeResult = MutableStateFlow<UiPromoCodeResult>(UiPromoCodeResult.Cleared)
    private val mPromoCodeChecker = PromoCodeChecker(this)

    override val uiPromoCodeResult: StateFlow<UiPromoCodeResult> = _uiPromoCodeResult
    override val promocodeResult: PromoCodeCheckResult?
        get() = mPromoCodeChecker.appliedPromoCodeResult

    override fun clearPromoCode() {
        mPromoCodeChecker.clearPromoCode()
        // Recalculates only when, after the checker is cleared, its applied result still reports a
        // non-empty code.
        if (mPromoCodeChecker.appliedPromoCodeResult?.code.isNullOrEmpty().not()) {
            calculate()
        }
    }

    override fun checkPromo(code: String) {
        mPromoCodeChecker.checkPromoCode(code)
        calculate()
    }

    override fun revalidatePromoCode() {
        mPromoCodeChecker.revalidatePromoCode()
        calculate()
    }

    override fun onPromoCodeCleared() {
        _uiPromoCodeResult.value = UiPromoCodeResult.Cleared
    }

    override fun onPromoCodeChecked(showDialog: Boolean, promoCodeCheckResult: PromoCodeCheckResult?) {
        _uiPromoCodeResult.value = UiPromoCodeResult.PromoResult(showDialog, promoCodeCheckResult)
    }

    private val _specialOffers = MutableStateFlow<MutableList<CartOffer>>(mutableListOf())
    override val specialOffers: StateFlow<List<CartOffer>> = _specialOffers

    /**
     * Built on each read from the current offers, so it reflects the latest toggles; active offers
     * supply their selection and inactive ones supply only their id in declinedOfferIds.
     */
    private val selectedProductsInOffers: List<GiftSelected>
        get() = _specialOffers.value.filter { it.isActive }.map { it.infoForCalculate() }

    private val declinedOfferIds: List<Long>
        get() = _specialOffers.value.filter { it.isActive.not() }.map { it.id }

    override fun toggleCartOffer(id: Long) {
        val offerToToggle = _specialOffers.value.firstOrNull { it.id == id } ?: return
        // Toggles a deep copy rather than the stored offer, so the flow receives a new list
        // holding a new element instead of a mutated old one.
        val copyOfOffer = offerToToggle.deepCopy().apply { togglePromo() }
        val newList = _specialOffers.value.mapButReplace(offerToToggle, copyOfOffer)
        _specialOffers.value = newList.toMutableList()
    }

    override fun handleStopListed() {
        // Iterates a snapshot of the active offers, so toggling inside the loop, which replaces
        // _specialOffers.value, does not disturb the iteration.
        val activeOffers = specialOffers.value.filter { it.isActive }
        activeOffers.forEach {
            val productsInOffer: MutableSet<Long> = mutableSetOf()
            for (group in it.getSelectedGroups()) {
                for (product in group.productsGroup) {
                    productsInOffer.add(product.productId)
                }
            }
            val currentKeys = currentStopList
            // For example, an offer whose selected groups contain products 10 and 11, with 11 on
            // the stop list, is toggled and so becomes inactive.
            val intersect = productsInOffer.intersect(currentKeys)
            if (intersect.isNotEmpty()) {
                toggleCartOffer(it.id)
            }
        }
    }

    private val _discountFlow = MutableStateFlow(prefs.phoneDiscount)

    override val discountFlow: StateFlow<Int>
        get() = _discountFlow

    override fun updateDiscount() {
        val newDiscount = prefs.phoneDiscount
        _discountFlow.value = newDiscount
    }

    /**
     * Starts from the target saved in preferences, so a chosen pickup or delivery target survives
     * restarts until setCartTarget replaces it.
     */
    private val _cartTargetFlow = MutableStateFlow(CartTarget.decode(prefs.restoreObject(String::class, CartTarget.CART_TARGET)))

    override val cartTargetFlow: StateFlow<CartTarget?>
        get() = _cartTargetFlow

    override fun setCartTarget(value: CartTarget?) {
        if (value == null) {
            // Clearing the target also drops delivery conditions and the stop list, since both
            // belong to the previously selected store.
            _deliveryConditions.value = null
            currentStopList.clear()
        }
        _cartTargetFlow.value = value
        // A null value is stored as well, so the saved target is cleared together with the flow.
        prefs.storeObject(CartTarget.CART_TARGET, value)
    }

    private val _deliveryConditions = MutableStateFlow<DeliveryConditions?>(null).apply {
        onEach {
            val storeId = it?.storeId
            // A null condition still calls selectStore, with -1, while the stop-list request below
            // is made only when a real store id is present.
            val dbStoreId = it?.storeId ?: -1L
            dataLayer.selectStore(dbStoreId)
            if (storeId != null) {
                networkLayer.getStoppedProducts(storeId).addCallback { productsList ->
                    val products: Set<Long> = productsList?.toSet() ?: emptySet()
                    updateCurrentStopList(products)
                    // Runs in the network callback, after the stop list has been replaced, and
                    // sets the city's minimum delivery sum from these conditions or 0.
                    AppActivity.currentCity?.minDeliveryCart = it?.orderMinPrice ?: 0f
                }
            }
        }.launchIn(coroutineScope)
    }

    override var deliveryConditions = _deliveryConditions

    /**
     * With SharingStarted.Lazily this holds emptyList until its first collector subscribes, and
     * calculate reads its value directly.
     */
    override val currentCartContent = productInCartRepo.allProductsFlow.stateIn(coroutineScope, SharingStarted.Lazily, emptyList())
    override val orderedCount = productInCartRepo.count.stateIn(coroutineScope, SharingStarted.Lazily, 0).apply {
        onEach {
            // An empty cart sets the maximum to 0, and the collector on _maxCutleryFlow then
            // lowers the current cutlery count to 0.
            if (it == 0) {
                updateFlowValue(_maxCutleryFlow, 0)
            }
        }.launchIn(coroutineScope)
    }

    override val currentStopList = mutableSetOf<Long>()

    override fun addNewStoppedProducts(ids: List<Long>?) {
        if (ids != null) {
            // Adds to the existing set without removing anything, unlike updateCurrentStopList,
            // which replaces it.
            currentStopList.addAll(ids)
        }
    }

    /**
     * Ids added locally survive only if the server still lists them, and ids new in stopList are
     * added. For example, {1, 2} with stopList {2, 3} becomes {2, 3}.
     */
    override fun updateCurrentStopList(stopList: Set<Long>) {
        // Replaces the stop list with the products in the given stop list
        val stillStopped = stopList.toSet()
        currentStopList.clear()
        currentStopList.addAll(stillStopped)
    }

    // Number of cart requests that have not been answered yet
    @Volatile
    override var isDirty = 0
        /**
         * Changed only through checkDirty, checkClean and clearCart.
         */
        private set

    /**
     * Fingerprint of the server-driven cart values; compareCart compares it before and after a
     * reply to decide whether to post shoppingCartChanged.
     */
    override fun hashCode(): Int = hashValue(
        cartContentCost.value,
        currentCartContent.value,
        orderedCount.value,
        specialOffers.value,
        promocodeResult
    )
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ShoppingCart
        if (cartContentCost != other.cartContentCost) return false
        if (currentCartContent != other.currentCartContent) return false
        if (orderedCount != other.orderedCount) return false
        if (specialOffers != other.specialOffers) return false
        if (promocodeResult != other.promocodeResult) return false
        return true
    }

    override fun clearDb() {
        clearCart()
        setCartTarget(null)
    }

    override fun clearCart() {
        // Resets the pending-request counter to zero, so answers still outstanding are ignored by
        // checkClean's zero guard and post no up-to-date notice.
        isDirty = 0
        dataLayer.deselectGifts()
        updateFlowValue(_specialOffers, mutableListOf())
        updateFlowValue(_cartContentCost, BigDecimal.ZERO)
        orderDate = null
        mPromoCodeChecker.clearPromoCode()
    }

    private fun compareCart(initialHash: Int) {
        if (initialHash != hashCode()) {
            NotificationCenter.post(NotificationCenter.shoppingCartChanged, null)
        }
    }

    override fun calculate() {
        // The promo UI result is reset before the request, so a shown promo result is replaced
        // once the checker reports again.
        _uiPromoCodeResult.value = UiPromoCodeResult.Cleared
        coroutineScope.launch {
            val curProducts = currentCartContent.value
            // With no products and no promo code no request is sent and isDirty is untouched; only
            // the offers are emptied.
            if (curProducts.isEmpty() && mPromoCodeChecker.promoCode.isNullOrEmpty()) {
                updateFlowValue(_specialOffers, mutableListOf())
                return@launch
            }
            val phone = dataLayer.getUserPhone()
            val products = ProductForOrder.fromProductList(curProducts)
            val promoCode = mPromoCodeChecker.promoCode
            val update = selectedProductsInOffers
            val declined = declinedOfferIds
            // The order date, if set, is sent in the yyyy-MM-dd HH:mm:ss pattern of mDateParser.
            val dateString = orderDate?.let { mDateParser.format(it.time) }
            val response = networkLayer.calculate(phone, products, promoCode, update, declined, dateString)
            // Counted before the call is invoked; the error path below decrements, while a
            // successful calculation decrements inside processCalculatedOrder.
            checkDirty()
            networkLayer.invokeCall(response) {
                it.process { order, error ->
                    if (error != null) {
                        checkClean()
                    }
                    (error as? ShoppingCartProcessError)?.let {
                        processShoppingCartError(it)
                    } ?: order?.let { processSuccessData(it.data) }
                }
            }
        }
    }

    override fun deliveryCheck(location: Location, orderSum: Float, items: List<Long>) {
        checkDirty()
        val productsInCart = currentCartContent.value.map { it.id }
        // Offer products come from the active selections and gifts from personal gifts that have a
        // positive countInCart, so the server checks everything the order would contain.
        val productsInOffers = selectedProductsInOffers.flatMap { it.gifts }.map { it.productId }
        val giftsInCart = userInfo.personalGifts.value
            .filter { (it.gift?.countInCart ?: 0) > 0 }
            .mapNotNull { it.gift?.id }
        val productsList = (productsInCart + productsInOffers + giftsInCart)
        networkLayer.deliveryCheck(location, orderSum, productsList).also {
            networkLayer.invokeCall(it) {
                it.process { order, error ->
                    checkClean()
                    (error as? ShoppingCartProcessError)?.let {
                        processShoppingCartError(it)
                    } ?: order?.let { processSuccessData(it.data) }
                }
            }
        }
    }

    private fun <T> updateFlowValue(flow: MutableStateFlow<T>, value: T) {
        // All writes made through this helper are handed to Dispatching.onUiThread, including
        // those made from IO callbacks.
        Dispatching.onUiThread {
            flow.value = value
        }
    }

    private fun processCalculatedOrder(order: OrderCalculated?) {
        if (order == null) {
            // A reply without an order still answers a calculate, so the counter is decremented
            // here.
            checkClean()
            return
        }
        val initialHash = hashCode()
        // Converting through toString keeps the short decimal form: a total of 0.1f becomes 0.1
        // rather than the long binary expansion that BigDecimal of the float would produce.
        updateFlowValue(_cartContentCost, BigDecimal(order.total.toString()))
        updateFlowValue(_maxCutleryFlow, order.maxCutlery ?: 0)
        val discount = order.phoneBonuses.discount
        // The discount is written and re-emitted only when it changed, avoiding redundant
        // preference writes.
        if (discount != prefs.phoneDiscount) {
            prefs.phoneDiscount = discount
            updateDiscount()
        }
        val personalGifts = order.phoneBonuses.personalGifts.filterNotNull().map { ProductGift.fromApi(it) }
        mPromoCodeChecker.processPromoForOrder(order)
        // With no items in the answer, prices and offers are left as they are; only the hash check
        // and counter update run.
        if (order.items.isEmpty()) {
            compareCart(initialHash)
            checkClean()
            return
        }
        val updatedProducts = mutableListOf<ProductInCart>()
        dataLayer.getCartContentSingle { contentInCart ->
            val orderItems = order.items
            contentInCart.forEach { cart ->
                val cartId = cart.productId
                // A cart row matches a calculated item only if both the product id and the
                // topping-count map are equal, so the same product with different toppings is
                // priced separately.
                val cartToppings = cart.toppingWithCountHashMap()
                orderItems.find {
                    it.productId == cartId
                            && it.toppingsIdsWithCount == cartToppings
                }?.let { calculated ->
                    if (calculated.fullPrice != cart.price) {
                        // For example, fullPrice 450 with priceOld 0 and priceOrig 500 sets price
                        // to 450 and priceOld to 500; rows whose price already matches are not
                        // written back.
                        val old = calculated.priceOld.takeIf { it != 0f } ?: calculated.priceOrig
                        cart.price = calculated.fullPrice
                        cart.priceOld = old
                        updatedProducts.add(cart)
                    }
                }
            }
            dataLayer.updateCartContent(updatedProducts)
        }
        val oldOffers = _specialOffers.value
        // Server offers are keyed by id so old offers can be matched and removed; whatever remains
        // is new.
        val newOfferList = order.specialOffers.map { CartOffer.createFromApi(it) }.associateBy { it.id }.toMutableMap()
        val newOffers = mutableListOf<CartOffer>()
        // Offers already shown keep their position and local state through updatePromoIfNeeded;
        // for example, old [A, B] with server [B, C] yields [B updated, C], and A is dropped.
        oldOffers.forEach {
            newOfferList.remove(it.id)?.let { apiOffer ->
                newOffers.add(it.updatePromoIfNeeded(apiOffer))
            }
        }
        newOffers.addAll(newOfferList.values)
        val productsInOffers = newOffers.flatMap { it.getProductIds() }
        // Wrapped in a Runnable so it runs only after product references are attached, either in
        // the data-layer callback or immediately when no offer has products.
        val updateOffers = Runnable {
            dataLayer.updateUserGifts(personalGifts)
            compareCart(initialHash)
            updateFlowValue(_specialOffers, newOffers.toMutableList())
            // A false comparison means the merged offers differ and the server must price them
            // again; a null result is treated like equality and goes to the delivery branch.
            if (CartOffer.compareLists(oldOffers, newOffers) == false) {
                calculate()
            } else {
                val target = _cartTargetFlow.value as? CartTarget.Delivery
                val address = target?.address
                val location = address?.location
                // Delivery is checked only for a Delivery target with a located address and a
                // positive total, for example not for pickup or a zero-sum cart.
                if (address != null && location != null && order.total > 0F) {
                    deliveryCheck(location, order.total, currentCartContent.value.map { it.id })
                }
            }
            // Runs after any follow-up calculate or deliveryCheck has already incremented the
            // counter, so the count does not reach zero between the two requests.
            checkClean()
        }
        if (productsInOffers.isNotEmpty()) {
            dataLayer.getProductsInIdList(productsInOffers) {
                val prods = it?.associateBy { it.id } ?: emptyMap()
                newOffers.forEach {
                    it.setProductReferences(prods)
                }
                updateOffers.run()
            }
        } else {
            updateOffers.run()
        }
    }

    private fun processShoppingCartError(error: ShoppingCartProcessError) {
        Dispatching.onUiThread {
            when (error) {
                is OrderDeliveryNotAvailable, is OrderNotFoundProduct, is OrderPickupNotAvailable -> {
                    // Each of the three error types carries its own stoppedProducts; the first
                    // non-null one found is added to the stop list.
                    var products = (error as? OrderDeliveryNotAvailable)?.stoppedProducts
                    if (products == null) {
                        products = (error as? OrderNotFoundProduct)?.stoppedProducts
                        if (products == null) {
                            products = (error as? OrderPickupNotAvailable)?.stoppedProducts
                        }
                    }
                    addNewStoppedProducts(products)
                }
                else -> {}
            }
            // Every ShoppingCartProcessError, including the types matched by the empty branch,
            // resets delivery conditions.
            updateFlowValue(_deliveryConditions, null)
        }
    }

    private fun processSuccessData(data: OrderBaseResponse.Data?) {
        when (data) {
            // A null payload is grouped with delivery data, so it also clears the delivery
            // conditions.
            null, is DeliveryCheckResponse.Data -> {
                updateFlowValue(_deliveryConditions, (data as? DeliveryCheckResponse.Data)?.delivery)
            }
            is CalculateResponse.Data -> {
                processCalculatedOrder(data.order)
            }
        }
    }

    @Synchronized
    private fun checkDirty() {
        isDirty += 1
    }

    @Synchronized
    private fun checkClean() {
        // The zero guard keeps late or duplicate answers from driving the counter below zero.
        if (isDirty == 0) return
        isDirty -= 1
        if (isDirty == 0) {
            NotificationCenter.post(NotificationCenter.shoppingCartUpToDate, null)
        }
    }

    override fun createOrder(
        user: User,
        changeFrom: Int?,
        paymentType: String,
        comment: String,
        onSuccess: (OrderResponse.Order?) -> Unit
    ) {
        val userPhone = user.phone
        val orderType = prefs.orderType.rawValue
        // The cast yields null for any target other than Delivery, which leaves addressDescription
        // null and makes the method return before any request.
        val cartTarget = _cartTargetFlow.value as? CartTarget.Delivery
        val address = cartTarget?.address
        val addressDescription = address?.addressDescription
        val location = address?.location
        val street = address?.street.orEmpty()
        val house = address?.house.orEmpty()
        // A non-numeric entrance string becomes null rather than failing the order.
        val entrance = address?.entrance?.toIntOrNull()
        val apartment = address?.apartment.orEmpty()
        val floor = address?.floor
        val currentCutlery = currentCutlery.value
        val orderTime = orderDate?.let { mDateParser.format(it.time) }

        // Returning here never calls onSuccess, so callers get no callback when phone, address
        // description or location is missing.
        if (userPhone == null || addressDescription == null || location == null) {
            return
        }
        networkLayer.newOrder(
            orderType,
            AppActivity.currentCity,
            null,
            userPhone,
            user.email.orEmpty(),
            user.name.orEmpty(),
            addressDescription,
            location,
            street,
            house,
            "",
            entrance,
            apartment,
            floor,
            currentCutlery,
            changeFrom,
            paymentType,
            ProductForOrder.fromProductList(currentCartContent.value),
            orderTime,
            promocodeResult?.code,
            selectedProductsInOffers,
            declinedOfferIds,
            null,
            comment,
            prefs.getToken(),
            ApplicationProvider.appDic.userInfo.personalGifts.value
        ).also {
            networkLayer.invokeCall(it) {
                // onSuccess runs on the UI thread only when there is no ShoppingCartProcessError
                // and a result exists, and the order it receives may still be null.
                it?.process { orderResult, error ->
                    Dispatching.onUiThread {
                        (error as? ShoppingCartProcessError)?.let {
                            processShoppingCartError(it)
                        } ?: orderResult?.let {
                            onSuccess(orderResult.data?.order)
                        }
                    }
                }
            }
        }
    }

    override fun requestOnlinePayment(orderHash: String, onSuccess: (OnlinePaymentData) -> Unit) {
        // The fixed success URL is sent with the order hash so the returned payment data points
        // back to it.
        val paymentSuccessUrl = PaymentOnlineViewModel.SUCCESS_URL
        networkLayer.getOnlinePaymentURL(orderHash, paymentSuccessUrl).also {
            networkLayer.invokeCall(it) {
                it.process { paymentUrl, error ->
                    Dispatching.onUiThread {
                        (error as? ShoppingCartProcessError)?.let {
                            processShoppingCartError(it)
                        } ?: paymentUrl?.let {
                            onSuccess(paymentUrl)
                        }
                    }
                }
            }
        }
    }

    override fun requestLastOrder(orderHash: String, onSuccess: (Order) -> Unit) {
        networkLayer.getSingleOrder(orderHash).also {
            networkLayer.invokeCall(it) {
                it.process { order, error ->
                    Dispatching.onUiThread {
                        (error as? ShoppingCartProcessError)?.let {
                            processShoppingCartError(it)
                        } ?: order?.let {
                            // An order is delivered only when no ShoppingCartProcessError
                            // occurred, and an error of that type also clears the delivery
                            // conditions.
                            onSuccess(order)
                        }
                    }
                }
            }
        }
    }

    /**
     * The companion hands the private constructor to SingletonHolder, which is why the class is
     * created only through it.
     */
    companion object : SingletonHolder<ShoppingCart, Context>(::ShoppingCart) {
        /**
         * The pattern gives 24-hour time with seconds, used for both the calculate date and the
         * order time.
         */
        private const val DATE_TIME_FORMATTER = "yyyy-MM-dd HH:mm:ss"
    }

    /**
     * Initialised after the other properties, but it is read only inside methods, so the
     * declaration order does not matter here; it uses the app locale from the localization
     * service.
     */
    private val mDateParser =
        SimpleDateFormat(DATE_TIME_FORMATTER, ApplicationProvider.appDic.localization.getAppLocale())
}
