/*
 * Shows the shopping cart screen: item, offer and gift lists, a promo-code field, and a checkout
 * button that animates while the cart is being priced. onCreate starts three collectors on
 * CartViewModel flows that run only while the fragment is STARTED. Cart states render the lists,
 * content changes trigger recalculation, and promo results update the text field and open dialogs.
 * The checkout button moves between loading, checkout and empty states, driven by those flows and
 * by NotificationCenter events registered in onStart and removed in onStop. Network errors open
 * dialogs, and their answers come back through onFragmentResultListener, where they are routed by
 * request key.
 */
package ru.zalririx.mafia.ui.checkoutflow.cart

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvebex.navigation.router.FlowRouter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.deeplinks.Deeplink
import ru.zalririx.mafia.deeplinks.DeeplinkHandler
import ru.zalririx.mafia.di.shoppingcart.model.NotApplicable
import ru.zalririx.mafia.di.shoppingcart.model.NotAuthorized
import ru.zalririx.mafia.di.shoppingcart.model.UiPromoCodeResult
import ru.zalririx.mafia.extensions.hideSoftInput
import ru.zalririx.mafia.extensions.makeClearableEditText
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.network.NetworkErrorHandler
import ru.zalririx.mafia.network.base.ConnectionError
import ru.zalririx.mafia.network.base.NetError
import ru.zalririx.mafia.network.base.OrderDeliveryNotAvailable
import ru.zalririx.mafia.network.base.OrderInsufficientSum
import ru.zalririx.mafia.network.base.OrderNotDelivery
import ru.zalririx.mafia.network.base.OrderNotDeliveryUntil
import ru.zalririx.mafia.network.base.OrderNotFoundProduct
import ru.zalririx.mafia.network.base.OrderPhonePayCodeInvalid
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.authflow.AuthFlowFragment
import ru.zalririx.mafia.ui.authflow.AuthType
import ru.zalririx.mafia.ui.catalogflow.list.ProductListAdapter
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment.DialogAction
import ru.zalririx.mafia.ui.dialogs.PromoCodeDialog
import ru.zalririx.mafia.ui.dialogs.ShoppingCartErrorDialog
import ru.zalririx.mafia.ui.dialogs.stoplist.StopListDialog
import ru.zalririx.mafia.ui.mapsflow.MapsResultContractBuilder
import ru.zalririx.mafia.ui.profileflow.gifts.CartPersonalGiftViewHolder
import ru.zalririx.mafia.ui.profileflow.gifts.GiftListAdapter
import ru.zalririx.mafia.ui.profileflow.gifts.details.GiftAndProductBottomDialog
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.ViewBindingDelegate
import ru.zalririx.mafia.databinding.FragmentCartContentBinding

/**
 * Корзина покупок
 */
class CartFragment :
    BaseAppFragment(R.layout.fragment_cart_content, R.string.cart),
    NotificationCenter.NotificationCenterDelegate {
    companion object {
        /**
         * Ключ результата информационного диалога.
         * Используется при возникновении общей ошибки в данных экрана
         */
        const val BAD_DATA_REQUEST_KEY = "BAD_DATA_REQUEST_KEY"
        /**
         * Passed as the tag of the common error dialog in showCommonErrorDialog.
         */
        private const val DIALOG_ONE_INSTANCE = "DIALOG_ONE_INSTANCE"

        /**
         * Takes no arguments; all cart data comes from CartViewModel.
         */
        fun newInstance(): CartFragment {
            return CartFragment()
        }
    }

    /**
     * Every UI helper below reads views through this binding, so they are called from view
     * callbacks, STARTED-scoped collectors or onStart/onStop-bounded notifications, while a view
     * exists.
     */
    private val binding: FragmentCartContentBinding by ViewBindingDelegate(this, FragmentCartContentBinding::class)

    /**
     * Built by CartViewModel.FACTORY.create() and scoped to this fragment; internal so module code
     * can reach its state.
     */
    internal val viewModel by viewModels<CartViewModel> {
        CartViewModel.FACTORY.create()
    }

    /**
     * Routes errors by type. ShoppingCartProcessError is checked first, so it wins if an error
     * also matches NetError. Other NetErrors get the retry dialog, a ConnectionError only disables
     * the checkout button, and any other error is ignored.
     */
    private val networkErrorHandler = NetworkErrorHandler { error ->
        if (error is ShoppingCartProcessError) {
            showShoppingCartErrorDialog(error)
        } else if (error is NetError) {
            showCommonErrorDialog()
        } else if (error is ConnectionError) {
            emptyCartBtn()
        }
    }

    /**
     * All three collectors use repeatOnLifecycle(STARTED), so they are cancelled on stop and start
     * over on each start. The two collectLatest calls drop an unfinished render when a newer state
     * arrives, while the content collector handles every emission.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { state -> updateCartState(state) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Runs on every content emission, including the re-collection after each restart.
                // Empty content skips the loading animation but still calls viewModel.calculate.
                viewModel.currentCartContent.collect {
                    // если корзина не пуста - показать калькуляцию в прогресс-баре
                    calculate(it.isEmpty())
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiPromoCodeState.collectLatest { state ->
                    updatePromoCodeState(state)
                }
            }
        }
    }

    /**
     * Called with no argument (from notifications, offer toggles and the retry dialog), it always
     * switches the button to loading. The button shows the price again through checkoutBtn, for
     * example on the shoppingCartUpToDate notification.
     */
    internal fun calculate(emptyData: Boolean = false) {
        // не меняем состояние кнопки оформления заказа, если предыдущее состояние - empty
        if (!emptyData) loadingBtn() // вкл. анимацию загрузки расчёта стоимости корзины
        viewModel.calculate()
    }

    /**
     * Observers live only between onStart and onStop. A connection change missed while stopped is
     * covered by the content collector recalculating when collection restarts.
     */
    override fun onStart() {
        super.onStart()
        NotificationCenter.addObserver(this, NotificationCenter.shoppingCartUpToDate)
        NotificationCenter.addObserver(this, NotificationCenter.connectionDidChange)
    }

    override fun onStop() {
        super.onStop()
        NotificationCenter.removeObserver(this, NotificationCenter.shoppingCartUpToDate)
        NotificationCenter.removeObserver(this, NotificationCenter.connectionDidChange)
    }

    /**
     * shoppingCartUpToDate restores the checkout label with animation on the UI thread, since the
     * delivery thread is not assumed to be main.
     */
    override fun didReceiveNotification(id: Int, args: Any?) {
        if (id == NotificationCenter.shoppingCartUpToDate) {
            Dispatching.onUiThread { checkoutBtn(true) }
        } else if (id == NotificationCenter.connectionDidChange) {
            // Missing or non-Boolean args count as connected (true), so they trigger a
            // recalculation. Only an explicit false switches the button to the empty state.
            if (args as? Boolean ?: true) {
                calculate()
            } else {
                emptyCartBtn()
            }
        }
    }

    /**
     * Sets the initial button label without animation (progress 0). The 4f padding is converted to
     * pixels for the current context, and nothing here runs if the fragment has no context.
     */
    override fun initUi() {
        context?.let {
            val toPx = 4f.toPx(it)
            binding.placeOrder.button.setContentPadding(0, toPx, 0, toPx)
            checkoutBtn(false)
        }
        // Bound to the view lifecycle rather than the fragment, so the handler does not outlive
        // the views its dialogs and button changes touch.
        viewLifecycleOwner.lifecycle.addObserver(networkErrorHandler)
        binding.cartContentRv.run {
            layoutManager = LinearLayoutManager(context)
            // Tapping a cart item opens product details on the current router.
            adapter = CartContentAdapter(object : ProductListAdapter.TapDelegate {
                override fun showProductDetails(product: Product) {
                    router.push(Screens.ProductDetails(product))
                }
            })
        }
        binding.cartOfferRv.run {
            layoutManager = LinearLayoutManager(context)
            // Offer changes affect the discount, so both callbacks end with calculate, which also
            // shows the loading state.
            adapter = CartOfferListAdapter(object : CartOfferListAdapter.TapDelegate {
                override fun toggleProductSelectionInCartOffer() {
                    // пересчитаем скидку
                    calculate()
                }

                // The toggle is recorded in the view model before calculate runs, so the
                // recalculation is requested after the change.
                override fun toggleCartOffer(prId: Long) {
                    viewModel.toggleCartOffer(prId)
                    // пересчитаем скидку
                    calculate()
                }

            })
        }
        binding.personalGiftsRv.run {
            layoutManager = LinearLayoutManager(context)
            // Gift changes go straight to the view model; no recalculation is started here.
            adapter = GiftListAdapter(
                GiftListAdapter.Type.CART,
                object : CartPersonalGiftViewHolder.CartGiftTapDelegate {
                    override fun deselectGift(prId: Long) {
                        viewModel.deselectGift(prId)
                    }

                    override fun setGiftInCart(prId: Long, qty: Int) {
                        viewModel.setGiftToCart(prId, qty)
                    }

                    override fun showGiftInfoCard(prId: Long) {
                        GiftAndProductBottomDialog.showDialog(this@CartFragment, prId)
                    }

                }
            )
        }
        // Поле для ввода Промо кода, сбрасывает/очищает промокод
        binding.promoCode.run {
            // Adds the close icon as the right compound drawable; makeClearableEditText below
            // hooks up its clearing.
            addRightCancelDrawable(this)
        }
        binding.promoCodeCheck.setOnClickListener(::checkPromo)
        // Clearing the field calls clearPromo. The Cleared state then empties the text in
        // updatePromoCodeState.
        binding.promoCode.makeClearableEditText(
            onIsNotEmpty = null,
            onCanceled = ::clearPromo
        )
        binding.clearCart.setOnClickListener(::clearCart)
        // beginCheckout ignores taps while the button animation has progress above zero.
        binding.placeOrder.button.setOnClickListener(::beginCheckout)
    }

    /**
     * Finishes the whole cart flow; if the router is not a FlowRouter, back does nothing here.
     */
    override fun onBackPressed() {
        (router as? FlowRouter)?.finishFlow()
    }

    /**
     * The single positive button only closes the dialog. needsAuth travels with the dialog, and
     * the promo_code_dialog_request branch below reads needs_auth_output from the result bundle.
     */
    private fun showMessagePromoResult(
        title: String?,
        description: String?,
        needsAuth: Boolean = false,
    ) {
        PromoCodeDialog.showDialogForResult(
            resultListener = this,
            title = title,
            message = description,
            needsAuth = needsAuth,
            actions = listOf(
                GeneralDialogFragment.DialogAction(
                    getString(R.string.dialog_confirm),
                    DialogAction.ButtonRole.POSITIVE
                )
            )
        )
    }

    /**
     * super runs first. Keys not matched below are ignored.
     */
    override fun onFragmentResultListener(
        requestKey: String,
        resultCode: FragmentResult,
        data: Any?,
    ) {
        super.onFragmentResultListener(requestKey, resultCode, data)
        when (requestKey) {
            BAD_DATA_REQUEST_KEY -> {
                // Only the positive repeat button (Ok) retries pricing. Any other result leaves
                // the screen as it is.
                if (resultCode !is FragmentResult.Ok) {
                    return
                }
                // повторить загрузку товаров для текущей корзины
                calculate()
            }

            "shopping_cart_error_dialog_request" -> {
                val bundle = data as? Bundle
                val error = if (bundle != null) {
                    // API 33+ uses the typed getParcelable, while older versions use the
                    // deprecated generic one. A missing bundle, a missing key or a value of the
                    // wrong type leaves error null, so nothing happens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable("error_output", ShoppingCartProcessError::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<ShoppingCartProcessError>("error_output")
                    }
                } else {
                    null
                }
                if (error is ShoppingCartProcessError) {
                    onShoppingCartErrorDialogClicked(error, resultCode)
                }
            }

            "promo_code_dialog_request" -> {
                // Results whose data is not a Bundle are dropped.
                val output = data as? Bundle ?: return
                val needsAuth = output.getBoolean(
                    "needs_auth_output", false
                )
                context?.let {
                    // The auth flow starts only if the dialog asked for auth and the stored token
                    // is not valid. Without a context nothing happens.
                    if (needsAuth && !AuthFlowFragment.isTokenValid(it)) {
                        (router as? FlowRouter)?.startFlow(Screens.AuthFlow(AuthType.PROMO))
                    }
                }
            }
        }
    }

    /**
     * Only an empty string is rejected, with a toast. The text is not trimmed, so whitespace-only
     * input still reaches viewModel.checkPromoCode.
     */
    private fun checkPromoCode(promo: String) {
        Logger.d(message = "checkPromoCode '$promo'")
        if (promo.isEmpty()) {
            Toast.makeText(context, R.string.state_promo_code, Toast.LENGTH_SHORT).show()
            return
        }
        // вызываем проверку промо кода на валидность
        viewModel.checkPromoCode(promo)
    }

    private fun checkPromo(v: View) {
        // The keyboard is hidden before the field text is read and checked.
        activity?.hideSoftInput()
        checkPromoCode(binding.promoCode.text.toString())
    }

    internal fun clearPromo() {
        viewModel.clearPromoCode()
    }

    private fun clearCart(v: View) {
        viewModel.clearCart()
    }

    private fun beginCheckout(v: View) {
        // Progress above zero means the loading or return animation is still running, so the tap
        // is ignored until it reaches 0.
        if (binding.placeOrder.motionLayout.progress > .0f) return
        // начинаем подготовку к оформлению заказа - нельзя завершить расчёт корзины
        checkoutBtn(true)
        val cartContent = viewModel.currentCartContent.value
        // по умолчанию способ получения заказа - доставка
        viewModel.selectOrderType(OrderType.DELIVERY)
        if (cartContent.isEmpty()) {
            return
        }
        // собираем аналитику
        val cost = viewModel.cartContentCost.toFloat()
        val items = cartContent.map { StatisticProduct.create(it) }
        StatisticService.safeReport(StatisticService.BeginCheckout(cost, items))
        context?.run {
            // With a valid token checkout opens directly; otherwise the auth flow is started
            // first.
            if (AuthFlowFragment.isTokenValid(this)) {
                router.push(Screens.OrderCheckout)
            } else {
                (router as? FlowRouter)?.startFlow(Screens.AuthFlow(AuthType.PROMO))
            }
        }

    }

    /**
     * Only CartUi and Empty are handled; any other state leaves the views untouched.
     */
    internal fun updateCartState(state: CartViewModel.UiState) {

        if (state is CartViewModel.UiState.CartUi) {
            (binding.cartOfferRv.adapter as? CartOfferListAdapter)?.submitList(state.offers)
            (binding.cartContentRv.adapter as? CartContentAdapter)?.submitList(state.content)
            (binding.personalGiftsRv.adapter as? GiftListAdapter)?.submitList(state.gifts)

            binding.cartEmptyView.visibility = View.GONE
            binding.notEmptyView.visibility = View.VISIBLE

            binding.cartOffersContainer.visibility = if (state.offers.isNotEmpty()) {
                // список офферов, контейнер
                View.VISIBLE
            } else {
                View.GONE
            }
            // A null or zero discount hides the container. A discount of 150, for example, is
            // shown through the cart_frag_discount_formatter string.
            val showDiscount = state.discount != null && state.discount != 0
            binding.yourDiscountContainer.visibility = if (showDiscount) {
                // информация о скидке
                View.VISIBLE
            } else {
                View.GONE
            }

            binding.personalGiftsContainer.visibility = if (state.gifts.isNotEmpty()) {
                // информация о подарках
                View.VISIBLE
            } else {
                View.GONE
            }
            if (showDiscount) {
                context?.getString(R.string.cart_frag_discount_formatter)?.let {
                    binding.yourDiscount.text = String.format(it, state.discount)
                }
            }
            // кнопка начала оформления заказа
            binding.placeOrder.button.isEnabled = true
        } else if (state is CartViewModel.UiState.Empty) {
            (binding.cartOfferRv.adapter as? CartOfferListAdapter)?.submitList(null)
            (binding.cartContentRv.adapter as? CartContentAdapter)?.submitList(null)
            (binding.personalGiftsRv.adapter as? GiftListAdapter)?.submitList(state.gifts)

            // контейнер информации о скидке
            binding.yourDiscount.text = null

            // Item and offer lists are cleared, but gifts are still submitted, since gifts can
            // exist without items.
            binding.cartEmptyView.visibility = View.VISIBLE
            binding.notEmptyView.visibility = View.GONE

            binding.personalGiftsContainer.visibility = if (state.gifts.isNotEmpty()) {
                View.VISIBLE
            } else {
                // информация о подарках не показываем если их нет
                View.GONE
            }
            // но покажем промо-код, если ранее он был проверен
            val promoDetail = viewModel.uiPromoCodeState.value
            // The promo block is only ever shown here, never hidden, so an earlier visibility
            // stays when no checked result exists.
            if ((promoDetail as? UiPromoCodeResult.PromoResult)?.checkResult != null) {
                binding.promoContainer.visibility = View.VISIBLE
            }
            // кнопка пустой корзины - не нажимаема
            emptyCartBtn()
        }
    }


    /**
     * Field text is overwritten only when it differs from the returned code, so an equal value
     * does not reset the cursor.
     */
    internal fun updatePromoCodeState(state: UiPromoCodeResult) {
        when (state) {
            is UiPromoCodeResult.PromoResult -> {
                val checkResult = state.checkResult
                val codeState = checkResult?.state
                val newCode = checkResult?.code
                if (newCode != binding.promoCode.text?.toString()) {
                    binding.promoCode.setText(newCode)
                }
                // Without showDialog only the text is synced; visibility and dialogs stay as they
                // are.
                if (!state.showDialog) return
                // A NotApplicable code asks the view model to clear the promo code, but its
                // message is still shown. A NotAuthorized result makes the dialog request auth.
                if (codeState is NotApplicable) {
                    clearPromo()
                } else {
                    binding.promoContainer.visibility = View.VISIBLE
                }
                showMessagePromoResult(
                    codeState?.message,
                    codeState?.remark,
                    needsAuth = codeState is NotAuthorized
                )
            }

            // Cleared empties the field; all other states are ignored.
            UiPromoCodeResult.Cleared -> {
                binding.promoCode.setText(null)
            }
            else -> {}
        }
    }

    /**
     * Добавление иконки крестика для возможности очистки введенных данных в EditText
     */
    private fun addRightCancelDrawable(editText: EditText) {
        val iconResId = R.drawable.ic_close_white_24dp
        // setCompoundDrawables draws nothing without bounds, so they are set to the icon's
        // intrinsic size. A null drawable leaves no icon.
        val icon = ContextCompat.getDrawable(requireContext(), iconResId)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        editText.setCompoundDrawables(null, null, icon, null)
    }

    private fun loadingBtn() {
        binding.placeOrder.buttonText.setText(
            R.string.checkout_flow_cart_cart_calculate_in_progress
        )
        // The button stays enabled, so it keeps its active look, but is not clickable while
        // pricing. The animation runs from 0 to the end.
        binding.placeOrder.button.isClickable = false
        binding.placeOrder.button.isEnabled = true
        binding.placeOrder.motionLayout.apply {
            progress = 0F
            transitionToEnd()
        }
    }

    /**
     * The cost is bolded by counting back from the end, which relies on the template placing it
     * last. For example, "Order for %s" with cost "1 250" gives 15 characters, and start = 15 − 5
     * = 10, which bolds "1 250". isEnabled is not changed here.
     */
    private fun checkoutBtn(withAnimation: Boolean) {
        val cost = AppUtils.formatPrice(viewModel.cartContentCost.toFloat(), context)
        val sb = SpannableStringBuilder().apply {
            val str = String.format(
                getString(R.string.checkout_flow_cart_cart_proceed_checkout),
                cost
            )
            append(str)
            val start = length - cost.length
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        binding.placeOrder.buttonText.text = sb
        binding.placeOrder.button.isClickable = true
        binding.placeOrder.motionLayout.apply {
            // With animation, progress jumps to 1 and plays back to 0; otherwise it snaps to 0 at
            // once.
            if (withAnimation) {
                progress = 1F
                transitionToStart()
            } else {
                progress = 0F
            }
        }
    }

    /**
     * The button is both disabled and not clickable. Only the CartUi state in updateCartState sets
     * isEnabled back to true.
     */
    private fun emptyCartBtn() {
        binding.placeOrder.run {
            buttonText.setText(R.string.checkout_flow_cart_cart_cart_empty_label)
            button.isClickable = false
            button.isEnabled = false
            motionLayout.progress = 0F
        }
    }

    /**
     * The positive repeat button answers with BAD_DATA_REQUEST_KEY, which onFragmentResultListener
     * turns into calculate.
     */
    private fun showCommonErrorDialog() {
        GeneralDialogFragment.showDialogForResult(
            tag = DIALOG_ONE_INSTANCE,
            requestKey = BAD_DATA_REQUEST_KEY,
            resultListener = this,
            title = context?.getString(R.string.common_dialog_title_error),
            message = context?.getString(R.string.common_warning_get_data_error),
            actions = listOf(
                GeneralDialogFragment.DialogAction(
                    context?.getString(R.string.common_label_repeat),
                    DialogAction.ButtonRole.POSITIVE
                )
            )
        )
    }

    private fun showShoppingCartErrorDialog(error: ShoppingCartProcessError?) {
        val actions = listOf(
            GeneralDialogFragment.DialogAction(
                context?.getString(R.string.dialog_cancel),
                DialogAction.ButtonRole.NEGATIVE
            ),
            GeneralDialogFragment.DialogAction(
                context?.getString(R.string.dialog_confirm),
                DialogAction.ButtonRole.POSITIVE
            )
        )
        // Stopped products come from OrderDeliveryNotAvailable if its list is non-empty, else from
        // OrderNotFoundProduct. A null or empty list counts as none.
        val showStopList =
            error is OrderDeliveryNotAvailable || error is OrderNotFoundProduct
        val stoppedProducts =
            (error as? OrderDeliveryNotAvailable)?.stoppedProducts.takeIf {
                !it.isNullOrEmpty()
            } ?: (error as? OrderNotFoundProduct)?.stoppedProducts.takeIf { !it.isNullOrEmpty() }

        if (showStopList && !stoppedProducts.isNullOrEmpty()) {
            // показываем диалог со списком продуктов из стоп листа
            context?.let {
                // The stop-list result goes to the parent fragment, not to this one. With no
                // context nothing is shown.
                StopListDialog.showDialogForResult(
                    resultListener = parentFragment as? OnFragmentResultListener,
                    stoppedProducts = stoppedProducts,
                    actions = StopListDialog.getDefaultActions(it)
                )
            }
        } else {
            // A stop-list error without products gets one NEUTRAL confirm button. All other errors
            // get cancel and confirm.
            ShoppingCartErrorDialog.showDialogForResult(
                resultListener = this,
                error = error,
                actions = if (showStopList) listOf(
                    GeneralDialogFragment.DialogAction(
                        context?.getString(R.string.dialog_confirm),
                        DialogAction.ButtonRole.NEUTRAL
                    )
                ) else actions
            )
        }
    }

    private fun onShoppingCartErrorDialogClicked(
        error: ShoppingCartProcessError,
        resultCode: FragmentResult,
    ) {
        // These error types are answered by picking another delivery address. They act only on Ok,
        // so cancel does nothing.
        val probablyChangingDeliveryAddress = error is OrderNotDelivery
                || error is OrderNotDeliveryUntil
                || error is OrderInsufficientSum
        if (probablyChangingDeliveryAddress) {
            if (resultCode !is FragmentResult.Ok) {
                return
            }
            viewModel.clearCartTarget()

            (context as? DeeplinkHandler)?.handleDeeplink(Deeplink.Delivery)
            // The maps listener is registered on the host context. An address is set only when the
            // chosen suggestion has coordinates, and a suggestion without latLng is ignored.
            MapsResultContractBuilder.setupResultListener(context as? OnFragmentResultListener) { _, output ->
                output?.addressSuggestion?.let {
                    if (it.latLng != null) {
                        viewModel.setDeliveryAddress(Address.from(suggest = it))
                    }
                }
            }
        } else if (error is OrderPhonePayCodeInvalid) {
            // Confirmation logs out before opening the cabinet so the user signs in again. Error
            // types not listed here are ignored.
            if (resultCode !is FragmentResult.Ok) {
                return
            }
            // выходим из аккаунта и открываем кабинет для повторного входа
            viewModel.logout()
            (context as? DeeplinkHandler)?.handleDeeplink(Deeplink.Cabinet)
        }
    }
}
