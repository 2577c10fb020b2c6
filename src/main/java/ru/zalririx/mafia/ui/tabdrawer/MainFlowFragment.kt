/*
 * Hosts the app's bottom-tab shell: the catalog, offers, profile and map flows as tabs, plus a
 * side menu drawer, deeplink routing, an application-info poll and a phone-call permission flow.
 * Tab switches go through onTabSelected. There, the map tab becomes a delivery-address dialog, and
 * a profile tap without a valid token opens the auth flow instead. A drawer click is stored in
 * selectedMenuItemId and acted on only after the drawer finishes closing. Dialog results arrive in
 * onFragmentResultListener and can open the map flow, whose result sets the cart's delivery
 * target. A call keeps its Intent in callIntent until the CALL_PHONE permission result arrives,
 * and is then cleared.
 */
package ru.zalririx.mafia.ui.tabdrawer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout

import com.torvebex.navigation.BaseFragment
import com.torvebex.navigation.Screen
import com.torvebex.navigation.TabBaseFragment
import com.torvebex.navigation.router.FlowRouter

import kotlin.reflect.KClass

import ru.zalririx.mafia.AppConstants
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentTabBinding
import ru.zalririx.mafia.deeplinks.Deeplink
import ru.zalririx.mafia.deeplinks.DeeplinkHandler
import ru.zalririx.mafia.deeplinks.DeeplinkProcessor
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.extensions.getFragmentOf
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.permissions.PermissionLauncher
import ru.zalririx.mafia.permissions.PermissionLauncher.Permission
import ru.zalririx.mafia.permissions.PermissionLauncher.PermissionResult
import ru.zalririx.mafia.permissions.PermissionLauncher.PermissionResultDelegate
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.authflow.AuthFlowFragment
import ru.zalririx.mafia.ui.catalogflow.CatalogFlowFragment
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
import ru.zalririx.mafia.ui.checkoutflow.CheckoutFlowFragment
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType
import ru.zalririx.mafia.ui.core.FlowAppFragment
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment.DialogAction
import ru.zalririx.mafia.ui.countrycityflow.CityListContract
import ru.zalririx.mafia.ui.dialogs.AppInfoDetailedDialog
import ru.zalririx.mafia.ui.dialogs.ChangeDeliveryAddressDialog
import ru.zalririx.mafia.ui.mapsflow.MapState
import ru.zalririx.mafia.ui.mapsflow.MapsResultContractBuilder
import ru.zalririx.mafia.ui.offersflow.OfferFlowFragment
import ru.zalririx.mafia.ui.profileflow.ProfileFlowFragment
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.ViewBindingDelegate

/**
 * Implements four callback interfaces, so the drawer, the permission launcher, dialogs and the
 * deeplink processor all report back to this fragment.
 */
class MainFlowFragment : TabBaseFragment(
    R.layout.fragment_tab
), MenuDrawerFragment.MenuClickDelegate, PermissionResultDelegate, OnFragmentResultListener, DeeplinkHandler {

    override val launchScreen: Screen = Screens.CatalogFlow()
    override val navViewId: Int = R.id.bottom_nav_view
    override val containerId: Int = R.id.fragment_container_view
    /**
     * Drawer item id waiting to be acted on; onDrawerClosed runs its action and resets it, and
     * null means nothing is pending.
     */
    private var selectedMenuItemId: Int? = null
    /**
     * The screen list starts with launchScreen, so the catalog flow is the first tab screen,
     * followed by offers, profile and the delivery map.
     */
    override val menuAndScreens: Pair<Int, List<Screen>> by lazy {
        Pair(R.menu.bottom_nav_menu, listOf(launchScreen, Screens.OffersFlow(), Screens.ProfileFlow(), Screens.MapsFlow(MapState.DELIVERY)))
    }
    private val binding by ViewBindingDelegate(this, FragmentTabBinding::class)
    private val dic: DIContainerInterface by lazy { ApplicationProvider.appDic }
    /**
     * Read through dic on every access rather than cached in this fragment.
     */
    private val prefs: PreferencesManagerInterface get() = dic.prefManager

    /**
     * Turns a deeplink into navigation by giving DeeplinkProcessor callbacks that either reuse the
     * current tab's flow, popped to its root, or switch tabs.
     */
    override fun handleDeeplink(dl: Deeplink) {
        DeeplinkProcessor(object : DeeplinkProcessor.OldStyleParent {

            // Pops the current flow back to its launch screen if it is of the given class
            fun <T : BaseFragment> popToRoot(ofClazz: KClass<T>): Boolean {
                // Returns true only when the current tab is a FlowAppFragment of exactly ofClazz,
                // not a subclass, with at least one back-stack entry; that flow is then popped to
                // its launch screen. Any exception is logged and yields false, so callers fall
                // back to switching tabs.
                try {
                    val fragment = currentTabFragment as? FlowAppFragment ?: return false
                    if (fragment::class == ofClazz && fragment.childFragmentManager.backStackEntryCount >= 1) {
                        fragment.router.popTo(fragment.launchScreen)
                        return true
                    }
                } catch (e: Exception) {
                    Logger.recordException(Exception("Destroyed Fragment Manager", e))
                }
                return false
            }

            override fun onCategorySelected(menuId: String) {
                val categories = (context as? AppActivity)?.provideMenuCategories()
                // menuId is either a numeric category id or a text id
                val numericMenuId = menuId.toLongOrNull()
                // Example: menuId "12" is matched against category ids, while a non-numeric menuId
                // is matched against textId. With no match, or when the context is not an
                // AppActivity, categoryId stays null and is passed to getCategoryIndex as null.
                val categoryId : Long? = if (numericMenuId != null) {
                    categories?.find { cat -> cat.id == numericMenuId }?.id
                } else {
                    categories?.find { it.textId == menuId }?.id
                }
                val categoryIndex = CatalogPagerFragment.getCategoryIndex(categoryId, categories)
                // The tab switch happens before the pager lookup, so the category is shown in
                // whatever catalog flow is current afterwards; if no pager is found, the safe
                // calls skip showing it.
                if (!popToRoot(CatalogFlowFragment::class)) {
                    onTabSelected(Screens.CatalogFlow())
                }
                val catalogFragment = currentTabFragment as? CatalogFlowFragment
                val catalogPagerFragment = catalogFragment?.childFragmentManager?.getFragmentOf(CatalogPagerFragment::class.java)
                catalogPagerFragment?.showMenuCategory(categoryIndex)
            }

            override fun checkPromoCode(promo: String) {
                // The checkout flow is started only when it is not already the current tab with a
                // back stack; the promo check runs in both cases.
                if (!popToRoot(CheckoutFlowFragment::class)) {
                    openShoppingCart()
                }
                promo?.let {
                    dic.shoppingCart.checkPromo(it)
                }
            }

            override fun showDeliveryMap() {
                // Goes through onTabSelected, so this shows the delivery-address dialog rather
                // than opening the map tab.
                onTabSelected(Screens.MapsFlow(MapState.DELIVERY))
            }

            override fun showOfficeFragment() {
                // A profile switch still passes the token check in onTabSelected, so a user
                // without a valid token lands in the auth flow.
                if (!popToRoot(ProfileFlowFragment::class)) {
                    onTabSelected(Screens.ProfileFlow())
                }
            }

            override fun showOffersFragment() {
                if (!popToRoot(OfferFlowFragment::class)) {
                    onTabSelected(Screens.OffersFlow())
                }
            }

            override fun showShoppingCart() {
                if (!popToRoot(CheckoutFlowFragment::class)) {
                    openShoppingCart()
                }
            }

            override fun showOrderList() {
                // When the profile flow is reused, OrderList is pushed on top of its root;
                // otherwise the profile tab opens with a two-screen stack, ProfileMain then
                // OrderList.
                if (popToRoot(ProfileFlowFragment::class)) {
                    (currentTabFragment as? ProfileFlowFragment)?.router?.push(Screens.OrderList)
                } else {
                    onTabSelected(Screens.ProfileFlow(listOf(Screens.ProfileMain, Screens.OrderList)))
                }
            }

            override fun showProductFragment(productId: Long) {
                val topFlowFragment = currentTabFragment
                // Unlike popToRoot, this pops the catalog flow to Screens.Catalog only when its
                // back stack holds more than one entry.
                val alreadyInCatalogFlow = currentTabFragment is CatalogFlowFragment
                if (alreadyInCatalogFlow) {
                    if (((topFlowFragment as? CatalogFlowFragment)?.childFragmentManager?.backStackEntryCount ?: 0) > 1) {
                        (topFlowFragment as? CatalogFlowFragment)?.router?.popTo(Screens.Catalog)
                    }
                } else {
                    onTabSelected(Screens.CatalogFlow())
                }

                // The product loads asynchronously, and a null result drops the deeplink. The push
                // is posted to the main thread against whichever tab is current at that moment, so
                // it is skipped if the user has left the catalog meanwhile.
                ApplicationProvider.appDic.dataLayer.getProductByIdAndClose(productId) {
                    val product = it ?: return@getProductByIdAndClose
                    Dispatching.mainAsync {
                        (currentTabFragment as? CatalogFlowFragment)?.router?.push(Screens.ProductDetails(product), false)
                    }
                }
            }

            override fun showOfferFragment(id: String) {
                // When offers is already the current tab, one router pop happens before the offers
                // tab is reselected with the offer screen as its stack.
                if (currentTabFragment is OfferFlowFragment) {
                    router.pop()
                }
                onTabSelected(Screens.OffersFlow(listOf(Screens.Offers(id))))
            }
        }).process(dl)
    }

    /**
     * Fetches application info for the current city and posts each non-null result to
     * NotificationCenter.appInfoUpdated; the timer is added as a fragment lifecycle observer in
     * initUi.
     */
    private val appInfoTimer = LifecycleAwareTimer(0, AppConstants.APPLICATION_INFO_REQUEST_INTERVAL_MS) {
        dic.networkLayer.netInvoker.getApplicationInfo(AppActivity.currentCity).addCallback { appInfo ->
            appInfo ?: return@addCallback
            NotificationCenter.post(NotificationCenter.appInfoUpdated, appInfo)
        }
    }

    /**
     * Lazy, and its lambdas read the view and context only when called, each yielding null through
     * safe calls once they are gone. The detail dialog gets one positive confirm action and this
     * fragment as its result listener.
     */
    private val appInfoPresenter by lazy {
        ApplicationInfoPresenter(
            { getView()?.findViewById(R.id.snack_bar_anchor) },
            { applicationInfo ->
                AppInfoDetailedDialog.showDialog(
                    message = applicationInfo?.longText,
                    actions = listOf(
                        DialogAction(
                            title = context?.getString(R.string.confirm),
                            role = DialogAction.ButtonRole.POSITIVE
                        )
                    ),
                    resultListener = this
                )
            },
            {
                true
            }
        )
    }

    /**
     * The presenter observes the view lifecycle, while the permission launcher and timer observe
     * the fragment lifecycle. The first access to permissionLauncher here creates it, which needs
     * an attached activity.
     */
    override fun initUi() {
        super.initUi()
        viewLifecycleOwner.lifecycle.addObserver(appInfoPresenter)
        lifecycle.addObserver(permissionLauncher)
        lifecycle.addObserver(appInfoTimer)
        configureMenuDrawer()
    }

    override fun onStart() {
        super.onStart()
        // The drawer delegate is set only between onStart and onStop and cleared in onStop, so
        // clicks while stopped reach nothing.
        menuDrawerFragment?.setDelegate(this)
    }

    override fun onStop() {
        menuDrawerFragment?.setDelegate(null)
        super.onStop()
    }

    private fun configureMenuDrawer() {
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {}

            // The pending action runs once, after the drawer has fully closed, then is cleared so
            // a later close without a click does nothing.
            override fun onDrawerClosed(drawerView: View) {
                selectedMenuItemId?.let { onMenuDrawerItemClickAction(it) }
                selectedMenuItemId = null
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
        // Social links are fetched each time the drawer is configured. The drawer update is posted
        // to the UI thread and skipped if the drawer fragment is gone by then.
        dic.networkLayer.netInvoker.getSocialLinks().addCallback { socialLinks ->
            Dispatching.onUiThread { menuDrawerFragment?.updateSocialLinksVisibility(socialLinks) }
        }
    }

    /**
     * Looked up on every access, so it is null whenever the drawer child fragment is not attached.
     */
    private val menuDrawerFragment: MenuDrawerFragment?
        get() = this.childFragmentManager.findFragmentById(R.id.drawer_fragment) as? MenuDrawerFragment

    private fun showCityListForResult() {
        // The listener is set before the city list flow starts. A selected city updates the
        // activity, clears the shown app info, then opens the map flow to pick an address; a null
        // output or null city does nothing.
        CityListContract.setupResultListener(parentFragmentManager, this) { output ->
            output?.city?.let {
                (context as? AppActivity)?.processCitySelected(it)
                appInfoPresenter.cleanAppInfo()
                showMapFragment()
            }
        }
        (this@MainFlowFragment.router as? FlowRouter)?.startFlow(Screens.CityList)
    }

    override fun onTabSelected(tab: Screen): Boolean {
        val result: Boolean
        // Returns false without calling super for the map tab, and for the profile tab when there
        // is no context or no valid token; every other tab goes to super.
        if (tab is Screens.MapsFlow) {
            showDeliveryDialog()
            result = false
        } else if (tab is Screens.ProfileFlow) {
            val context = context ?: return false
            if (!AuthFlowFragment.isTokenValid(context)) {
                result = false
                (this@MainFlowFragment.router as? FlowRouter)?.startFlow(Screens.AuthFlow())
            } else {
                result = super.onTabSelected(tab)
            }
        } else
            result = super.onTabSelected(tab)
        return result
    }

    override fun onMenuDrawerItemClick(menuId: Int, menuItem: Any?) {
        // Only records the choice and closes the drawer; the action itself runs from
        // onDrawerClosed.
        selectedMenuItemId = menuId
        binding.drawerLayout.closeDrawer(Gravity.START)
    }

    private fun onMenuDrawerItemClickAction(menuId: Int) {
        // Ids other than these three are ignored.
        when (menuId) {
            R.id.changeCity -> showCityListForResult()
            R.id.phoneContainer -> onCallCenterCallClicked()
            R.id.delivery -> showDeliveryDialog()
        }
    }

    private fun showDeliveryDialog() {
        // Empty when the cart target is not a delivery or has no description. Example: with a
        // description, the hint for the current order type is formatted with it and the positive
        // button reads change; with none, the not-selected message and choose are used.
        val deliveryAddress = (dic.shoppingCart.cartTargetFlow.value as? CartTarget.Delivery)?.address?.addressDescription.orEmpty()
        val deliveryHints = getString(if (prefs.orderType == OrderType.DELIVERY) R.string.delivery_address else R.string.self_catering_address)
        val initText = if (deliveryAddress.isNotEmpty()) String.format(deliveryHints, deliveryAddress) else getString(R.string.address_not_selected)
        val actions = listOf(
            DialogAction(
                title = getString(R.string.cancel),
                role = DialogAction.ButtonRole.NEGATIVE,
                customStyleId = R.style.DialogButtonOverlay_Plain
            ),
            DialogAction(
                title = getString(if (deliveryAddress.isNotEmpty()) R.string.change else R.string.choose),
                role = DialogAction.ButtonRole.POSITIVE,
                customStyleId = R.style.DialogButtonOverlay_Plain
            )
        )
        // The dialog's result comes back through onFragmentResultListener, since this fragment is
        // passed as the listener.
        ChangeDeliveryAddressDialog.showDialogForResult(
            resultListener = this,
            address = deliveryAddress,
            message = initText,
            actions = actions
        )
    }

    /**
     * Holds the prepared call until the permission result arrives; it is cleared after any
     * CALL_PHONE result.
     */
    private var callIntent: Intent? = null
    private fun onCallCenterCallClicked() {
        // No call is prepared when there is no current city or the city has no phone.
        val callNumber = AppActivity.currentCity?.phone ?: return
        callIntent = Intent(Intent.ACTION_CALL)
        callIntent?.data = Uri.parse("tel:+7$callNumber")
        permissionLauncher.requestPermission(arrayOf(Permission.CALL_PHONE.permissionName))
    }

    override fun onPermissionResult(results: Map<String, PermissionResult>) {
        Logger.d(message = "Permission: ${results.keys.joinToString(",")}, result: ${results.values.joinToString(",")}")
        // Only the CALL_PHONE entry is acted on: granted starts the stored call, denied shows a
        // toast, other results do nothing. In every case the stored intent is dropped, so a later
        // grant can't start an older call.
        results.forEach { result ->
            if (result.key == Permission.CALL_PHONE.permissionName) {
                when (result.value) {
                    PermissionResult.GRANTED -> {
                        callIntent?.let { startActivity(it) }
                    }
                    PermissionResult.DENIED -> {
                        Toast.makeText(context, getString(R.string.permission_cancelled_msg_call), Toast.LENGTH_LONG).show()
                    }
                    else -> { /* no-op */ }
                }
                callIntent = null
            }
        }
    }

    private fun showMapFragment() {
        (this@MainFlowFragment.router as? FlowRouter)?.startFlow(Screens.MapsFlow(MapState.DELIVERY))
        // The result listener is registered on the context only if it implements
        // OnFragmentResultListener. Only a suggestion with coordinates becomes the cart's delivery
        // target, followed by a toast showing its address.
        MapsResultContractBuilder.setupResultListener(context as? OnFragmentResultListener) { _, output ->
            val addressSuggestion = output?.addressSuggestion
            if (addressSuggestion?.latLng != null) {
                ApplicationProvider.appDic.shoppingCart.setCartTarget(CartTarget.Delivery(Address.from(addressSuggestion)))
                Toast
                    .makeText(
                        context,
                        String.format(getString(R.string.pop_up_chosen_address), addressSuggestion.address),
                        Toast.LENGTH_SHORT
                    )
                    .show()
            }
        }
    }

    /**
     * Does nothing when the view or the drawer layout is not there.
     */
    fun openMenuDrawer(v: View) {
        val view = getView()
        if (view != null) {
            val drawerLayout = view.findViewById(R.id.drawerLayout) as DrawerLayout?
            drawerLayout?.openDrawer(Gravity.START)
        }
    }

    /**
     * Starts the checkout flow only if this fragment's router is a FlowRouter.
     */
    fun openShoppingCart() {
        (this@MainFlowFragment.router as? FlowRouter)?.startFlow(Screens.CheckoutFlow())
    }

    override fun onFragmentResultListener(requestKey: String, result: FragmentResult, userData: Any?) {
        // Only an Ok result from the address dialog whose bundle holds a non-null address_output
        // opens the map flow; any other key or result is ignored.
        if (requestKey == "choose_order_address_dialog_request" && result is FragmentResult.Ok) {
            val data = userData as? Bundle
            if (data?.getString("address_output") != null) {
                showMapFragment()
            }
        }
    }

    override fun setupFragmentResultListener() {

    }

    private val permissionLauncher by lazy {
        // Lazy because requireActivity throws until the fragment is attached; its first use is in
        // initUi.
        PermissionLauncher(requireActivity(), requireActivity().activityResultRegistry, this)
    }
}
