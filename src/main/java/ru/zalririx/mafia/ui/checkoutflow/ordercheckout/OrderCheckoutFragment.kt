/*
 * Drives the order checkout screen by turning OrderCheckoutViewModel state into views and
 * forwarding user input back to the view model. Two watcher sets pass typed text to the view
 * model, and they are attached only between onStart and onStop. When the code sets text itself, it
 * detaches the watcher first so the view model is not fed its own values back. Placing an order
 * validates the fields, disables the button and calls createOrder; whichever event, error or
 * dialog path ends the attempt re-enables the button. Dialog, payment and map results return
 * through onFragmentResultListener by request key, while cart and Google Pay changes arrive
 * through NotificationCenter.
 */
package ru.zalririx.mafia.ui.checkoutflow.ordercheckout

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.material.textfield.TextInputLayout
import com.torvebex.navigation.router.FlowRouter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentOrderCheckoutBinding
import ru.zalririx.mafia.deeplinks.Deeplink
import ru.zalririx.mafia.deeplinks.DeeplinkHandler
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.extensions.hideSoftInput
import ru.zalririx.mafia.extensions.hideSoftInputAndClearFocus
import ru.zalririx.mafia.extensions.setText
import ru.zalririx.mafia.network.NetworkErrorHandler
import ru.zalririx.mafia.network.base.NetError
import ru.zalririx.mafia.network.base.OrderDeliveryNotAvailable
import ru.zalririx.mafia.network.base.OrderInsufficientSum
import ru.zalririx.mafia.network.base.OrderNotDelivery
import ru.zalririx.mafia.network.base.OrderNotDeliveryUntil
import ru.zalririx.mafia.network.base.OrderNotFoundProduct
import ru.zalririx.mafia.network.base.OrderPhonePayCodeInvalid
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.AddressSuggestion
import ru.zalririx.mafia.network.model.DeliveryConditions
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentOnlineContractBuilder
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentStatus
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentType
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment.DialogAction
import ru.zalririx.mafia.ui.core.textwatchers.DebouncableUiTextWatcher
import ru.zalririx.mafia.ui.core.textwatchers.UITextWatcher
import ru.zalririx.mafia.ui.core.textwatchers.UniversalTextWatcher
import ru.zalririx.mafia.ui.dialogs.CardOnlineDialog
import ru.zalririx.mafia.ui.dialogs.ChangeDeliveryAddressDialog
import ru.zalririx.mafia.ui.dialogs.ShoppingCartErrorDialog
import ru.zalririx.mafia.ui.dialogs.stoplist.StopListDialog
import ru.zalririx.mafia.ui.mapsflow.MapState
import ru.zalririx.mafia.ui.mapsflow.MapsResultContractBuilder
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.InputChecker
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.ViewBindingDelegate
import java.math.BigDecimal

class OrderCheckoutFragment : BaseAppFragment(R.layout.fragment_order_checkout),
    InputChecker,
    NotificationCenter.NotificationCenterDelegate {

    companion object {
        /**
         * Request key of the generic network error dialog; an Ok result from that dialog's repeat
         * button triggers calculate() again.
         */
        const val BAD_DATA_REQUEST_KEY = "BAD_DATA_REQUEST_KEY"
        /**
         * Tag passed to GeneralDialogFragment for the common error dialog.
         */
        private const val DIALOG_ONE_INSTANCE = "DIALOG_ONE_INSTANCE"
    }

    /**
     * Resolved lazily from ApplicationProvider on first use. It supplies preferences, the shopping
     * cart and the network layer.
     */
    private val dic: DIContainerInterface by lazy { ApplicationProvider.appDic }

    /**
     * View binding tied to the fragment; only valid while the view exists, which is why every
     * binding access here happens in view-lifecycle callbacks or UI handlers.
     */
    private val binding by ViewBindingDelegate(this, FragmentOrderCheckoutBinding::class)

    /**
     * Both wrappers are created in initUi and may still be null before it runs; every use goes
     * through a safe call.
     */
    private var universalTextWatcher: UniversalTextWatcher? = null
    private var debouncableTextWatcher: UniversalTextWatcher? = null

    internal val viewModel: OrderCheckoutViewModel by viewModels {
        OrderCheckoutViewModel.FACTORY.create()
    }

    /**
     * Debounced watcher for the name and address fields, built with a 300L delay. Work done
     * directly in debounceViews happens when it is called, while the returned Runnable carries the
     * deferred request.
     */
    private val debouncedTextWatcher = object : DebouncableUiTextWatcher(300L) {
        override fun debounceViews(viewId: Int?, s: Editable?): Runnable {
            return when (viewId) {
                R.id.nameInput -> Runnable {
                    viewModel.updateUserName(s?.toString())
                }

                // For the address field, local suggestion filtering happens at once and only the
                // geocode lookup is deferred.
                R.id.first_line_address_tv -> {
                    (binding.firstLineAddressTv.adapter as? SuggestAddressAdapter)?.filter?.filter(s)
                    // Any edit drops the current cart target, so a previously picked address stops
                    // counting as valid in checkFields until a new suggestion or map result sets
                    // it again.
                    viewModel.clearCartTarget()
                    // Geocodes the typed text for the current city; a null text is sent as an
                    // empty string.
                    Runnable {
                        viewModel.performSuggestGeoCode(AppActivity.currentCity, s?.toString() ?: "")
                    }
                }

                else -> Runnable { }

            }
        }

        // Clears the address error as soon as the user edits the field, so the error shown by
        // checkFields does not outlive the change.
        override fun afterTextChanged(viewId: Int?, s: Editable?) {
            super.afterTextChanged(viewId, s)
            when (viewId) {
                R.id.first_line_address_tv -> binding.firstLineAddressTil.error = null
                else -> {}
            }
        }
    }

    /**
     * Non-debounced watcher for floor, apartment and entrance: each change clears that field's
     * error and pushes the value to the view model right away.
     */
    private val uiTextWatcher = object : UITextWatcher() {
        override fun afterTextChanged(viewId: Int?, s: Editable?) {
            when (viewId) {
                R.id.floor_edit_text,
                R.id.apartment,
                R.id.entrance -> {
                    // Maps the edited view to its AddressUnit; the else branch cannot be reached
                    // from the outer when but keeps the expression total.
                    val unit = when (viewId) {
                        R.id.floor_edit_text -> {
                            binding.floorTil.error = null
                            Address.AddressUnit.FLOOR
                        }

                        R.id.apartment -> {
                            binding.apartmentTIL.error = null
                            Address.AddressUnit.APARTMENT
                        }

                        R.id.entrance -> {
                            binding.entranceTil.error = null
                            Address.AddressUnit.ENTRANCE
                        }

                        else -> null
                    }
                    // A null or empty text is still forwarded, so clearing a field also clears
                    // that unit in the delivery address.
                    if (unit != null) {
                        viewModel.changeUnitInDeliveryAddress(
                            s?.toString(),
                            unit,
                        )
                    }
                }
            }
        }
    }

    /**
     * Registered as a lifecycle observer in initUi. Cart-processing errors get the detailed cart
     * dialog, while any other NetError gets the generic retry dialog.
     */
    private val networkErrorHandler = NetworkErrorHandler { throwable ->
        when (throwable) {
            is ShoppingCartProcessError -> showShoppingCartErrorDialog(throwable)
            is NetError -> showCommonErrorDialog()
        }
    }

    /**
     * Uses the filter implementation provided by InputChecker.
     */
    override val nameFilter: InputFilter
        get() = super<InputChecker>.nameFilter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both collectors run only while the fragment is at least STARTED and restart on each
        // start. collectLatest abandons the handling of an older value when a newer one arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiEvent.collectLatest(::handleUiEvent)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest(::handleUiState)
            }
        }
    }

    override fun initUi() {
        // The title depends on the stored order type: delivery gets its own title, and every other
        // type gets the self-catering one.
        setFragmentTitle(
                when (dic.prefManager.orderType) {
            OrderType.DELIVERY -> R.string.order_delivery
            else -> R.string.self_catering_time
        }
        )

        // Needs a context, so it does nothing if the fragment is detached; the view model decides
        // later from this client whether Google Pay is offered.
        initGooglePayClient()

        // The result comes back as UiEvent.UserLoaded and fills the name and phone fields.
        viewModel.fetchUser()

        // The date picker and error handler follow this fragment's lifecycle; the error handler
        // dispatches to the dialogs below.
        lifecycle.addObserver(viewModel.provideDatePicker())
        lifecycle.addObserver(networkErrorHandler)

        // Watchers are only wrapped here; they are attached to the inputs in onStart.
        universalTextWatcher = UniversalTextWatcher(uiTextWatcher)
        debouncableTextWatcher = UniversalTextWatcher(debouncedTextWatcher)

        binding.apply {
            firstLineAddressTv.apply {
                // Picking a suggestion stores it as the delivery address and immediately
                // recalculates delivery conditions and costs.
                setOnItemClickListener { parent, view, position, _ ->
                    (parent.getItemAtPosition(position) as? AddressSuggestion)?.let {
                        viewModel.setDeliveryAddress(Address.from(it))
                        (view as? TextView)?.text = it.address
                        calculate()
                    }
                }
                // Together with an unlimited maxLines, this lets long addresses wrap onto several
                // lines instead of scrolling sideways.
                setHorizontallyScrolling(false)
                maxLines = Int.MAX_VALUE
                context?.let {
                    setAdapter(SuggestAddressAdapter(it, R.layout.item_auto_complete_text_view, ArrayList()))
                }
            }

            // The phone field is read-only and is only filled from the loaded user.
            AppUtils.disableEditText(phoneInput)

            // The name filter restricts what can be typed, and the input type asks for word
            // capitalisation.
            nameInput.apply {
                filters = arrayOf(nameFilter)
                inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS or
                        InputType.TYPE_TEXT_VARIATION_PERSON_NAME or
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }

            chooseAddressOnMap.setOnClickListener(::navigateToMapActivityAction)

            selfCateringShowMapBtn.setOnClickListener(::navigateToMapActivityAction)

            selfCateringInput.setOnClickListener(::navigateToMapActivityAction)

            plusMinusContainer.setMinusBtnOnClickListener(::onMinusCutleryBtnClicked)
            plusMinusContainer.setPlusBtnOnClickListener(::onPlusCutleryBtnClicked)

            asap.setOnClickListener(::selectAsapTime)

            specificTime.setOnClickListener(::selectSpecificTime)

            dateTimeBtns.btnDay.setOnClickListener(::showDatePicker)

            dateTimeBtns.btnTime.setOnClickListener(::showTimePicker)

            // Leaving the address field asks the view model to check it; placeOrderAction relies
            // on this by clearing focus first.
            firstLineAddressTv.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) viewModel.checkAddress()
            }

            // Done on the floor field, the last address field, hides the keyboard and clears
            // focus; returning true consumes the action.
            floorEditText.setOnEditorActionListener { v, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        v?.context?.hideSoftInputAndClearFocus(v)
                        true
                    }

                    else -> false
                }
            }

            placeOrder.setOnClickListener(::placeOrderAction)

            // Maps the checked button to a PaymentType, falling back to CASH_COURIER when no type
            // matches the id.
            paymentTypeSelector.setOnCheckedChangeListener { _, checkedId ->
                val selectedPaymentType = PaymentType.getRawValue(checkedId).run { PaymentType.init(this) } ?: PaymentType.CASH_COURIER
                // The "change from" field is only relevant for cash payment
                val visibility = when (PaymentType.getRawValue(checkedId)) {
                    // Only cash to the courier shows the change-from field; every other raw value,
                    // known or not, hides it.
                    PaymentType.CASH_COURIER.rawValue -> View.VISIBLE
                    PaymentType.CARD_COURIER.rawValue,
                    PaymentType.CARD_ONLINE.rawValue,
                    PaymentType.GOOGLE_PAY.rawValue, -> View.GONE

                    else -> View.GONE
                }
                viewModel.selectPaymentType(selectedPaymentType)
                changeFromContainer.visibility = visibility
            }
        }
    }

    /**
     * Observers and watchers are registered here and removed in onStop, so nothing reaches the
     * view model or the views while the fragment is stopped.
     */
    override fun onStart() {
        super.onStart()
        NotificationCenter.addObserver(this, NotificationCenter.shoppingCartChanged)
        NotificationCenter.addObserver(this, NotificationCenter.shoppingCartUpToDate)
        NotificationCenter.addObserver(this, NotificationCenter.googlePaySuccess)
        // Floor, apartment and entrance use the immediate watcher; name and address use the
        // debounced one.
        universalTextWatcher?.apply {
            addWatcher(binding.floorEditText)
            addWatcher(binding.apartment)
            addWatcher(binding.entrance)
        }
        debouncableTextWatcher?.apply {
            addWatcher(binding.nameInput)
            addWatcher(binding.firstLineAddressTv)
        }
    }

    /**
     * Removal mirrors onStart one for one, and it happens before super.onStop.
     */
    override fun onStop() {
        NotificationCenter.removeObserver(this, NotificationCenter.shoppingCartChanged)
        NotificationCenter.removeObserver(this, NotificationCenter.shoppingCartUpToDate)
        NotificationCenter.removeObserver(this, NotificationCenter.googlePaySuccess)
        universalTextWatcher?.apply {
            removeWatchers(binding.floorEditText)
            removeWatchers(binding.apartment)
            removeWatchers(binding.entrance)
        }
        debouncableTextWatcher?.apply {
            removeWatchers(binding.nameInput)
            removeWatchers(binding.firstLineAddressTv)
        }
        super.onStop()
    }

    override fun didReceiveNotification(id: Int, args: Any?) {
        when (id) {
            // A changed cart makes this checkout stale, so the user must confirm and is sent back.
            NotificationCenter.shoppingCartChanged -> AppUtils.alertOnlyWithOk(
                    R.string.activity_order_cart_content_changed, context
            ) { onBackPressed() }

            // Ends the blocking progress started by calculate(); it is posted to the UI thread
            // because the notification may arrive off it.
            NotificationCenter.shoppingCartUpToDate -> Dispatching.onUiThread { hideBlockingUi() }
            // The Google Pay token is read from the "token" key of a Bundle argument. Anything
            // else, or a missing token, is ignored.
            NotificationCenter.googlePaySuccess -> {
                (args as? Bundle)?.let { bundle ->
                    bundle.getString("token")?.let {
                        viewModel.finishGooglePay(it)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Routes dialog results by request key; keys not listed here are ignored.
     */
    override fun onFragmentResultListener(requestKey: String, result: FragmentResult, userData: Any?) {
        when (requestKey) {
            "shopping_cart_error_dialog_request" -> {
                val bundle = userData as? Bundle
                // The typed getParcelable overload exists only from TIRAMISU on; older versions
                // use the deprecated one. A missing or mismatched value aborts the handling.
                val shoppingCartErrorAlertOutput = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle?.getParcelable("error_output", ShoppingCartProcessError::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle?.getParcelable<Parcelable>("error_output")
                }) as? ShoppingCartProcessError ?: return
                onShoppingCartErrorDialogClicked(shoppingCartErrorAlertOutput, result)
            }

            BAD_DATA_REQUEST_KEY -> {
                // The repeat button returns Ok; any other outcome leaves the screen as is.
                if (result !is FragmentResult.Ok) return
                calculate()
            }

            "choose_order_address_dialog_request" -> {
                if (result !is FragmentResult.Ok) return
                // The chosen address string is only logged by showMapFlowForResult; the actual
                // address comes from the map flow's result.
                val address = (userData as? Bundle)?.getString("address_output") ?: return
                showMapFlowForResult(address)
            }

            "card_online_request" -> {
                // Continues to online card payment only if the dialog was confirmed and the view
                // model holds a non-empty order hash and payment URL.
                if (result !is FragmentResult.Ok) return

                val orderHash = viewModel.orderHash ?: return
                val url = viewModel.paymentUrl ?: return

                if (url.isEmpty() || orderHash.isEmpty()) {
                    return
                }
                // Opens the payment screen and listens for its result through the parent fragment.
                router.push(Screens.PaymentOnline(orderHash, url))
                PaymentOnlineContractBuilder.setupResultListener((parentFragment as? OnFragmentResultListener)) { _, output ->
                    val hash = output?.hash
                    // A result without output or with a blank hash is ignored. COMPLETE fetches
                    // the order, which later leads to OrderFetched. FAILED and INCOMPLETE show an
                    // alert.
                    if (output != null && !hash.isNullOrBlank()) {
                        when (output.status) {
                            PaymentStatus.COMPLETE -> viewModel.requestOrder(orderHash, output.status)
                            PaymentStatus.FAILED,
                            PaymentStatus.INCOMPLETE -> AppUtils.alertOnlyWithOk(R.string.payment_incomplete, context)
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Показывает стоимость доставки, итоговую сумму и доступные способы оплаты
     */
    private fun handleNewDeliveryConditions(deliveryConditions: DeliveryConditions?, cartCost: BigDecimal) {
        // Without conditions the delivery price counts as 0. For example, a delivery price of 150
        // and a cart cost of 1000 show 150 and 1150.
        val deliveryCost = deliveryConditions?.deliveryPrice ?: 0f
        binding.deliveryCostView.text = AppUtils.formatPrice(deliveryCost, context)
        // The total is computed in Float, so the BigDecimal cart cost loses exactness here.
        val totalCost = deliveryCost + cartCost.toFloat()
        binding.totalCostView.text = AppUtils.formatPrice(totalCost, context)
        // Sets which payment buttons exist for these conditions; Google Pay also depends on the
        // client set up in initGooglePayClient.
        PaymentType.update(
            deliveryConditions,
            binding.paymentTypeSelector,
            binding.cashCourier,
            binding.cardCourier,
            binding.cardOnline,
            binding.googlePay,
            viewModel.isGooglePayAvailable()
        )
        // Payment choice is hidden until conditions are known.
        binding.paymentTypeContainer.isVisible = deliveryConditions != null
    }

    /**
     * Two layouts share one screen: TakeAway shows the pickup block, while Delivery shows the
     * address block, cutlery counter and costs.
     */
    internal fun handleUiState(uiState: OrderCheckoutViewModel.UiState) {
        when (uiState) {
            is OrderCheckoutViewModel.UiState.TakeAway -> {
                binding.deliveryAddressContainer.isVisible = false
                binding.takeAwayAddressContainer.isVisible = true
                binding.time.text = getString(R.string.self_catering_time)
            }

            is OrderCheckoutViewModel.UiState.Delivery -> {
                binding.time.text = getString(R.string.delivery_time_1)
                binding.deliveryAddressContainer.isVisible = true
                binding.takeAwayAddressContainer.isVisible = false

                // Bounds are set before the count so the current value is applied within the new
                // min and max.
                binding.plusMinusContainer.setMinCount(uiState.cutleryInfo.min)
                binding.plusMinusContainer.setMaxCount(uiState.cutleryInfo.max)
                binding.plusMinusContainer.setCount(uiState.cutleryInfo.current)

                val address = uiState.address

                // Each field is written with its watcher detached, so restoring state does not
                // trigger geocoding, cart-target clearing or unit updates.
                binding.firstLineAddressTil.setTextForObservable(binding.firstLineAddressTv, address?.addressDescription, debouncableTextWatcher)
                binding.entranceTil.setTextForObservable(binding.entrance, address?.entrance, universalTextWatcher)
                binding.apartmentTIL.setTextForObservable(binding.apartment, address?.apartment, universalTextWatcher)
                binding.floorTil.setTextForObservable(binding.floorEditText, address?.floor?.toString(), universalTextWatcher)
                handleNewDeliveryConditions(uiState.conditions, cartCost = uiState.cartCost)
            }
        }
    }

    /**
     * Handles one-shot events from the view model; the enabling of placeOrder here completes the
     * disable done in placeOrderAction.
     */
    internal fun handleUiEvent(uiEvent: OrderCheckoutViewModel.UiEvent) {
        when (uiEvent) {
            is OrderCheckoutViewModel.UiEvent.UserLoaded -> {
                // The name is set without the debounced watcher, so it is not sent straight back
                // as an updateUserName call.
                binding.nameTIL.setTextForObservable(binding.nameInput, uiEvent.name, debouncableTextWatcher)
                // Moves the cursor to the end of the restored name; an empty name gives position
                // 0.
                binding.nameInput.run { setSelection(text?.length ?: 0) }
                binding.phoneTIL.setText(binding.phoneInput, uiEvent.phone)
            }

            is OrderCheckoutViewModel.UiEvent.SelectedValidDate -> {
                // A null date means as soon as possible: the day and time buttons are hidden but
                // keep their space, and the asap option is checked.
                binding.dateTimeBtns.container.visibility = if (uiEvent.date == null) View.INVISIBLE else View.VISIBLE
                binding.specificTime.isChecked = uiEvent.date != null
                binding.asap.isChecked = uiEvent.date == null
                // The date string is split on spaces, with the first part as the day and the last
                // as the time. A string without a space shows the same text on both buttons.
                val dateTime = uiEvent.date?.split(" ")
                binding.dateTimeBtns.btnDay.text = dateTime?.firstOrNull()
                binding.dateTimeBtns.btnTime.text = dateTime?.lastOrNull()
                calculate()
            }

            OrderCheckoutViewModel.UiEvent.WrongDate -> {
                Toast.makeText(context, R.string.activity_order_wrong_date, Toast.LENGTH_SHORT).show()
            }

            is OrderCheckoutViewModel.UiEvent.AddressSuggestionList -> {
                (binding.firstLineAddressTv.adapter as? SuggestAddressAdapter)?.apply {
                    // setData receives null if the list is not an ArrayList.
                    @Suppress("UNCHECKED_CAST")
                    setData(uiEvent.list as? ArrayList<AddressSuggestion>)
                    notifyDataSetChanged()
                }
            }

            is OrderCheckoutViewModel.UiEvent.ShowCardOnlineDialog -> {
                // The order attempt is waiting on the card dialog, so the button is enabled again
                // in case the user backs out.
                binding.placeOrder.isEnabled = true
                openCardDialog(uiEvent.overallCost)
            }

            is OrderCheckoutViewModel.UiEvent.OrderFetched -> router.push(Screens.PostOrder(uiEvent.order, AppActivity.currentCity?.phone, uiEvent.status))

            // The invalid address text is wiped, and a toast tells the user that no address is
            // selected.
            OrderCheckoutViewModel.UiEvent.WrongAddress -> {
                binding.firstLineAddressTv.setText(null)
                Toast.makeText(context, R.string.address_not_selected, Toast.LENGTH_SHORT).show()
            }

            OrderCheckoutViewModel.UiEvent.GooglePayError -> {}
            is OrderCheckoutViewModel.UiEvent.GooglePaySuccess -> activity?.let {
                AutoResolveHelper.resolveTask(uiEvent.data, it, AppActivity.LOAD_PAYMENT_DATA_REQUEST_CODE)
            }

            // Re-enables ordering and reruns checkFields so the empty name field is marked.
            OrderCheckoutViewModel.UiEvent.UserNameEmpty -> {
                binding.placeOrder.isEnabled = true
                checkFields()
            }
        }
    }

    /**
     * Replaces the text of a watched field without the watcher seeing it: detach, set, reattach.
     * With a null observer it just sets the text.
     */
    private fun TextInputLayout.setTextForObservable(
        et: EditText,
        text: String?,
        observer: UniversalTextWatcher?,
    ) {
        observer?.removeWatchers(et)
        setText(et, text)
        observer?.addWatcher(et)
    }

    /**
     * Метод для оформления заказа, который проверяет заполнение полей
     */
    private fun placeOrderAction(view: View?) {
        // Clearing focus fires the address focus listener, so checkAddress runs before validation.
        binding.firstLineAddressTv.clearFocus()
        activity?.let {
            it.hideSoftInput()
        }
        // Offline, nothing is validated or sent; only a toast is shown.
        if (dic.networkLayer.connectionStateMonitor.isNetworkAvailable.not()) {
            Toast.makeText(context, R.string.internet_needed, Toast.LENGTH_SHORT).show()
        } else {
            if (checkFields()) {
                // Disabled to prevent a second submission; it is re-enabled by the card dialog,
                // name-empty, network-error or cart-error paths.
                view?.isEnabled = false
                with(viewModel) {
                    // The change-from value falls back to 0 when it is empty or not a whole
                    // number, so "500" gives 500 and "5.5" gives 0.
                    createOrder(
                        binding.changeFrom.text?.toString()?.toIntOrNull() ?: 0,
                        binding.comment.text?.toString() ?: "",
                    )
                }
            } else {
                // checkFields has already marked the failing fields; the toast is an extra hint.
                Toast.makeText(context, R.string.fill_all_fields, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onMinusCutleryBtnClicked(view: View) {
        viewModel.decreaseCutleryCount()
    }

    private fun onPlusCutleryBtnClicked(view: View) {
        viewModel.increaseCutleryCount()
    }

    private fun showDatePicker(view: View) {
        context?.let {
            viewModel.showDatePicker(it)
        }
    }

    private fun showTimePicker(view: View) {
        context?.let {
            viewModel.showTimePicker(it)
        }
    }

    /**
     * Choosing asap sends a null date, which comes back as SelectedValidDate with no date.
     */
    private fun selectAsapTime(view: View) {
        viewModel.selectDate(date = null)
    }

    /**
     * Resets the date rather than picking one; the picker buttons are the way a concrete date is
     * chosen.
     */
    private fun selectSpecificTime(view: View) {
        viewModel.resetOrderDate()
    }

    /**
     * All three address or map buttons go first through the address confirmation dialog.
     */
    private fun navigateToMapActivityAction(view: View) {
        showDeliveryDialog()
    }

    /**
     * The progress bar overlays the screen while calculation runs; it is hidden by hideBlockingUi
     * on the shoppingCartUpToDate notification.
     */
    private fun showBlockingUi() {
        Dispatching.mainAsync {
            binding.blockingProgressBar.visibility = View.VISIBLE
        }
    }

    private fun hideBlockingUi() {
        Dispatching.mainAsync {
            binding.blockingProgressBar.visibility = View.GONE
        }
    }

    /**
     * Each recalculation shows the blocking bar first, so the user cannot act on stale costs.
     */
    private fun calculate() {
        showBlockingUi()
        viewModel.calculate()
    }

    private fun showDeliveryDialog() {
        // Only a Delivery cart target provides an address; any other target, or none, gives an
        // empty string.
        val address = (dic.shoppingCart.cartTargetFlow.value as? CartTarget.Delivery)?.address?.addressDescription ?: ""
        val addressText = getString(
                when (dic.prefManager.orderType) {
            OrderType.DELIVERY -> R.string.delivery_address
            else -> R.string.self_catering_address
        }
        ).run {
            // With an address, the order-type string is formatted with it; otherwise the
            // not-selected message replaces it entirely.
            if (address.isNotEmpty()) String.format(this, address)
            else getString(R.string.address_not_selected)

        }
        // The positive button reads change when an address exists and choose when it does not.
        val hasAddress = address.isNotEmpty()
        val actions = listOf(
            DialogAction(
                title = getString(R.string.cancel),
                role = DialogAction.ButtonRole.NEGATIVE,
                customStyleId = R.style.DialogButtonOverlay_Plain
                ),
            DialogAction(
                title = getString(if (hasAddress) R.string.change else R.string.choose),
                role = DialogAction.ButtonRole.POSITIVE,
                customStyleId = R.style.DialogButtonOverlay_Plain
                )
        )

        // Results of this dialog return to this fragment's onFragmentResultListener.
        ChangeDeliveryAddressDialog.showDialogForResult(
            resultListener = this,
            message = addressText,
            address = address,
            actions = actions,
            )
    }

    private fun showMapFlowForResult(
        address: String,
    ) {
        // The address parameter is only logged; the new address comes from the map flow's result.
        Logger.d(message = "changeDeliveryAddress. address=$address")

        (router as? FlowRouter)?.startFlow(Screens.MapsFlow(MapState.DELIVERY))

        // The listener is registered on the hosting context. The map output's suggestion, possibly
        // null, becomes the new delivery address.
        MapsResultContractBuilder.setupResultListener(context as? OnFragmentResultListener) { _, output ->
            viewModel.setDeliveryAddress(Address.from(output?.addressSuggestion))
        }
    }

    /**
     * Shows the formatted total in a dialog with a single place-order button; its Ok result comes
     * back under the card-online key.
     */
    private fun openCardDialog(overallCost: Float) {
        val sum = AppUtils.formatPrice(overallCost, context)
        val message = String.format(getString(R.string.order_sum), sum)
        CardOnlineDialog.showDialogForResult(
            this,
            message,
            listOf(
                DialogAction(
                    getString(R.string.place_order),
                    DialogAction.ButtonRole.POSITIVE
                )
            )
        )
    }

    /**
     * Обработка ошибки заполнения поля: показ ошибки на поле либо её снятие
     *
     * @param v            поле, в котором ошибка
     * @param ok           флаг, что поле заполнено верно
     */
    private fun checkFieldsProcessError(
        v: TextInputLayout?,
        ok: Boolean,
    ) {
        // A single space puts the layout into its error state without visible message text. A null
        // error clears it.
        v?.error = if (ok) null else " "
        // When the layout has exactly two children, the second one is shown only while the field
        // is in error.
        if (v?.childCount == 2) {
            with(v.getChildAt(1)) {
                isVisible = !ok
            }
        }
    }

    /**
     * Проверка всех полей из бинда, если в каком-нибудь есть ошибка, то метод возвращает false
     *
     * @return если в какое-то поле неправильно заполнено либо не заполнено, то возвращаем false,
     * если ошибок нет, то true
     */
    private fun checkFields(): Boolean {
        // All six checks run before any result is returned, so every field's error mark is
        // refreshed on each call, not only the first failing one.
        val nameOk = !binding.nameInput.text.isNullOrEmpty()
        val phoneOk = !binding.phoneInput.text.isNullOrEmpty()
        // Address fields are required only while the delivery address section is shown.
        val isDelivery = binding.deliveryAddressContainer.isVisible
        // For delivery, the address counts only if the text is non-empty and the cart target is
        // Delivery with a valid address. Typed text alone fails. For take-away this check, like
        // entrance, apartment and floor, always passes.
        val addressOk = !isDelivery || if (!binding.firstLineAddressTv.text.isNullOrEmpty()) {
            ApplicationProvider.appDic.shoppingCart.cartTargetFlow.value?.let { target ->
                (target as? CartTarget.Delivery)?.address?.isValid() == true
            } ?: run { false }
        } else run { false }
        val entranceOk = !isDelivery || !binding.entrance.text.isNullOrEmpty()
        val apartmentOk = !isDelivery || !binding.apartment.text.isNullOrEmpty()
        val floorOk = !isDelivery || !binding.floorEditText.text.isNullOrEmpty()

        // Marks are updated for passing fields too, which clears errors left by an earlier failed
        // attempt.
        checkFieldsProcessError(binding.nameTIL, nameOk)
        checkFieldsProcessError(binding.phoneTIL, phoneOk)
        checkFieldsProcessError(binding.entranceTil, entranceOk)
        checkFieldsProcessError(binding.apartmentTIL, apartmentOk)
        checkFieldsProcessError(binding.floorTil, floorOk)
        checkFieldsProcessError(binding.firstLineAddressTil, addressOk)

        // For example, in take-away mode a filled name and phone are enough to return true.
        return nameOk && phoneOk && entranceOk && apartmentOk && floorOk && addressOk
    }

    /**
     * Метод показа диалога, когда получили сетевую ошибку
     */
    private fun showCommonErrorDialog() {
        // A network error ends the order attempt, so ordering is allowed again before the retry
        // dialog opens.
        binding.placeOrder.isEnabled = true
        val message = context?.getString(R.string.common_dialog_title_error)
        val commonWarningGetDataError = context?.getString(R.string.common_warning_get_data_error)
        val btnRepeat = DialogAction(
            context?.getString(R.string.common_label_repeat),
            DialogAction.ButtonRole.POSITIVE
        )
        // Its repeat result returns under BAD_DATA_REQUEST_KEY and triggers calculate().
        GeneralDialogFragment.showDialogForResult(
            tag = DIALOG_ONE_INSTANCE,
            requestKey = BAD_DATA_REQUEST_KEY,
            resultListener = this,
            message = message,
            title = commonWarningGetDataError,
            actions = listOf(btnRepeat)
        )
    }

    /**
     * Обрабатывает показ плашки об ошибках, возникающих при взаимодействии с корзиной.
     * Если есть товары из стоп-листа, показывается диалог стоп-листа.
     *
     * @param shoppingCartError Ошибка, связанная с обработкой корзины
     */
    private fun showShoppingCartErrorDialog(shoppingCartError: ShoppingCartProcessError) {
        // The default is cancel plus confirm; the two stop-list error types below replace it or
        // skip this dialog.
        val actions = mutableListOf(
            DialogAction(
                title = context?.getString(R.string.dialog_cancel),
                role = DialogAction.ButtonRole.NEGATIVE,
            ),
            DialogAction(
                title = context?.getString(R.string.dialog_confirm),
                role = DialogAction.ButtonRole.POSITIVE,
            ),
        )
        when (shoppingCartError) {
            is OrderDeliveryNotAvailable, is OrderNotFoundProduct -> {
                // Both error types carry stopped products; whichever matches provides the list,
                // which may be null.
                val skuList = (shoppingCartError as? OrderDeliveryNotAvailable)
                    ?.stoppedProducts
                    ?: (shoppingCartError as? OrderNotFoundProduct)
                        ?.stoppedProducts
                // With stopped products, only the stop-list dialog is shown, and its result goes
                // to the parent fragment rather than here.
                if (!skuList.isNullOrEmpty()) {
                    context?.let { context ->
                        StopListDialog.showDialogForResult(
                            resultListener = parentFragment as? OnFragmentResultListener,
                            stoppedProducts = skuList,
                            actions = StopListDialog.getDefaultActions(context)
                        )
                    }
                    // Returns early so the generic cart error dialog is not shown as well.
                    return
                }
                // Without a product list, these errors can only be acknowledged, so a single
                // neutral confirm replaces cancel and confirm.
                actions.apply {
                    clear()
                    add(
                        DialogAction(
                            title = context?.getString(R.string.dialog_confirm),
                            role = DialogAction.ButtonRole.NEUTRAL,
                        ),
                    )
                }
            }
            else -> {}
        }
        // The user's choice comes back as shopping_cart_error_dialog_request with the error in the
        // result bundle.
        ShoppingCartErrorDialog.showDialogForResult(
            resultListener = this,
            error = shoppingCartError,
            actions = actions,
        )
    }

    /**
     * Обрабатываем нажатие на кнопки диалога ошибки корзины
     *
     * @param serviceError Ошибка, связанная с обработкой корзины от сервиса
     * @param result Действие пользователя, отменить или согласится с ошибкой
     */
    private fun onShoppingCartErrorDialogClicked(
        serviceError: ShoppingCartProcessError,
        result: FragmentResult,
    ) {
        // Any answer ends the blocked order attempt, so ordering is re-enabled first.
        binding.placeOrder.isEnabled = true
        when (serviceError) {
            is OrderNotDelivery,
            is OrderNotDeliveryUntil,
            is OrderInsufficientSum,
                -> {
                (result as? FragmentResult.Ok) ?: return
                // Delivery-area and minimum-sum errors drop the current target and open the map to
                // choose another address, but only on Ok.
                viewModel.clearCartTarget()
                showMapFlowForResult(address = "")
            }

            is OrderPhonePayCodeInvalid -> {
                (result as? FragmentResult.Ok) ?: return
                // An invalid pay code logs the user out and, if the host can handle deeplinks,
                // opens the cabinet; cancelling does nothing.
                viewModel.logout()
                (context as? DeeplinkHandler)?.run {
                    handleDeeplink(Deeplink.Cabinet)
                }
            }

            else -> {
                // Every other error recalculates, whatever button was pressed.
                calculate()
            }
        }
    }

    /**
     * Without an attached context the client is not set up.
     */
    private fun initGooglePayClient() {
        context?.let { viewModel.initGooglePayClient(it) }
    }
}
