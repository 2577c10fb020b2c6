/*
 * Runs the checkout screen: it gathers the contact, address or pickup store, date and time,
 * cutlery count and payment type, then sends the order and moves the user on to payment or to the
 * post-order screen. Most state lives in the shared shopping cart reached through `dic`, including
 * the cart target, delivery conditions, total price and the saved date string, and in `prefs`,
 * which holds the order type. Network calls go through `netLayer`, and their results return
 * through `cartCallbackProcessor` into `processCartData`, which routes them by response type. A
 * delivery check runs only after both the cart total and an address have arrived, and it geocodes
 * the typed address first. After an order is accepted, the checked payment radio picks the next
 * step: the Google Pay sheet, an online card page, or simply loading the finished order.
 */
package ru.zalririx.mafia.ui.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import org.json.JSONObject
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.SuggestAddressAdapter
import ru.zalririx.mafia.db.DBSubscriberActivity
import ru.zalririx.mafia.di.DIContainer
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.shoppingcart.ShoppingCartInterface
import ru.zalririx.mafia.enums.AddressesListCaller
import ru.zalririx.mafia.enums.OrderType
import ru.zalririx.mafia.enums.PaymentStatus
import ru.zalririx.mafia.enums.PaymentType
import ru.zalririx.mafia.extensions.DateUtil
import ru.zalririx.mafia.extensions.addingTimeInterval
import ru.zalririx.mafia.extensions.endOfDay
import ru.zalririx.mafia.extensions.setUpFragmentResultListener
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.invokeHelper
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.network.domain.OnlinePaymentData
import ru.zalririx.mafia.network.model.AddressSuggestion
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.DeliveryConditions
import ru.zalririx.mafia.network.model.GeoObject
import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.network.model.maxPickUpDate
import ru.zalririx.mafia.network.model.minPickUpDate
import ru.zalririx.mafia.network.response.CalculateResponse
import ru.zalririx.mafia.network.response.DeliveryCheckResponse
import ru.zalririx.mafia.network.response.OrderBaseResponse
import ru.zalririx.mafia.network.response.OrderResponse
import ru.zalririx.mafia.ui.CartCallbackProcessor
import ru.zalririx.mafia.ui.PromoCodeRequester
import ru.zalririx.mafia.ui.activities.AuthorizeActivity
import ru.zalririx.mafia.ui.activities.MainActivity
import ru.zalririx.mafia.ui.activities.PostOrderActivity
import ru.zalririx.mafia.ui.commonviews.OnFragmentResultListener
import ru.zalririx.mafia.ui.dialogs.FragmentResult
import ru.zalririx.mafia.ui.dialogs.GeneralDialogV2
import ru.zalririx.mafia.ui.dialogs.OrderConditionsDialog
import ru.zalririx.mafia.ui.dialogs.StopListDialog
import ru.zalririx.mafia.ui.routing.DeliveryAddressListContract
import ru.zalririx.mafia.ui.routing.MapsActivityContract
import ru.zalririx.mafia.ui.routing.PaymentContract
import ru.zalririx.mafia.ui.usecases.CheckoutUseCase
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.GooglePay
import ru.zalririx.mafia.util.InputChecker
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.weak
import ru.zalririx.mafia.util.textwatcher.UITextWatcher
import ru.zalririx.mafia.util.textwatcher.UniversalTextWatcher
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the delegate for the checkout use case, the cart callback processor and the date/time
 * picker, so their results come back through the override methods below.
 */
class OrderActivity : DBSubscriberActivity(), OnDateTimeOrderPicker, CheckoutUseCase.Delegate,
    CartCallbackProcessor.Delegate, InputChecker {

    /**
     * Last delivery conditions this screen has seen. The observer in setupObserver compares the
     * old and new avgDeliveryTime to decide whether the chosen date needs revalidating.
     */
    private var deliveryConditions: DeliveryConditions? = null
    /**
     * Taken from the conditions' deliveryPrice, or 0 when there are none. It is added to totalCost
     * for the shown total.
     */
    private var deliveryCost = 0f
    private var totalCost = 0f
    /**
     * Upper bound for the cutlery counter. It is recomputed by getMaxCutlery on every cart content
     * emission.
     */
    private var maxCutlery = 1
    private var progressBar: View? = null
    private var nameTIL: TextInputLayout? = null
    private var phoneTIL: TextInputLayout? = null
    private var streetTIL: TextInputLayout? = null
    private var nameInput: EditText? = null
    private var phoneInput: EditText? = null
    private var entrance: EditText? = null
    private var apartment: EditText? = null
    private var floorEditText: EditText? = null
    private var selfCateringInput: EditText? = null
    private var comment: EditText? = null
    private var dayPickerBtn: MaterialButton? = null
    private var timePickerBtn: MaterialButton? = null
    private var time: TextView? = null
    private var deliveryTimeSelector: RadioGroup? = null
    private var deliveryDetails: View? = null
    private var selfCateringContainer: View? = null
    private var chooseAddressOnMap: View? = null
    internal var addressTextView: AutoCompleteTextView? = null
    private var placeOrderButton: View? = null
    private var dateTimeSelfCatering: TextView? = null
    private var paymentTypeContainer: View? = null
    private var paymentTypeSelector: RadioGroup? = null
    private var cashCourier: View? = null
    private var cardCourier: View? = null
    private var cardOnline: View? = null
    private var googlePay: View? = null
    private var deliveryCostContainer: View? = null
    private var cutleryQty: TextView? = null
    private var deliveryCostView: TextView? = null
    private var totalCostView: TextView? = null
    private var changeFromContainer: View? = null
    private var changeFromTIL: TextInputLayout? = null
    private var changeFrom: TextView? = null
    private var dateTimeBtnsContainer: LinearLayout? = null
    private var universalTextWatcher: UniversalTextWatcher? = null
    /**
     * Minimum lead time from now to the earliest allowed date, in milliseconds. Set by
     * updateTimeShiftMs and read by date validation and by the picker bounds.
     */
    private var timeShiftMs = 0L
    private var selectedStore: Store? = null
    /**
     * Product ids plus gift product ids sent with a delivery check. It stays null until the first
     * cart emission, and delivery checks are skipped while it is null.
     */
    private var cartContentIds: ArrayList<Long>? = null
    private var googlePayClient: PaymentsClient? = null
    /**
     * Set asynchronously by the isReadyToPay task in initGooglePay. PaymentType.update uses it to
     * decide whether the Google Pay option is offered.
     */
    private var googlePayAvailable = false
    /**
     * Gateway merchant id fetched per order by updateGooglePayId. openGooglePayDialog does nothing
     * while it is null.
     */
    private var mMerchantId: String? = null
    /**
     * Hash of the order waiting for Google Pay. updateGooglePayId opens the sheet only when its
     * hash matches this value, and handleGooglePayPaymentSuccess sends the token against it.
     */
    private var orderHashForGooglePay: String? = null
    /**
     * Set to COMPLETE only after the online card page reports success, then passed to
     * PostOrderActivity.
     */
    private var paymentStatus: PaymentStatus? = null
    private var cartContent: List<Product>? = null
    private var user: User? = null
    private var menuCategories: List<MenuCategory>? = null
    private var giftsSelected: ArrayList<GiftSelected>? = null
    private var giftsDeclined: ArrayList<Long>? = null
    private var suggestAdapter: SuggestAddressAdapter? = null
    private var suggestionList: ArrayList<AddressSuggestion> = ArrayList()
    /**
     * Set once a cart target exists at start-up. Together with orderSumLoaded it gates
     * checkDeliveryIfPossible.
     */
    private var addressLoaded = false
    private var orderSumLoaded = false

    internal val netLayer get() = dic.networkLayer.netInvoker
    private val dataLayer get() = dic.dataLayer
    private val prefs get() = dic.prefManager

    /**
     * Coordinates of the delivery address from the last geocode or map pick. processOrder reuses
     * them to skip geocoding, and they are set back to null when order data fails validation.
     */
    private var addressLatLon: Location? = null

    private var dateTimePicker: DateTimeOrderPickerInterface? = null

    /**
     * Chosen delivery or pickup time. Null means as soon as possible.
     */
    private var deliveryDate: Calendar? = null
    /**
     * Reads and writes go straight to the shared shopping cart, so this activity keeps no copy of
     * the target.
     */
    private var cartTarget: ShoppingCartInterface.CartTarget?
        get() = dic.shoppingCart.cartTarget
        set(value) {
            dic.shoppingCart.cartTarget = value
        }

    internal var currentCity: City? = null
    /**
     * Held through the weak() delegate. It is set at the end of onCreate and cleared in onDestroy.
     */
    private var weakThis: OrderActivity? by weak()

    /**
     * Receives the responses of each network call made with addCallback here and hands them back
     * to this activity's delegate methods, such as processCartData and onShoppingCartError.
     */
    internal val cartCallbackProcessor = CartCallbackProcessor(this)

    private val dic: DIContainerInterface by lazy { DIContainer }

    /**
     * Sends the coordinates, goods total and cart ids for a delivery check. The response travels
     * through cartCallbackProcessor into processCartData, where it ends in processPaymentTypes.
     */
    private fun deliveryCheck(
        addressLatLon: Location,
        totalCost: Float,
        cartContentIds: ArrayList<Long>,
    ) {
        netLayer.invokeCall(
            netLayer.deliveryCheck(
                addressLatLon, totalCost, cartContentIds
            )
        ) { addCallback(it, cartCallbackProcessor, this) }
    }

    /**
     * The order of setup matters: intent extras are read before initUi binds the views, and every
     * later init step writes into those bound views. setupObserver comes last, so LiveData
     * emissions find the views and fields ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)

        // The typed getParcelable overload exists only from API 33, so older devices use the
        // untyped call.
        currentCity = if (intent != null && intent.extras != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras!!.getParcelable(
                    CURRENT_CITY, City::class.java
                )
            } else {
                intent.extras!!.getParcelable(CURRENT_CITY)
            }
        } else null

        giftsSelected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.extras?.getParcelableArrayList(GIFTS_SELECTED, GiftSelected::class.java)
        } else {
            intent?.extras?.getParcelableArrayList(GIFTS_SELECTED)
        }

        // `as?` gives null when the extra is missing or not an ArrayList. The element type isn't
        // checked, which is why the unchecked-cast warning is suppressed.
        @Suppress("UNCHECKED_CAST")
        giftsDeclined = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.extras?.getSerializable(
                GIFTS_DECLINED, ArrayList::class.java
            ) as? ArrayList<Long>
        } else {
            intent?.extras?.getSerializable(GIFTS_DECLINED) as? ArrayList<Long>
        }

        initUi()
        initAutoComplete()
        switchOrderType(prefs.orderType)
        // The cutlery counter starts at 1 no matter what the cart holds. The maxCutlery cap is
        // only applied on increments.
        cutleryQty?.text = "1"
        cutleryQty?.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        initInputFields()
        initDateTimeButtons()
        initGooglePay()

        fillAddress()

        comment?.setText(prefs.orderComment)
        weakThis = this

        currentCity?.let {
            // For cash-only cities, cash-only conditions are built for the store id already in the
            // cart. They are applied to the payment selector and the product list is refreshed
            // before the conditions are pushed into the shared cart.
            if (it.onlyCash == true) {
                val deliveryConditions: DeliveryConditions = DeliveryConditions.getForCityOnlyCash(
                    dic.shoppingCart.deliveryConditions.value?.storeId
                )
                processPaymentTypes(deliveryConditions)
                invokeHelper(netLayer.products, this) { productLoad ->
                    checkoutUseCase.processProductLoad(productLoad)
                }
                dic.shoppingCart.updateDeliveryConditions(deliveryConditions)
            }
        }

        // A target already stored in the cart counts as a loaded address, so the delivery check
        // can run as soon as the total price arrives.
        if (cartTarget != null) {
            addressLoaded = true
            fillAddress()
            checkDeliveryIfPossible()
        }

        setupObserver()
    }

    /**
     * The date is revalidated each time the screen becomes visible, because the earliest allowed
     * time moves forward while the screen is in the background. Promo delegates are attached here
     * and removed in onStop.
     */
    override fun onStart() {
        super.onStart()
        revalidateDate()
        dic.shoppingCart.promocodeChecker?.setDelegates(promoRequester, null)
        // A name edit updates the in-memory user, the local database and the server, then reruns
        // the delivery check, because checkFields needs a non-empty name.
        subscribeField(nameInput) { text -> user?.name = text; dataLayer.updateUser(user); netLayer.updateUser(user); checkDeliveryIfPossible() }
        subscribeField(comment) { text -> prefs.orderComment = text }
    }

    override fun setupFragmentResultListener() {
        super.setupFragmentResultListener()
        this.setUpFragmentResultListener("promocode_dialog_request")
        this.setUpFragmentResultListener("stop_dialog_request")
    }

    /**
     * Handles results from the stop-list, promo code, address and online card dialogs. The request
     * key says which dialog answered.
     */
    override fun onFragmentResultListener(
        requestKey: String, result: FragmentResult, userData: Bundle?,
    ) {
        super.onFragmentResultListener(requestKey, result, userData)
        when (requestKey) {
            "stop_dialog_request" -> {
                // Stop-list dialog: Ok removes the stopped items and returns to the cart. Cancel
                // returns to menu category menuId so the user can replace them. menuId is 0 when
                // no user data came back.
                val ids = userData?.getIntegerArrayList("stopped_products_output")?.map { it.toLong() }
                val menuId = userData?.getInt("menu_id") ?: 0
                if (result is FragmentResult.Ok) {
                    removeFromCartStoppedProducts(ids)
                } else if (result is FragmentResult.Cancel) {
                    replaceStoppedProducts(menuId, ids)
                }
            }
            "promocode_dialog_request" -> {
                if (userData?.getBoolean("needs_auth_output") == true) {
                    AuthorizeActivity.showIfNeeded(this,
                        user?.phone, MainActivity.currentCity)
                }
            }
            "choose_order_address_dialog_request" -> {
                if (result is FragmentResult.Ok && userData != null) {
                    // The chosen address string is only logged by changeDeliveryAddress. The new
                    // address actually comes from the maps screen that it opens.
                    userData.getString("address_output")?.let { changeDeliveryAddress(it) }
                }
            }
            "card_online_request" -> {
                val paymentUrl = userData?.getString("url_output", "")
                val orderHash = userData?.getString("order_hash_output", "")
                // The payment page opens only when both the URL and the order hash are non-empty.
                // Otherwise the result is dropped.
                if (result is FragmentResult.Ok && !paymentUrl.isNullOrEmpty() && !orderHash.isNullOrEmpty()) {
                    showPaymentActivity(paymentUrl, orderHash)
                }
            }
        }
    }

    /**
     * The Google Pay sheet is started through AutoResolveHelper with
     * LOAD_PAYMENT_DATA_REQUEST_CODE, so its outcome arrives here rather than through an activity
     * result launcher. A cancelled sheet matches neither branch and is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            LOAD_PAYMENT_DATA_REQUEST_CODE -> when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let { PaymentData.getFromIntent(it)?.let { it1 -> handleGooglePayPaymentSuccess(it1) } }
                }

                AutoResolveHelper.RESULT_ERROR -> {
                    AutoResolveHelper.getStatusFromIntent(data)
                        ?.let { handleGooglePayPaymentError(it) }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_oder, menu)
        // The saved-address item is shown only for delivery orders.
        menu.findItem(R.id.chooseDeliveryAddress)?.isVisible = prefs.orderType == OrderType.DELIVERY
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.chooseDeliveryAddress) {
            deliveryAddressListLauncher.launch(
                DeliveryAddressListContract.DeliveryAddressInput(
                    caller = AddressesListCaller.ORDER_ACTIVITY
                )
            )
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Each subscription is disposed in onStop. When the selected store loads, the "not earlier
     * than" pickup label takes the store's cooking time, and switchOrderType runs again so the
     * pickup address field is filled.
     */
    override fun restartLoaders() {
        disposeOnStop(
            dataLayer.getMenuCategories {
                menuCategories = it
            }
        )
        disposeOnStop(dataLayer.getUser { user -> processUserProfile(user) })
        disposeOnStop(
            dataLayer.getSelectedStore {
                selectedStore = it
                dateTimeSelfCatering?.text = String.format(
                    Locale.getDefault(), getString(R.string.not_earlier_formatter),
                    AppUtils.formatCookingTime(selectedStore?.cookingTime)
                )
                switchOrderType(prefs.orderType)
            }
        )
    }

    override fun onStop() {
        super.onStop()
        dic.shoppingCart.promocodeChecker?.removeDelegates(promoRequester, null)
    }

    /**
     * weakThis is cleared before super.onDestroy, so nothing reaches this activity through that
     * reference during or after teardown.
     */
    override fun onDestroy() {
        weakThis = null
        super.onDestroy()
    }

    /**
     * Connects the screen to three shared-cart LiveData values: delivery conditions, total price
     * and cart content.
     */
    private fun setupObserver() {
        dic.shoppingCart.deliveryConditions.observe(this) {
            val comparisonStart = deliveryConditions?.avgDeliveryTime
            val comparisonEnd = it?.avgDeliveryTime
            deliveryConditions = it
            switchOrderType(prefs.orderType)
            // The date is revalidated only when the delivery time changes, because that changes
            // timeShiftMs. For example, going from 40 to 60 minutes makes a time 45 minutes ahead
            // invalid, so it is reset with a toast.
            if (comparisonStart != comparisonEnd) {
                revalidateDate()
            }
        }

        dic.shoppingCart.totalPrice.observe(this) {
            // A total-price emission marks the sum as loaded, which is one of the two gates of
            // checkDeliveryIfPossible. A null price counts as 0.
            orderSumLoaded = true
            updateTotalCost(it?.toFloat() ?: 0f)
            checkDeliveryIfPossible()
        }
        dic.shoppingCart.currentCartContent.observe(this) {
            cartContent = it
            maxCutlery = getMaxCutlery()

            // The id list is rebuilt from scratch on every cart emission. It takes the gift
            // products from giftsSelected as it stands at that moment.
            cartContentIds = arrayListOf()
            it?.let {
                for (product in it) {
                    cartContentIds?.add(product.id)
                }
            }
            giftsSelected?.forEach {
                it.gifts.forEach {
                    cartContentIds?.add(it.productId)
                }
            }
        }
    }

    /**
     * Finds every view once. The day and time buttons are looked up inside their container, so
     * they stay null if that container is missing.
     */
    private fun bindViews() {
        progressBar = findViewById(R.id.blocking_progress_bar)
        dateTimeBtnsContainer = findViewById(R.id.dateTimeButtonsDelivery)
        dayPickerBtn = dateTimeBtnsContainer?.findViewById(R.id.btnDay)
        timePickerBtn = dateTimeBtnsContainer?.findViewById(R.id.btnTime)
        nameTIL = findViewById(R.id.nameTIL)
        phoneTIL = findViewById(R.id.phoneTIL)
        streetTIL = findViewById(R.id.streetTIL)
        selfCateringContainer = findViewById(R.id.selfCateringContainer)
        nameInput = findViewById(R.id.nameInput)
        phoneInput = findViewById(R.id.phoneInput)
        deliveryDetails = findViewById(R.id.deliveryDetails)
        chooseAddressOnMap = findViewById(R.id.chooseAddressOnMap)
        entrance = findViewById(R.id.entrance)
        apartment = findViewById(R.id.apartment)
        floorEditText = findViewById(R.id.floor_edit_text)
        selfCateringInput = findViewById(R.id.selfCateringInput)
        addressTextView = findViewById(R.id.address)
        placeOrderButton = findViewById(R.id.placeOrder)
        time = findViewById(R.id.time)
        deliveryTimeSelector = findViewById(R.id.deliveryTimeSelector)
        dateTimeSelfCatering = findViewById(R.id.dateTimeSelfCatering)
        paymentTypeContainer = findViewById(R.id.paymentTypeContainer)
        paymentTypeSelector = findViewById(R.id.paymentTypeSelector)
        cashCourier = findViewById(R.id.cashCourier)
        cardCourier = findViewById(R.id.cardCourier)
        cardOnline = findViewById(R.id.cardOnline)
        googlePay = findViewById(R.id.googlePay)
        cutleryQty = findViewById(R.id.countInCart)
        comment = findViewById(R.id.comment)
        deliveryCostContainer = findViewById(R.id.deliveryCostContainer)
        deliveryCostView = findViewById(R.id.deliveryCostView)
        totalCostView = findViewById(R.id.totalCostView)
        changeFromContainer = findViewById(R.id.changeFromContainer)
        changeFromTIL = findViewById(R.id.changeFromTIL)
        changeFrom = findViewById(R.id.changeFrom)
    }

    private fun initUi() {
        bindViews()
        // The phone field is read-only. It is filled only from the user profile in
        // processUserProfile.
        AppUtils.disableEditText(phoneInput)
        nameInput?.filters = arrayOf(getNameFilter())
        nameInput?.inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        chooseAddressOnMap?.setOnClickListener(this::navigateToMapActivityAction)
        findViewById<View?>(R.id.minus)?.setOnClickListener(this::decrementCutleryAction)
        findViewById<View?>(R.id.plus)?.setOnClickListener(this::incrementCutleryAction)
        placeOrderButton?.setOnClickListener(this::placeOrderAction)
        selfCateringContainer?.setOnClickListener { showDeliveryDialog(it) }
        selfCateringInput?.setOnClickListener { showDeliveryDialog(it) }
        // The change-from field is visible only while cash to the courier is checked, and
        // processGeoCodingCompleted reads it only for delivery orders.
        paymentTypeSelector?.setOnCheckedChangeListener { _, checkedId ->
            changeFromContainer?.visibility =
            when (PaymentType.getRawValue(checkedId)) {
                PaymentType.CASH_COURIER.rawValue -> View.VISIBLE
                else -> View.GONE
            }
        }
        dayPickerBtn?.setOnClickListener(this::showDatePicker)
        timePickerBtn?.setOnClickListener(this::showTimePicker)
    }

    /**
     * Falls back to a new View when nothing has focus, so there is always a view to take the
     * window token from.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    }


    private val checkoutUseCase = CheckoutUseCase(this)

    /**
     * Applies conditions from a delivery check, or the cash-only conditions built in onCreate.
     * Null conditions mean a delivery cost of 0 and a hidden payment section. For example, a
     * deliveryPrice of 150 with a totalCost of 1200 shows 1350. Pushing the conditions into the
     * shared cart also fires the observer in setupObserver.
     */
    private fun processPaymentTypes(deliveryConditions: DeliveryConditions?) {
        dic.shoppingCart.updateDeliveryConditions(deliveryConditions)
        invokeHelper(netLayer.products, this@OrderActivity) { productLoad ->
            checkoutUseCase.processProductLoad(productLoad)
        }

        deliveryCost = deliveryConditions?.deliveryPrice ?: 0f
        deliveryCostView?.text = AppUtils.formatPrice(deliveryCost, this@OrderActivity)
        totalCostView?.text =
            AppUtils.formatPrice(deliveryCost + totalCost, this@OrderActivity)
        this@OrderActivity.deliveryConditions = deliveryConditions
        PaymentType.update(
            conditions = deliveryConditions,
            paymentTypeSelector = paymentTypeSelector,
            cashCourier = cashCourier,
            cardCourier = cardCourier,
            cardOnline = cardOnline,
            googlePay = googlePay,
            googlePayAvailable = googlePayAvailable
        )
        paymentTypeContainer?.visibility = if (deliveryConditions != null) {
            View.VISIBLE
        } else View.GONE
    }

    /**
     * Only a Delivery target fills the address fields. The floor field is written only when the
     * stored floor is not null, so an old floor value stays otherwise.
     */
    private fun fillAddress() {
        if (cartTarget == null) return
        if (cartTarget is ShoppingCartInterface.CartTarget.Delivery) {
            val delivery = cartTarget as ShoppingCartInterface.CartTarget.Delivery
            addressTextView?.setText(delivery.address.toString())
            entrance?.setText(delivery.address.entrance)
            apartment?.setText(delivery.address.apartment)
            delivery.address.floor?.let { floorEditText?.setText(it.toString()) }
        }
    }

    /**
     * Receives text changes from all four address fields registered in initAutoComplete and tells
     * them apart by view id.
     */
    private val uiTextWatcher: UITextWatcher = object : UITextWatcher {
        // Debounced trigger for address autocomplete
        val handler = SuggestHandler(this@OrderActivity, Looper.getMainLooper())

        override fun afterTextChanged(viewId: Int?, s: Editable?) {
            when (viewId) {
                R.id.floor_edit_text, R.id.apartment, R.id.entrance -> {
                    // Entrance, apartment and floor edits are written back into the shared cart
                    // target. For a non-delivery target they are ignored, and floor text that
                    // isn't a number is stored as null.
                    val delivery = cartTarget as? ShoppingCartInterface.CartTarget.Delivery
                    if (delivery != null) {
                        val newTarget = delivery.copy()
                        when (viewId) {
                            R.id.apartment -> newTarget.address.apartment = s.toString()
                            R.id.entrance -> newTarget.address.entrance = s.toString()
                            R.id.floor_edit_text -> newTarget.address.floor = s.toString().toIntOrNull()
                        }
                        cartTarget = newTarget
                    }
                }

                R.id.address -> {
                    // Each keystroke removes the pending trigger and schedules a new one.
                    // SuggestHandler therefore receives a single message 300 ms after the last
                    // change. For example, five keys typed 100 ms apart fire once, 300 ms after
                    // the fifth.
                    handler.removeMessages(TRIGGER_AUTO_COMPLETE)
                    handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, 300L)
                    suggestAdapter?.filter?.filter(s)
                    updatePaymentTypeInfo()
                }
            }
        }
    }

    /**
     * A new suggestion list and adapter are created, and one UniversalTextWatcher serves the
     * floor, apartment, entrance and address fields through uiTextWatcher.
     */
    private fun initAutoComplete() {
        suggestionList = arrayListOf()
        suggestAdapter = SuggestAddressAdapter(
            applicationContext, R.layout.item_auto_complete_text_view, suggestionList
        )
        addressTextView?.setAdapter(suggestAdapter)

        universalTextWatcher = UniversalTextWatcher(uiTextWatcher)
        universalTextWatcher?.addObserver(floorEditText)
        universalTextWatcher?.addObserver(apartment)
        universalTextWatcher?.addObserver(entrance)
        universalTextWatcher?.addObserver(addressTextView)

        // Leaving the address field runs the delivery check with whatever text it now holds.
        addressTextView?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                checkDeliveryIfPossible()
            }
        }

        // Picking a suggestion builds a GeoObject from it together with the entrance, apartment
        // and floor already typed, makes it the delivery target and runs the check. A floor that
        // isn't a number becomes null.
        addressTextView?.setOnItemClickListener { parent, _, position, _ ->
            val obj = parent.getItemAtPosition(position)
            if (obj is AddressSuggestion) {
                addressTextView?.setText(obj.address)
                addressTextView?.let { it.setSelection(it.text.toString().length) }

                val geoObject = GeoObject(
                    obj.address,
                    obj.city,
                    obj.street,
                    obj.house,
                    entrance?.text?.toString(),
                    apartment?.text?.toString(),
                    floorEditText?.text?.toString()?.toIntOrNull(),
                    obj.latitude,
                    obj.longitude
                )
                cartTarget = ShoppingCartInterface.CartTarget.Delivery(geoObject)
                checkDeliveryIfPossible()
            }
        }
    }

    /**
     * Shows the payment section for pickup, and for delivery only when there is address text, the
     * target address is valid and the apartment is filled. processPaymentTypes also sets this
     * visibility, and whichever call runs last decides it.
     */
    private fun updatePaymentTypeInfo() {
        val cond = when (prefs.orderType) {
            OrderType.DELIVERY -> {
                val deliveryTarget = cartTarget as? ShoppingCartInterface.CartTarget.Delivery
                val target = deliveryTarget?.address
                !TextUtils.isEmpty(addressTextView?.text) && target
                    ?.isAddressValid == true && !TextUtils.isEmpty(apartment?.text)
            }

            OrderType.SELF_CATERING -> true

            else -> false
        }
        paymentTypeContainer?.visibility = if (cond) View.VISIBLE else View.GONE
    }

    /**
     * Leaving the apartment or entrance field reruns the delivery check, just as leaving the
     * address field does.
     */
    private fun initInputFields() {
        val focusListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                checkDeliveryIfPossible()
            }
        }
        apartment?.onFocusChangeListener = focusListener
        entrance?.onFocusChangeListener = focusListener
    }

    /**
     * Handles the result of the online card page. On COMPLETE the status is kept for the
     * post-order screen and the finished order is loaded and passed to the use case. Incomplete
     * and failed payments only show an alert.
     */
    private val paymentActivityLauncher: ActivityResultLauncher<PaymentContract.OrderInfoInput> =
        registerForActivityResult(
            PaymentContract()
        ) {
            when (it?.paymentStatus) {
                PaymentStatus.COMPLETE -> {
                    paymentStatus = PaymentStatus.COMPLETE
                    invokeHelper(netLayer.getSingleOrder(it.hash), this) { orderLoad ->
                        checkoutUseCase.processOrderLoad(orderLoad)
                    }
                    Logger.d(message = "paymentActivityLauncher. payment completed")
                }

                PaymentStatus.INCOMPLETE -> AppUtils.alertOnlyWithOk(
                    R.string.payment_incomplete,
                    this
                )

                else -> AppUtils.alertOnlyWithOk(R.string.payment_failed, this)
            }
        }

    /**
     * Launches nothing unless the URL, the order hash and currentCity are all present.
     */
    private fun showPaymentActivity(url: String?, orderHash: String?) {
        if (url != null && orderHash != null && currentCity != null) {
            paymentActivityLauncher.launch(
                PaymentContract.OrderInfoInput(
                    orderHash,
                    url,
                    currentCity!!
                )
            )
        }
    }

    /**
     * A chosen saved address becomes the delivery target and is copied into the fields. A null
     * result or a null address leaves everything as it was.
     */
    private val deliveryAddressListLauncher: ActivityResultLauncher<DeliveryAddressListContract.DeliveryAddressInput> =
        registerForActivityResult(
            DeliveryAddressListContract()
        ) {
            if (it != null) {
                val address = it.address
                if (address != null) {
                    cartTarget = ShoppingCartInterface.CartTarget.Delivery(GeoObject(address))
                    fillAddress()
                }
            }
        }

    /**
     * The address argument is only logged. The map screen opens for the current order type and
     * city.
     */
    private fun changeDeliveryAddress(address: String) {
        Logger.d(message = "changeDeliveryAddress. address=$address")
        mapsActivityLauncher.launch(
            MapsActivityContract.MapsActivityInput(prefs.orderType, currentCity, false)
        )
    }

    /**
     * Handles the map screen's result. For delivery it sets the target and coordinates and runs a
     * delivery check. For pickup it builds store conditions from the returned online-payment flag.
     */
    private val mapsActivityLauncher: ActivityResultLauncher<MapsActivityContract.MapsActivityInput> =
        registerForActivityResult(
            MapsActivityContract()
        ) { output ->
            val addressSuggestion = output?.addressSuggestion
            val location = output?.location
            val hasOnlinePayment = output?.hasOnlinePayment == true
            // Because && binds tighter than ||, this reads as "suggestion and location both
            // present" or "order type is not delivery".
            if (addressSuggestion != null && location != null || prefs.orderType != OrderType.DELIVERY) {
                Logger.d(message = "mapsActivityLauncher. address is good")
                if (prefs.orderType == OrderType.DELIVERY) {
                    if (addressSuggestion == null) return@registerForActivityResult
                    if (location == null) return@registerForActivityResult
                    val geoObject = GeoObject(addressSuggestion)
                    cartTarget = ShoppingCartInterface.CartTarget.Delivery(geoObject)
                    val suggestion = geoObject.toString()
                    // Entrance, apartment and floor are cleared only when the address text really
                    // changes, so picking the same place again keeps them.
                    if (!TextUtils.equals(
                            addressTextView?.text,
                            suggestion
                        )
                    ) {
                        addressTextView?.setText(suggestion)
                        entrance?.setText(null)
                        apartment?.setText(null)
                        floorEditText?.setText(null)
                    }

                    addressTextView?.let { it.setSelection(it.text.toString().length) }
                    addressLatLon = location
                    val city = currentCity
                    // Delivery checks run only for cities with a textId and only after the cart
                    // ids are known.
                    if (city != null && city.textId != null) {
                        val requestCartIds = cartContentIds ?: return@registerForActivityResult
                        deliveryCheck(location, totalCost, requestCartIds)
                    }
                } else {
                    // A loaded store is required. The store id itself is read from the current
                    // delivery conditions, not from selectedStore.
                    val selectedBranchId = selectedStore
                    val storeId = if (selectedBranchId == null) {
                        Logger.e(message = "requestMenuRefreshIfNeeded. hasOnlinePayment is null. aborting")
                        return@registerForActivityResult
                    } else {
                        dic.shoppingCart.deliveryConditions.value?.storeId
                    }
                    val deliveryConditions =
                        DeliveryConditions.getForStore(hasOnlinePayment, storeId)
                    dic.shoppingCart.updateDeliveryConditions(deliveryConditions)
                }
            } else {
                Logger.e(message = "mapsActivityLauncher. received incorrect data. assuming address not selected")
            }
        }

    /**
     * Builds and sends the new-order request once coordinates are known. Any missing value among
     * coordinates, city, phone, name, address text, apartment and comment aborts it and clears the
     * cached coordinates. A missing floor aborts only delivery orders.
     */
    private fun processGeoCodingCompleted(latLng: Location?) {
        val phone = phoneInput?.text?.toString()
        val name = nameInput?.text?.toString()
        val region = addressTextView?.text?.toString()
        val apartment = this.apartment?.text?.toString()
        val floor = floorEditText?.text?.toString()?.toIntOrNull()
        val comment = this.comment?.text?.toString()

        if (latLng == null || currentCity == null || phone == null || name == null || region == null || apartment == null || comment == null || (floor == null && prefs.orderType == OrderType.DELIVERY)) {
            Logger.e(message = "processGeoCodingCompleted. some necessary data is null. aborting")
            addressLatLon = null
            return
        }

        // The button stays unclickable until processOrderSentResult or onShoppingCartError enables
        // it again, which blocks a second submit while the request is in flight.
        placeOrderButton?.isClickable = false

        // An empty entrance, or one that isn't a number, is sent as 0. For example, "3a" becomes
        // 0.
        val entrance = if (TextUtils.isEmpty(this.entrance?.text)) 0 else this.entrance?.text?.toString()?.toIntOrNull() ?: 0
        val cutlery = cutleryQty?.text.toString().toIntOrNull() ?: 0
        // Text in the change-from field that isn't a number is sent as 0.
        val changeFromValue = changeFrom?.text.toString().toIntOrNull() ?: 0
        val changeFromSum =
            if (!TextUtils.isEmpty(changeFrom?.text) && changeFromValue <= Int.MAX_VALUE) changeFromValue else 0
        val paymentType = PaymentType.getRawValue(paymentTypeSelector?.checkedRadioButtonId)
        // The date uses the same pattern as the string saved in the cart. It is null for
        // as-soon-as-possible orders.
        val deliveryDate = this.deliveryDate?.let {
            DateFormat.format(DATE_TIME_FORMATTER, it).toString()
        }
        val orderType = prefs.orderType.rawValue
        val promoCode = dic.shoppingCart.promocodeResult?.code

        addressLatLon = latLng
        // Products are converted asynchronously, and the request is built in the callback. The
        // delivery form sends the address parts, apartment, floor and change amount. The pickup
        // form sends blanks for those and adds the selected store id instead.
        dataLayer.convertProductsForOrder(cartContent ?: emptyList()) { products ->
            val call = if (prefs.orderType == OrderType.DELIVERY) {
                val address =
                    (cartTarget as? ShoppingCartInterface.CartTarget.Delivery)?.address
                netLayer.newOrder(
                    orderType,
                    currentCity,
                    null,
                    phone,
                    "",
                    name,
                    address.toString(),
                    latLng,
                    address?.street.toString(),
                    address?.house.toString(),
                    "",
                    entrance,
                    apartment,
                    floor,
                    cutlery,
                    changeFromSum,
                    paymentType,
                    products!!,
                    deliveryDate,
                    promoCode,
                    giftsSelected,
                    giftsDeclined,
                    1,
                    null,
                    null,
                    comment,
                    prefs.token
                )
            } else {
                netLayer.newOrder(
                    orderType,
                    currentCity,
                    null,
                    phone,
                    "",
                    name,
                    "",
                    latLng,
                    "",
                    "",
                    "",
                    entrance,
                    "",
                    null,
                    cutlery,
                    0,
                    paymentType,
                    products!!,
                    deliveryDate,
                    promoCode,
                    giftsSelected,
                    giftsDeclined,
                    1,
                    null,
                    selectedStore?.id,
                    comment,
                    prefs.token
                )
            }

            // The response reaches processCartData as an OrderResponse and continues in
            // processOrderSentResult.
            netLayer.invokeCall(call) { addCallback(it, cartCallbackProcessor, this) }
        }
    }


    /**
     * Reuses cached coordinates when there are any. Otherwise it geocodes "city name + target
     * address" first. A failed geocode passes null, so processGeoCodingCompleted aborts.
     */
    private fun processOrder() {
        if (addressLatLon != null) {
            processGeoCodingCompleted(addressLatLon)
        } else {
            val target = (cartTarget as? ShoppingCartInterface.CartTarget.Delivery)?.address.toString()
            val addressInput = "${currentCity?.cityName ?: ""} $target"
            invokeHelper(netLayer.forwardGeoCode(addressInput), this) { addressSuggestion ->
                processGeoCodingCompleted(addressSuggestion?.latLng)
            }
        }
    }

    /**
     * Returns true when any field is empty, which is the reverse of checkFields. placeOrderAction
     * applies it only to delivery orders.
     */
    private fun checkNecessaryFields(): Boolean {
        val noName = TextUtils.isEmpty(nameInput?.text)
        val noPhone = TextUtils.isEmpty(phoneInput?.text)
        val noAddress = TextUtils.isEmpty(addressTextView?.text)
        val noEntrance = TextUtils.isEmpty(entrance?.text)
        val noApartment = TextUtils.isEmpty(apartment?.text)
        val noFloor = floorEditText?.text?.length == 0
        return noName || noPhone || noAddress || noFloor || noEntrance || noApartment
    }

    /**
     * Switches the labels, the visible sections and the toolbar title between delivery and pickup.
     * A null or any other type leaves the screen untouched.
     */
    private fun switchOrderType(orderType: OrderType?) {
        when (orderType) {
            OrderType.DELIVERY -> {
                time?.text = getString(R.string.delivery_time_1)
                deliveryDetails?.visibility = View.VISIBLE
                deliveryCostContainer?.visibility = View.VISIBLE
                selfCateringContainer?.visibility = View.GONE
                AppUtils.initToolbar(this, R.string.order_delivery)
                dateTimeSelfCatering?.visibility = View.GONE
            }

            OrderType.SELF_CATERING -> {
                time?.text = getString(R.string.self_catering_time)
                deliveryDetails?.visibility = View.GONE
                deliveryCostContainer?.visibility = View.GONE
                selfCateringContainer?.visibility = View.VISIBLE
                selfCateringInput?.setText(selectedStore?.address)
                AppUtils.initToolbar(this, R.string.order_self_catering)
                // The pickup "not earlier than" label is shown only while the as-soon-as-possible
                // radio is checked.
                dateTimeSelfCatering?.visibility =
                    if (deliveryTimeSelector != null && deliveryTimeSelector!!.checkedRadioButtonId == R.id.asap) View.VISIBLE else View.GONE
            }

            else -> return
        }
    }

    /**
     * Adds count to the shown cutlery number and clamps the result. It returns true only when an
     * increment went over the cap. For example, with maxCutlery 4 and "4" shown, +1 shows 4 and
     * returns true. From "0", -1 shows 0 and returns false. Decrements never check the cap.
     */
    private fun incrementCutleryQty(count: Int): Boolean {
        val cutlery = cutleryQty ?: return false
        val cutleryQty =
            (if (TextUtils.isEmpty(cutlery.text)) 0 else cutlery.text.toString().toInt()) + count
        val tooMuchCutlery = count > 0 && cutleryQty > maxCutlery
        cutlery.text =
            (if (!tooMuchCutlery && cutleryQty > 0) cutleryQty else if (tooMuchCutlery) maxCutlery else 0).toString()
        return tooMuchCutlery
    }

    private fun processUserProfile(user: User?) {
        this.user = user
        // A field is written only when its value differs, so an unchanged value does not rewrite
        // the field.
        if (!TextUtils.equals(user?.name, nameInput?.text)) nameInput?.setText(user?.name)
        if (!TextUtils.equals(user?.phone, phoneInput?.text)) phoneInput?.setText(user?.phone)
        checkDeliveryIfPossible()
    }

    /**
     * Runs a delivery check only when the total has loaded, an address is known, there is street
     * text and checkFields passes. checkFields also marks invalid fields as a side effect. The
     * geocode result is cached even when it is null.
     */
    private fun checkDeliveryIfPossible() {
        val streetSource = addressTextView?.text.toString()
        if (orderSumLoaded && addressLoaded && !TextUtils.isEmpty(streetSource) && checkFields()) {
            val source = "${currentCity?.cityName ?: ""} $streetSource"
            invokeHelper(netLayer.forwardGeoCode(source), this@OrderActivity) {
                val latLng = it?.latLng
                this.addressLatLon = latLng
                if (latLng == null) return@invokeHelper

                val city = currentCity
                if (city != null && city.textId != null) {
                    val requestCartIds = cartContentIds ?: return@invokeHelper
                    deliveryCheck(latLng, totalCost, requestCartIds)
                }
            }
        }
    }

    /**
     * The UI stays blocked from the start of the request until its response. The bonus phone code
     * is sent only when a user is loaded. The date is null for as-soon-as-possible orders.
     */
    override fun calculate() {
        val deliveryDate = this.deliveryDate?.let {
            DateFormat.format(
                DATE_TIME_FORMATTER,
                it
            ).toString()
        }
        val promoCode = dic.shoppingCart.promocodeResult?.code
        showBlockingUi()
        dataLayer.convertProductsForOrder(cartContent ?: emptyList()) { products ->
            val call = netLayer.calculate(
                user?.phone,
                if (user == null) null else prefs.bonusPhoneCode,
                products,
                promoCode,
                giftsSelected,
                giftsDeclined,
                selectedStore?.id,
                deliveryDate
            )
            netLayer.invokeCall(call) {
                hideBlockingUi()
                addCallback(it, cartCallbackProcessor, this)
            }
        }
    }


    /**
     * A single space as the error marks the field without showing a message. When the layout has
     * exactly two children, the second one is shown while invalid and hidden while valid.
     */
    private fun checkFieldsProcessError(field: TextInputLayout?, cond: Boolean) {
        field?.error = if (cond) null else " "
        if (field != null && field.childCount == 2) {
            field.getChildAt(1)?.visibility = if (cond) View.GONE else View.VISIBLE
        }
    }

    /**
     * For a delivery target the street counts as valid only when the typed text exactly equals the
     * target's string and the target reports a valid address. Editing one letter after picking a
     * suggestion fails until a suggestion is picked again. Delivery orders need name, phone and
     * street, and other orders need name, phone and a selected store.
     */
    private fun checkFields(): Boolean {
        val name = !TextUtils.isEmpty(nameInput?.text)
        val phone = !TextUtils.isEmpty(phoneInput?.text)
        val street = if ((cartTarget as? ShoppingCartInterface.CartTarget.Delivery) != null) {
            if (TextUtils.isEmpty(addressTextView?.text)) false else {
                val inputAddress = addressTextView?.text?.toString()
                val target = (cartTarget as? ShoppingCartInterface.CartTarget.Delivery)?.address
                val validStreet = inputAddress == target?.toString()
                validStreet && target?.isAddressValid == true
            }
        } else true
        checkFieldsProcessError(nameTIL, name)
        checkFieldsProcessError(phoneTIL, phone)
        checkFieldsProcessError(streetTIL, street)
        if (prefs.orderType == OrderType.DELIVERY) return name && phone && street
        return name && phone && selectedStore != null
    }

    /**
     * Adds CUTLERY_PER_PRODUCT for every unit in the cart outside menu category 10, and for every
     * gift unit. For example, 2 of one product, 1 item from category 10 and 1 gift give 2·2 + 2·1
     * = 6.
     */
    private fun getMaxCutlery(): Int {
        var maxCutlery = 0
        cartContent?.let {
            for (product in it) {
                if (product.menuCategoryId != 10L) {
                    maxCutlery += CUTLERY_PER_PRODUCT * product.countInCart
                }
            }
        }
        giftsSelected?.forEach {
            it.gifts.forEach {
                maxCutlery += CUTLERY_PER_PRODUCT * it.qty
            }
        }
        return maxCutlery
    }

    /**
     * Sends promo codes to the checkout use case. Asking to show promo input does nothing here.
     */
    private val promoRequester = object : PromoCodeRequester {
        override fun checkCode(promoText: String?, promoType: String?) {
            checkoutUseCase.checkPromoCode(promoText, promoType)
        }

        override fun showPromocodeInput() {}
    }

    /**
     * The shown total always includes the current deliveryCost.
     */
    private fun updateTotalCost(newTotalCost: Float) {
        totalCost = newTotalCost
        totalCostView?.text = AppUtils.formatPrice(deliveryCost + totalCost, this@OrderActivity)
    }

    /**
     * Removes the stopped ids from the cart and switches off each active special offer whose
     * selected products include any stopped id. It returns false on every path, so
     * SHOULD_UPDATE_OFFERS is always false.
     */
    private fun processStoppedProducts(ids: List<Long>?): Boolean {
        if (ids == null) {
            return false
        }
        dataLayer.removeFromCart(ids)

        val specialOffers = dic.shoppingCart.specialOffers.filter { offer -> offer.isActive }.map { p -> p.infoForCalculate() }
        if (dic.shoppingCart.specialOffers.isNotEmpty() || specialOffers.isNotEmpty()) {
            val stoppedIds = ids.toHashSet()
            dic.shoppingCart.specialOffers.filter { spec -> spec.isActive && spec.selectedProducts.map {
                p -> p.productId
            }.intersect(stoppedIds).isNotEmpty() }.forEach { s ->
                s.togglePromo()
            }
        }
        return false
    }

    /**
     * Returns the menu category to open so the user can pick replacements, then closes the
     * checkout.
     */
    private fun replaceStoppedProducts(menuId: Int, ids: List<Long>?) {
        val shouldUpdateOffers = processStoppedProducts(ids)

        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(SELECTED_CATEGORY_INDEX, menuId)
            putExtra(SHOULD_UPDATE_OFFERS, shouldUpdateOffers)
            putExtra(NAVIGATE_TO_SHOPPING_CART, false)
        })
        finish()
    }

    /**
     * Tells the caller to open the shopping cart, then closes the checkout.
     */
    private fun removeFromCartStoppedProducts(ids: List<Long>?) {
        val shouldUpdateOffers = processStoppedProducts(ids)
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(SHOULD_UPDATE_OFFERS, shouldUpdateOffers)
            putExtra(NAVIGATE_TO_SHOPPING_CART, true)
        })
        finish()
    }

    private val promocodeChecker get() = dic.shoppingCart.promocodeChecker

    /**
     * Clearing focus from the address field fires its focus listener, which may start a delivery
     * check. The checks run in order: network availability, then (for delivery only) empty fields,
     * then checkFields before the order is processed.
     */
    private fun placeOrderAction(view: View) {
        hideKeyboard()
        addressTextView?.clearFocus()

        when {
            !dic.networkLayer.connectionStateMonitor.isNetworkAvailable() -> Toast.makeText(
                this, R.string.internet_needed, Toast.LENGTH_SHORT
            ).show()
            checkNecessaryFields() && prefs.orderType === OrderType.DELIVERY -> Toast.makeText(
                this, R.string.fill_all_fields, Toast.LENGTH_SHORT
            ).show()
            checkFields() -> processOrder()
            else -> Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the address dialog right away when there is no text or the coordinates are already
     * known. Otherwise it geocodes the target first, caches the coordinates even if they are null,
     * and shows the dialog on the main thread.
     */
    private fun navigateToMapActivityAction(view: View) {
        if (TextUtils.isEmpty(addressTextView?.text) || addressLatLon != null) {
            showDeliveryDialog()
            return
        }

        val geoObject = (cartTarget as? ShoppingCartInterface.CartTarget.Delivery)?.address?.toString()

        val source = "${currentCity?.cityName ?: ""} $geoObject"
        invokeHelper(netLayer.forwardGeoCode(source), this) { addressSuggestion ->
            addressLatLon = addressSuggestion?.latLng
            Dispatching.mainAsync {
                showDeliveryDialog()
            }
        }
    }

    private fun decrementCutleryAction(view: View) {
        incrementCutleryQty(-1)
    }

    private fun incrementCutleryAction(view: View) {
        if (incrementCutleryQty(1)) Toast.makeText(
            this, R.string.too_much_cutlery, Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Builds the confirm dialog from the delivery target stored in prefs. With an address it shows
     * that address and a "change" button. Without one it shows the not-selected text and a
     * "choose" button.
     */
    private fun showDeliveryDialog(view: View? = null) {
        val geoObject = if (prefs.cartTarget is ShoppingCartInterface.CartTarget.Delivery) {
            (prefs.cartTarget as? ShoppingCartInterface.CartTarget.Delivery)?.address?.toString()
                ?: ""
        } else ""
        val infoStrResId =
            if (prefs.orderType == OrderType.DELIVERY) R.string.delivery_address else R.string.self_catering_address
        val info = if (geoObject.isNotEmpty()) {
            String.format(getString(infoStrResId), geoObject)
        } else {
            getString(R.string.address_not_selected)
        }
        val buttons = listOf(
            GeneralDialogV2.DialogAction(
                getString(R.string.cancel),
                GeneralDialogV2.DialogAction.ButtonRole.NEGATIVE,
                R.style.Widget_AppCompat_Button_Borderless
            ),
            GeneralDialogV2.DialogAction(
                getString(
                    if (geoObject.isNotEmpty()) R.string.change else R.string.choose
                ), GeneralDialogV2.DialogAction.ButtonRole.POSITIVE, R.style.Widget_AppCompat_Button_Borderless
            )
        )
        OrderConditionsDialog.showDialogForResult(
            listener = this as OnFragmentResultListener,
            title = info,
            items = geoObject,
            actions = buttons
        )
    }

    private fun showDatePicker(view: View) {
        dateTimePicker?.showDatePicker(this)
    }

    private fun showTimePicker(view: View) {
        dateTimePicker?.showTimePicker(this)
    }

    /**
     * Takes the token from paymentMethodData.tokenizationData in the payment JSON and
     * Base64-encodes it. It sends the token with the pending order hash. Any missing piece ends it
     * silently, and a null server result counts as false.
     */
    private fun handleGooglePayPaymentSuccess(paymentData: PaymentData?) {
        val paymentInformation = paymentData?.toJson() ?: return
        Logger.d(message = "got Google Pay confirmation")
        val paymentMethodData = JSONObject(paymentInformation).getJSONObject("paymentMethodData")
        val paymentToken =
            paymentMethodData.getJSONObject("tokenizationData").getString("token")
        Logger.d(
            message = "got Google Pay confirmation. paymentToken received"
        )
        val encryptedPaymentToken = AppUtils.encodeBase64(paymentToken) ?: return
        Logger.d(
            message = "got Google Pay confirmation. paymentToken encrypted"
        )

        val orderHash = orderHashForGooglePay ?: return

        invokeHelper(netLayer.googlePay(orderHash, encryptedPaymentToken), this) { result ->
            checkoutUseCase.processGooglePayResult(result ?: false)
        }
    }

    /**
     * Errors from the payment sheet are only logged, and no message is shown to the user.
     */
    private fun handleGooglePayPaymentError(status: Status) {
        Logger.d(message = "Payment by Google Pay finished with error $status")
    }

    /**
     * Stores the hash first, so a later merchant id callback can match it. The charged amount is
     * worked out from the cart: price × countInCart for each product with a price. Delivery cost
     * is not included. For example, 2×350 + 1×120 gives 820. Nothing opens until the merchant id
     * is known.
     */
    internal fun openGooglePayDialog(orderHash: String?) {
        orderHashForGooglePay = orderHash
        val googlePayClient = googlePayClient
        if (mMerchantId != null && orderHash != null) {
            var totalCost = 0f
            cartContent?.let {
                for (product in it) {
                    product.price?.let {
                        totalCost += it * product.countInCart
                    }
                }
            }

            val paymentDataRequest =
                PaymentDataRequest.fromJson(GooglePay.getPaymentDataRequest(totalCost, mMerchantId!!).toString())
            if (googlePayClient == null) {
                Logger.e(
                    message = "in processOrderSentResult googlePayClient or paymentDataRequest is null"
                )
                return
            }
            AutoResolveHelper.resolveTask(
                googlePayClient.loadPaymentData(paymentDataRequest), this@OrderActivity,
                LOAD_PAYMENT_DATA_REQUEST_CODE
            )
        }
    }

    /**
     * Fetches the merchant id for this order. The sheet opens only if this order is still the one
     * waiting for Google Pay when the reply arrives.
     */
    private fun updateGooglePayId(orderHash: String) {
        invokeHelper(netLayer.getGatewayMerchantId(orderHash), this) {
            mMerchantId = it?.gatewayMerchantId
            if (orderHashForGooglePay == orderHash) openGooglePayDialog(orderHash)
        }
    }

    /**
     * Uses the production wallet environment. The readiness check finishes asynchronously and
     * updates the payment options. An ApiException leaves googlePayAvailable false.
     */
    private fun initGooglePay() {
        val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()
        googlePayClient = Wallet.getPaymentsClient(this@OrderActivity, walletOptions)

        val request = IsReadyToPayRequest.fromJson(
            GooglePay.getIsReadyToPayRequest().toString()
        )
        val readyToPay: Task<Boolean>? = googlePayClient?.isReadyToPay(request)
        if (readyToPay != null) {
            readyToPay.addOnCompleteListener {
                try {
                    googlePayAvailable = readyToPay.getResult(ApiException::class.java) == true
                    PaymentType.update(
                        conditions = deliveryConditions,
                        paymentTypeSelector = paymentTypeSelector,
                        cashCourier = cashCourier,
                        cardCourier = cardCourier,
                        cardOnline = cardOnline,
                        googlePay = googlePay,
                        googlePayAvailable = googlePayAvailable
                    )
                } catch (exception: ApiException) {}
            }
        }
    }

    /**
     * Restores a date string saved in the cart, parsed with the same pattern used to save it.
     * Checking the specific-time radio happens before its listener is attached, so the restore
     * does not trigger onDateTimeSelected.
     */
    private fun initDateTimeButtons() {
        if (dic.shoppingCart.deliveryDate?.isNotEmpty() == true) {
            SimpleDateFormat(
                DATE_TIME_FORMATTER,
                Locale.getDefault()
            ).parse(
                dic.shoppingCart.deliveryDate!!
            )?.let {
                deliveryDate = Calendar.getInstance().apply {
                    time = it
                }
            }
        }
        dateTimeBtnsContainer?.visibility = if (deliveryDate == null) View.GONE else View.VISIBLE
        dateTimePicker = DateTimeOrderPicker(this)
        (dateTimePicker as? DefaultLifecycleObserver)?.let { lifecycle.addObserver(it) }

        if (deliveryDate != null) deliveryTimeSelector?.check(R.id.specificTime)

        // Switching between as-soon-as-possible and a specific time toggles the date buttons and
        // the pickup label, then revalidates and saves the date through onDateTimeSelected.
        deliveryTimeSelector?.setOnCheckedChangeListener { _, viewId ->
            dateTimeBtnsContainer?.visibility = if (viewId == R.id.asap) View.GONE else View.VISIBLE
            dateTimeSelfCatering?.visibility =
                if (viewId == R.id.asap && prefs.orderType == OrderType.SELF_CATERING) View.VISIBLE else View.GONE
            onDateTimeSelected(deliveryDate)
        }
    }

    /**
     * The lead time is refreshed before validation because validation measures against it. Labels
     * are refreshed last to show the final date.
     */
    private fun revalidateDate() {
        updateTimeShiftMs()
        validateDate()
        refreshLabels()
    }

    private fun updateTimeShiftMs() {
        // For pickup, the lead time is the store's cooking time. For delivery it is the average
        // delivery minutes, or else the city's delivery time, times 60000. For example, 45 minutes
        // gives 2,700,000 ms, and the fallback is 3,600,000 ms.
        timeShiftMs = when (prefs.orderType) {
            OrderType.SELF_CATERING -> DateUtil.timeMillisOf(
                selectedStore?.cookingTime
            )

            else -> {
                val deliveryTimeMinutes =
                    deliveryConditions?.avgDeliveryTime ?: currentCity?.deliveryTime
                if (deliveryTimeMinutes != null) deliveryTimeMinutes * 60000L else 3600000L
            }
        }
    }

    /**
     * For delivery, the date must fall between now plus the lead time and the end of the day seven
     * days ahead. Seconds and milliseconds are zeroed on both sides, which also changes the passed
     * calendar. For example, with the time at 12:00 and a 60-minute lead, 12:30 today is invalid.
     * Each delivery validation also triggers a delivery check.
     */
    private fun validateDateIsDateValid(activity: OrderActivity, cal: Calendar?): Boolean {
        cal ?: return false
        return when (activity.prefs.orderType) {
            OrderType.DELIVERY -> {
                val nextNDays = Calendar.getInstance()
                nextNDays.add(Calendar.DAY_OF_MONTH, 7)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                val deliveryMinDate = Calendar.getInstance().addingTimeInterval(activity.timeShiftMs).apply {
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                val timeFrame = deliveryMinDate..nextNDays.endOfDay
                val valid = cal in timeFrame
                activity.checkDeliveryIfPossible()
                valid
            }

            // For pickup, the store must have a schedule, and the date must be no earlier than its
            // minimum pickup date and on a time the store is working.
            OrderType.SELF_CATERING -> {
                val store = activity.selectedStore
                if (store == null || store.schedule == null) return false
                val minPickUpDate = store.minPickUpDate ?: return false
                cal >= minPickUpDate && store.isWorkingOn(cal)
            }

            else -> false
        }
    }

    /**
     * As-soon-as-possible clears the date. An invalid date shows a toast only when the user had
     * actually chosen one, and then it is replaced by the earliest allowed date.
     */
    private fun validateDate() {
        if (deliveryTimeSelector != null && deliveryTimeSelector!!.checkedRadioButtonId == R.id.asap) {
            deliveryDate = null
        } else if (!validateDateIsDateValid(this, deliveryDate)) {
            if (deliveryDate != null) {
                showDateErrorToast()
            }
            resetDeliveryDate()
        }
    }

    /**
     * Pickup uses the store's minimum pickup date when there is one. Otherwise the date becomes
     * now plus the lead time.
     */
    private fun resetDeliveryDate() {
        deliveryDate = when (prefs.orderType) {
            OrderType.SELF_CATERING -> {
                val store = selectedStore
                val minPickUpDate = store?.minPickUpDate
                minPickUpDate ?: Calendar.getInstance().addingTimeInterval(timeShiftMs)
            }

            else -> Calendar.getInstance().addingTimeInterval(timeShiftMs)
        }
    }

    private fun showDateErrorToast() {
        Toast.makeText(this, getString(R.string.activity_order_wrong_date), Toast.LENGTH_SHORT).show()
    }

    private fun refreshLabels() {
        // With no date, the buttons show the current day and time.
        val deliveryDate = this.deliveryDate ?: Calendar.getInstance()
        dayPickerBtn?.text = DateFormat.format("dd.MM.yy", deliveryDate)
        timePickerBtn?.text = DateFormat.format(TIME_FORMATTER, deliveryDate)
    }

    /**
     * Gives the picker its bounds. For pickup these are the store's minimum and maximum dates,
     * each falling back to now. For delivery they are now plus the lead time, up to the end of the
     * day seven days ahead.
     */
    override fun updateMinMaxDate(): Pair<Date, Date> {
        return when (prefs.orderType) {
            OrderType.SELF_CATERING -> {
                val min = selectedStore?.minPickUpDate?.time ?: DateUtil.now
                val max = selectedStore?.maxPickUpDate?.time ?: DateUtil.now
                Pair(min, max)
            }

            else -> {
                val nextNDays = Calendar.getInstance()
                nextNDays.add(Calendar.DAY_OF_MONTH, 7)
                val minDeliveryDate = Calendar.getInstance().addingTimeInterval(timeShiftMs).time
                val maxDeliveryDate = nextNDays.endOfDay.time
                Pair(minDeliveryDate, maxDeliveryDate)
            }
        }
    }

    /**
     * The cal argument is not read. The stored deliveryDate is revalidated, saved to the shared
     * cart as a string (null for as-soon-as-possible), and then the promo code is revalidated.
     */
    override fun onDateTimeSelected(cal: Calendar?) {
        revalidateDate()
        dic.shoppingCart.deliveryDate = deliveryDate?.let {
            DateFormat.format(
                DATE_TIME_FORMATTER,
                it
            ).toString()
        }
        promocodeChecker?.revalidatePromoCode()
    }

    override fun onDismissDialog() {
        refreshLabels()
    }

    override fun getDate() = deliveryDate

    override fun provideContext(): Context = this@OrderActivity

    override fun notifyOrderCostChanged() {
        AppUtils.alertOnlyWithOk(R.string.activity_order_cost_order_changed, this, null)
    }

    /**
     * After the alert is confirmed, the screen closes with RESULT_CANCELED so the caller can show
     * the changed cart.
     */
    override fun notifyCartContentChanged() {
        AppUtils.alertOnlyWithOk(R.string.activity_order_cart_content_changed, this) {
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
        }
    }

    override fun notifyOrderHasBeenPayed() {
        showToast(R.string.order_payed)
    }

    /**
     * Posts to the main thread, so callers on any thread can use it.
     */
    private fun showToast(stringRes: Int) {
        Dispatching.mainAsync {
            Toast.makeText(
                this, stringRes, Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun notifyPaymentError() {
        AppUtils.alertD(R.string.payment_error, this)
    }

    /**
     * Runs on the main thread and always re-enables the order button. Without a hash nothing else
     * happens. The merchant id is requested for every order, but the Google Pay sheet opens only
     * when that option is checked. Online card asks for a payment URL, and any other choice loads
     * the finished order.
     */
    private fun processOrderSentResult(orderHash: String?) {
        Dispatching.mainAsync {
            placeOrderButton?.isClickable = true
            orderHash ?: return@mainAsync
            updateGooglePayId(orderHash)
            val checkedRadioButtonId = paymentTypeSelector?.checkedRadioButtonId
            when (checkedRadioButtonId) {
                R.id.googlePay -> {
                    // The payment sheet opens once updateGooglePayId has received the merchant id
                    // for this same order.
                    orderHashForGooglePay = orderHash
                }

                R.id.cardOnline -> {
                    invokeHelper(netLayer.getOnlinePaymentURL(
                        orderHash, "https://www.regtranssuccess.ru", "https://www.regtranserror.ru"
                    ), this) {
                        checkoutUseCase.processOnlinePayment(it)
                    }
                }

                else -> {
                    invokeHelper(netLayer.getSingleOrder(orderHash), this) {
                        checkoutUseCase.processOrderLoad(it)
                    }
                }
            }
        }
    }

    override fun provideGPOrderHash(): String? {
        return orderHashForGooglePay
    }

    /**
     * Re-enables the order button. If any products are stopped, the stop-list dialog opens.
     * Otherwise a generic alert says delivery is not possible.
     */
    override fun onShoppingCartError(error: ShoppingCartProcessError, stopped: List<Long>?) {
        placeOrderButton?.isClickable = true
        if (stopped?.isNotEmpty() == true) {
            openStopListDialog(stopped)
        } else {
            AppUtils.alertD(R.string.delivery_not_possible_3, this, null)
        }
    }

    override fun openCardDialog(paymentData: OnlinePaymentData) {
        Dispatching.mainAsync {
            showPaymentActivity(paymentData.url, paymentData.orderHash)
        }
    }


    override fun openPostOrderActivity(sentOrder: Order?) {
        PostOrderActivity.newInstance(this, sentOrder, currentCity?.phone, paymentStatus)
    }

    /**
     * The cast requires the list to really be an ArrayList, or it throws ClassCastException. The
     * adapter is updated on the main thread.
     */
    internal fun processNewSuggestList(addressList: List<AddressSuggestion>) {
        Dispatching.mainAsync {
            @Suppress("UNCHECKED_CAST")
            suggestAdapter?.setData(addressList as ArrayList<AddressSuggestion>)
            suggestAdapter?.notifyDataSetChanged()
        }
    }

    override fun provideGiftsSelected(): List<GiftSelected>? {
        return giftsSelected
    }

    override fun updateSelectedGift(list: ArrayList<GiftSelected>?) {
        this.giftsSelected = list
    }

    /**
     * Does nothing until menu categories have loaded or when the products can't be read. The
     * dialog answers under "stop_dialog_request".
     */
    private fun openStopListDialog(stopped: List<Long>) {
        val categories = menuCategories ?: return
        dic.dataLayer.getProductsInIdList(stopped) { data ->
            if (data == null) return@getProductsInIdList
            StopListDialog.showDialogForResult(this, this, data, categories)
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE stops all touches on the window until hideBlockingUi clears it.
     */
    private fun showBlockingUi() {
        progressBar?.visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
    internal fun hideBlockingUi() {
        progressBar?.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * `is DeliveryCheckResponse.Data?` also matches null, so null data goes to
     * processPaymentTypes(null) and hides the payment section.
     */
    override fun processCartData(data: OrderBaseResponse.Data?) {
        when (data) {
            is DeliveryCheckResponse.Data? -> processPaymentTypes(data?.delivery)
            is OrderResponse.Data -> processOrderSentResult(data.order?.hash)
            is CalculateResponse.Data -> {
                checkoutUseCase.processCalculatedOrder(data.order)
            }
        }
    }

    /**
     * Intent extra keys and result keys are shared with the screens that start this activity.
     */
    companion object {
        const val CURRENT_CITY = "currentCity"
        const val SELECTED_CATEGORY_INDEX = "selectedCategoryIndex"
        const val GIFTS_SELECTED = "giftsSelected"
        const val GIFTS_DECLINED = "giftsDeclined"
        const val SHOULD_UPDATE_OFFERS = "should_update_offers"
        const val NAVIGATE_TO_SHOPPING_CART = "navigate_to_shopping_cart"
        /**
         * Message code for SuggestHandler. It is removed and sent again on each address keystroke.
         */
        internal const val TRIGGER_AUTO_COMPLETE = 100
        private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 7261
        /**
         * Used both to format and to parse the saved date, so the stored string round-trips.
         */
        private const val DATE_TIME_FORMATTER = "yyyy-MM-dd HH:mm:ss"
        private const val TIME_FORMATTER = "HH:mm"
        /**
         * Cutlery allowed per cart unit or gift unit when computing maxCutlery.
         */
        private const val CUTLERY_PER_PRODUCT = 2
    }
}
