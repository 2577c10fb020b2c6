/*
 * Runs the shopping cart screen: it lists the host's cart products, shows special offers held by
 * the shared shopping cart, takes promo code input and displays totals and the phone discount. The
 * host activity must implement Listener, and it supplies cart content, recalculation and order
 * navigation. Promo checks go through the shopping cart's promocodeChecker, which calls back into
 * promoRequester to recalculate and into onPromocodeChecked to refresh the view and show a result
 * dialog. Those delegates are registered in onStart and removed in onStop. Both callbacks reach
 * the fragment only through weakThis, which is set in onCreate and cleared in onDestroy.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CartAdapter
import ru.zalririx.mafia.adapters.CartSpecialOffersAdapter
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.adapters.ProductsPageAdapter
import ru.zalririx.mafia.db.DBSubscriberFragment
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.enums.NotAuthorized
import ru.zalririx.mafia.enums.PromocodeCheckResult
import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.shoppingcart.Promotion
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.OnPromocodeChecked
import ru.zalririx.mafia.ui.PromoCodeRequester
import ru.zalririx.mafia.ui.PromocodeChecker
import ru.zalririx.mafia.ui.activities.AuthorizeActivity
import ru.zalririx.mafia.ui.activities.MainActivity
import ru.zalririx.mafia.ui.dialogs.FragmentResult
import ru.zalririx.mafia.ui.dialogs.GeneralDialogV2
import ru.zalririx.mafia.ui.dialogs.PromocodeDialog
import ru.zalririx.mafia.ui.interfaces.CartFragmentInterface
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.makeClearableEditText
import ru.zalririx.mafia.util.weak

/**
 * Views are bound in initUi and the adapters are created there or in onCreate, so every field
 * stays nullable and is accessed with safe calls.
 */
class CartFragment : DBSubscriberFragment(), CartFragmentInterface {

    /**
     * These getters read the container on every access, so promocodeChecker is fetched again each
     * time and may be null whenever the shopping cart has none.
     */
    private val prefs: PreferencesManagerInterface
        get() = dic.prefManager
    private val dataLayer: DataLayer
        get() = dic.dataLayer
    private val promocodeChecker: PromocodeChecker?
        get() = dic.shoppingCart.promocodeChecker
    private val dic: DIContainerInterface by lazy { MafiaApplication.appDic }

    private var productsList: RecyclerView? = null
    private var yourDiscount: TextView? = null
    private var countInCart: TextView? = null
    private var totalCost: TextView? = null
    private var placeOrder: View? = null
    private var promoCodeInfo: TextView? = null
    private var basketEmpty: View? = null
    private var totalCostContainer: View? = null
    private var yourDiscountContainer: View? = null
    private var yourGifts: View? = null
    private var details: View? = null
    private var promoCodeCheck: TextView? = null
    private var promoCodeView: EditText? = null
    private var clearCart: ImageView? = null
    private var promoContainer: LinearLayout? = null

    private var adapter: CartAdapter? = null
    private var cartSpecialOffersAdapter: CartSpecialOffersAdapter? = null

    /**
     * The anonymous promo callbacks reach the fragment only through this property. It is assigned
     * in onCreate only when the listener returned cart content, so if that content was null, every
     * callback silently does nothing.
     */
    private var weakThis: CartFragment? by weak()

    private var listener: Listener? = null

    /**
     * Every host must implement Listener; attaching to any other context throws immediately.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context as Listener?
        } else {
            throw RuntimeException("$context must implement CartFragment Listener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The adapter exists only if provideCartContent returned a non-null list; otherwise
     * productsList gets no adapter and isCartEmpty reports false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(R.string.cart)

        listener?.provideCartContent()?.let {
            adapter = CartAdapter(it, null, listener!!)
            weakThis = this
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_cart_content, container, false)
        // Views are bound during onCreateView, so they are ready before onViewCreated attaches the
        // total price observer, which needs viewLifecycleOwner.
        initUi(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObserver()
    }

    /**
     * The screen is refreshed before the delegates are registered, so any check triggered below
     * reports into an up-to-date view.
     */
    override fun onStart() {
        super.onStart()
        refreshContent()
        promocodeChecker?.setDelegates(promoRequester, onPromocodeChecked)

        val promoCode = arguments?.getString(PROMO_CODE)
        if (promoCode != null) {
            // The arguments are cleared so that a promo code passed through newInstance is checked
            // once, not again on every onStart.
            arguments?.clear()
            promocodeChecker?.checkPromoCode(promoCode)
        } else {
            val newPromocodeState = dic.shoppingCart.promocodeResult
            // With no new code, a stored result whose state is NotAuthorized is revalidated
            // whenever the screen starts again.
            if (newPromocodeState?.state is NotAuthorized) {
                promocodeChecker?.revalidatePromoCode()
            }
        }
    }

    /**
     * Emptying both lists and detaching the delegates keeps promo results from updating a stopped
     * screen; onStart refills everything through refreshContent.
     */
    override fun onStop() {
        super.onStop()
        adapter?.setList(emptyList())
        cartSpecialOffersAdapter?.refreshOffers(emptyList())
        promocodeChecker?.removeDelegates(promoRequester, onPromocodeChecked)
    }

    override fun onDestroy() {
        weakThis = null
        listener?.showAppInfoSnackbar()
        super.onDestroy()
    }

    /**
     * The order matters: the product list is reloaded first, because updateCartState reads the
     * same listener content to decide which sections are visible.
     */
    override fun refreshContent() {
        adapter?.setList(listener?.provideCartContent())
        updateCartState()
        updateUserRules(dic.shoppingCart.specialOffers)
    }

    /**
     * The offers adapter is always refilled from the shopping cart's own specialOffers; the
     * userRules argument only decides whether the gifts block is visible.
     */
    override fun updateUserRules(userRules: List<Promotion>) {
        cartSpecialOffersAdapter?.refreshOffers(dic.shoppingCart.specialOffers)
        yourGifts?.isVisible = userRules.isNotEmpty()
    }

    /**
     * Shows a single-button dialog. showAuth is passed as authOnClose, and the dialog's outcome
     * returns through onFragmentResultListener.
     */
    private fun showMessagePromoResult(
        title: String?,
        message: String?,
        showAuth: Boolean = false,
    ) {
        PromocodeDialog.showDialogForResult(
            fragmentResultListener = this,
            title = title,
            message = message,
            authOnClose = showAuth,
            actions = listOf(
                GeneralDialogV2.DialogAction(
                    text = getString(R.string.dialog_confirm),
                    role = GeneralDialogV2.DialogAction.ButtonRole.POSITIVE
                ),
            )
        )
    }

    override fun onFragmentResultListener(
        requestKey: String,
        result: FragmentResult,
        userData: Bundle?,
    ) {
        super.onFragmentResultListener(requestKey, result, userData)

        if (requestKey == "promocode_dialog_request") {
            // Authorization is opened only when the promo dialog reports needs_auth_output as
            // true; a missing userData bundle counts as false.
            if (userData?.getBoolean("needs_auth_output") == true) {
                val phone = listener?.provideUser()?.phone
                AuthorizeActivity.showIfNeeded(
                    context = requireContext(),
                    phone = phone,
                    city = MainActivity.currentCity
                )
            }
        }
    }

    /**
     * A deep-link code is checked immediately, unlike an argument code, which waits until onStart.
     */
    override fun setPromoFromDeeplink(promo: String) {
        promocodeChecker?.checkPromoCode(promo)
    }

    private val onPromocodeChecked = object : OnPromocodeChecked {
        override fun onPromoCodeChecked(
            showDialog: Boolean,
            promocodeCheckResult: PromocodeCheckResult?,
        ) {
            // The view is refreshed on every check result, even when no dialog follows.
            weakThis?.refreshContent()
            if (!showDialog) return

            val promocodeState = promocodeCheckResult?.state
            // The state's message becomes the dialog title and its remark becomes the body; a
            // NotAuthorized state asks the dialog to offer authorization on close.
            weakThis?.showMessagePromoResult(
                title = promocodeState?.message,
                message = promocodeState?.remark,
                showAuth = promocodeState is NotAuthorized
            )
        }

        override fun onPromoCodeCleared() {}
    }

    private val promoRequester: PromoCodeRequester = object : PromoCodeRequester {
        override fun checkPromoCode(code: String) {
            Logger.d(message = "checkPromoCode '$code'")
            // An empty code, for example when the field is blank and Check is tapped, only shows a
            // toast and skips the recalculation.
            if (code.isEmpty()) {
                Toast.makeText(weakThis?.context, R.string.state_promo_code, Toast.LENGTH_SHORT)
                    .show()
            } else {
                weakThis?.listener?.calculate()
            }
        }

        // The code argument is ignored; revalidation simply reruns the host's calculation.
        override fun revalidatePromoCode(code: String?) {
            weakThis?.listener?.calculate()
        }
    }

    override fun isCartEmpty(): Boolean {
        // If the adapter was never created, itemCount is null, and null == 0 evaluates to false.
        return adapter?.itemCount == 0
    }

    override fun restartLoaders() {}

    fun refreshOffers() {
        cartSpecialOffersAdapter?.refreshOffers(dic.shoppingCart.specialOffers)
    }

    private fun setupObserver() {
        dic.shoppingCart.totalPrice.observe(viewLifecycleOwner) {
            // The observed total is converted to Float before formatting; a null value is passed
            // to formatPrice as null.
            totalCost?.text = AppUtils.formatPrice(it?.toFloat(),context)
        }
    }

    private fun initUi(view: View) {
        // Without a context, no views are bound and every field stays null, so the later safe
        // calls do nothing.
        if (context == null) return
        val context = requireContext()
        productsList = view.findViewById(R.id.productsList)
        productsList?.layoutManager = CustomLinearLayoutManager(context)
        productsList?.adapter = adapter

        // Both sections are always hidden on this screen, and the !! means the layout must contain
        // these ids.
        view.findViewById<View>(R.id.giftByPromoCode)!!.visibility = View.GONE
        view.findViewById<View>(R.id.recommendationContainer)!!.visibility = View.GONE

        promoContainer = view.findViewById(R.id.promo_container)
        promoCodeView = view.findViewById(R.id.promoCode)
        promoCodeCheck = view.findViewById(R.id.promoCodeCheck)
        promoCodeCheck?.setOnClickListener {
            listener?.hideKeyboard()
            // The keyboard is hidden first, then the field's current text is checked; an empty
            // field ends in promoRequester's toast.
            promocodeChecker?.checkPromoCode(promoCodeView?.text.toString())
        }

        // Clearing the field also drops the stored promo code and recalculates, so totals no
        // longer include it.
        promoCodeView?.makeClearableEditText(
            null,
            clear = {
                promocodeChecker?.clearPromoCode()
                listener?.calculate()
            }
        )
        // The !! requires the layout to contain R.id.promoCode.
        addRightCancelDrawable(promoCodeView!!)


        promoCodeInfo = view.findViewById(R.id.promoCodeInfo)
        yourDiscountContainer = view.findViewById(R.id.yourDiscountContainer)
        yourDiscount = view.findViewById(R.id.yourDiscount)
        countInCart = view.findViewById(R.id.countInCart)
        countInCart?.text = "0"
        basketEmpty = view.findViewById(R.id.basketEmpty)
        details = view.findViewById(R.id.details)
        yourGifts = view.findViewById(R.id.yourGifts)
        clearCart = view.findViewById(R.id.clearCart)
        val userRulesList: RecyclerView? = view.findViewById(R.id.giftsList)
        userRulesList?.layoutManager = CustomLinearLayoutManager(context)
        val userRules = dic.shoppingCart.specialOffers
        cartSpecialOffersAdapter = CartSpecialOffersAdapter(
            userRules,
            object : CartSpecialOffersAdapter.Listener {
                override fun onPromoTapped(changedUserRule: Promotion?) {
                    // A null rule is ignored. Otherwise the rule's promo state is toggled before
                    // recalculating, so the new totals reflect the toggle.
                    changedUserRule?.let {
                        it.togglePromo()
                        listener?.calculate()
                    }
                }

                override fun onProductPromoTapped() {
                    listener?.calculate()
                }
            }
        )
        userRulesList?.adapter = cartSpecialOffersAdapter

        totalCostContainer = view.findViewById(R.id.totalCostContainer)
        totalCost = view.findViewById(R.id.totalCost)
        placeOrder = view.findViewById(R.id.placeOrder)
        val clearCart = view.findViewById<View>(R.id.clearCart)
        clearCart?.setOnClickListener {
            // The view is updated right after the data is cleared, so the empty-cart layout
            // appears at once.
            dataLayer.clearCart()
            updateCartState()
        }
        placeOrder?.setOnClickListener {
            val selectedGifts = dic.shoppingCart.selectedGifts
            val declinedGiftsIds = dic.shoppingCart.declinedOfferIds

            // Checkout proceeds when the cart has products or at least one gift is selected, so an
            // order made only of gifts is allowed.
            if (
                AppUtils.notEmpty(listener?.provideCartContent())
                    || AppUtils.notEmpty(selectedGifts)
            ) {
                listener?.openOrderActivity(selectedGifts, declinedGiftsIds)

                val content = listener?.provideCartContent()?.map {
                    StatisticProduct.create(it)
                }
                StatisticService.safeReport(
                    StatisticService.BeginCheckout(totalCost?.text.toString().toFloatOrNull() ?: 0f, content)
                )
            }
        }
    }

    private fun updateCartState() {
        if (context == null) return
        val startedPromoCode = dic.shoppingCart.promocodeResult

        // The field is rewritten only when its text differs from the stored code, so matching
        // input is left as typed.
        if (!TextUtils.equals(startedPromoCode?.code, promoCodeView?.text)) {
            promoCodeView?.setText(startedPromoCode?.code)
        }

        val isCartEmpty = listener?.provideCartContent().isNullOrEmpty()

        with(basketEmpty) { this?.visibility = if (isCartEmpty) View.VISIBLE else View.GONE }
        with(productsList) { this?.visibility = if (isCartEmpty) View.GONE else View.VISIBLE }
        with(clearCart) { this?.visibility = if (isCartEmpty) View.GONE else View.VISIBLE }
        with(totalCostContainer) { this?.visibility = if (isCartEmpty) View.GONE else View.VISIBLE }
        with(yourGifts) { this?.visibility = if (isCartEmpty) View.GONE else View.VISIBLE }

        // The promo block is hidden only when the cart is empty and no promo result exists. An
        // empty cart that still holds an applied code keeps the block visible so the code can be
        // cleared.
        val promoAbles = isCartEmpty && startedPromoCode == null
        with(promoContainer) { this?.visibility = if (promoAbles) View.GONE else View.VISIBLE }

        with(yourDiscountContainer) {
            // A phoneDiscount of 0 means no discount, and the container is hidden.
            this?.isVisible = prefs.phoneDiscount != 0
        }

        if ((prefs.phoneDiscount != 0) && (context != null)) {
            yourDiscount?.text =
                String.format(requireContext().getString(R.string.cart_frag_discount_formatter), prefs.phoneDiscount)
        }

    }

    private fun addRightCancelDrawable(editText: EditText) {
        // setCompoundDrawables draws using the drawable's existing bounds, so they are set to the
        // intrinsic size first. Any left, top or bottom drawables are removed.
        val img = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close_white_24dp)
        img?.setBounds(0, 0, img.intrinsicWidth, img.intrinsicHeight)
        editText.setCompoundDrawables(null, null, img, null)
    }

    companion object {

        private const val LOG_TAG = "CartFragment"
        private const val PROMO_CODE = "promocode"

        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.CartFragment"

        /**
         * A null or blank code leaves arguments unset, so onStart takes the revalidation branch
         * instead of checking a code.
         */
        fun newInstance(promoCode: String?): CartFragment {
            return CartFragment().apply {
                if (!promoCode.isNullOrBlank()) {
                    arguments = bundleOf(PROMO_CODE to promoCode)
                }
            }
        }
    }

    /**
     * This is the contract the host activity must fulfil; onAttach enforces it.
     */
    interface Listener : ProductsPageAdapter.Listener {
        fun provideCartContent(): List<Product>?
        fun provideUser(): User?
        fun calculate()
        fun openOrderActivity(
            giftsSelected: List<GiftSelected>,
            giftsDeclined: List<Long>
        )

        fun showAppInfoSnackbar()
        fun hideAppInfoSnackbar()
        fun hideKeyboard()
    }
}
