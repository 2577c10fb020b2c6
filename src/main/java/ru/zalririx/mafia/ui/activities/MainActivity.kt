/*
 * Serves as the main screen. It gathers menu, cart, store, user and promotion data and hands it to
 * the hosted fragments through the provide* methods and the listener callbacks. Network requests
 * return futures whose results pass through invokeHelper to NetworkCallBackProcessor or to inline
 * lambdas, and data-layer subscriptions fill the cached fields. Cart changes observed from the
 * shopping cart trigger calculate and delivery checks, and their results come back through
 * CartCallbackProcessor into processCartData and onShoppingCartError. Navigation goes through
 * FragmentsCoordinatorImpl, which is created first in onCreate, and app-info polling runs on a
 * timer that is started in restartLoaders and cancelled in onStop.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.common.util.concurrent.ListenableFuture
import java.util.Timer
import ru.zalririx.mafia.R
import ru.zalririx.mafia.db.AggregatorFullMenu
import ru.zalririx.mafia.db.AggregatorPizza
import ru.zalririx.mafia.db.AggregatorWok
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.deeplinks.Deeplink
import ru.zalririx.mafia.deeplinks.DeeplinkProcessor
import ru.zalririx.mafia.di.DIContainer
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.di.shoppingcart.ShoppingCartInterface.CartTarget.Delivery
import ru.zalririx.mafia.enums.AddressesListCaller
import ru.zalririx.mafia.enums.AuthType
import ru.zalririx.mafia.enums.ConstructorType
import ru.zalririx.mafia.enums.OrderType
import ru.zalririx.mafia.extensions.setUpFragmentResultListener
import ru.zalririx.mafia.extensions.removeSelf
import ru.zalririx.mafia.maps.adapter.LocationFactory
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.invokeHelper
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.network.model.Action
import ru.zalririx.mafia.network.model.ApplicationInfo
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.DeliveryConditions
import ru.zalririx.mafia.network.model.DeliveryZone
import ru.zalririx.mafia.network.model.GeoObject
import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.ProductForOrder
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.network.response.CalculateResponse
import ru.zalririx.mafia.network.response.DeliveryCheckResponse
import ru.zalririx.mafia.network.response.OrderBaseResponse
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.CartCallbackProcessor
import ru.zalririx.mafia.ui.DataModel
import ru.zalririx.mafia.ui.FragmentsCoordinatorImpl
import ru.zalririx.mafia.ui.NetworkCallBackProcessor
import ru.zalririx.mafia.ui.UIToolbar
import ru.zalririx.mafia.ui.commonviews.TransitionInfo
import ru.zalririx.mafia.ui.dialogs.AppInfoDetailedDialog
import ru.zalririx.mafia.ui.dialogs.FragmentResult
import ru.zalririx.mafia.ui.dialogs.GeneralDialogV2
import ru.zalririx.mafia.ui.dialogs.OrderConditionsDialog
import ru.zalririx.mafia.ui.dialogs.StopListDialog
import ru.zalririx.mafia.ui.fragments.CabinetFragment
import ru.zalririx.mafia.ui.fragments.CartFragment
import ru.zalririx.mafia.ui.fragments.ConstructorFragment
import ru.zalririx.mafia.ui.fragments.DrawerFragment
import ru.zalririx.mafia.ui.fragments.OfferDetailsFragment
import ru.zalririx.mafia.ui.fragments.OfferListFragment
import ru.zalririx.mafia.ui.fragments.ProductFragment
import ru.zalririx.mafia.ui.fragments.ProductsFragment
import ru.zalririx.mafia.ui.fragments.ProductsPageFragment
import ru.zalririx.mafia.ui.interfaces.CartFragmentInterface
import ru.zalririx.mafia.ui.interfaces.FragmentsCoordinator
import ru.zalririx.mafia.ui.routing.AuthorizeActivityContract
import ru.zalririx.mafia.ui.routing.CitiesActivityContract
import ru.zalririx.mafia.ui.routing.MapsActivityContract
import ru.zalririx.mafia.ui.routing.OrderActivityLauncher
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.MemoryLeakSafeTimerTask
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.PermissionLauncher
import ru.zalririx.mafia.util.PopUpNotification

class MainActivity : BroadcastsListenerActivity(),
    FragmentsCoordinator.Listener,
    NetworkCallBackProcessor.Listener,
    ProductsFragment.Listener,
    ProductsPageFragment.Listener,
    CartFragment.Listener,
    ConstructorFragment.Listener,
    OfferListFragment.Listener,
    CabinetFragment.Listener,
    ProductFragment.Listener,
    OfferDetailsFragment.Listener,
    DrawerFragment.MenuClickDelegate,
    PermissionLauncher.PermissionResultDelegate,
    DeeplinkProcessor.OldStyleParent,
    CartCallbackProcessor.Delegate,
    NotificationCenter.NotificationCenterDelegate {

    /**
     * Resolved lazily from the shared container; the prefs, netLayer and dataLayer getters below
     * read through it on every access rather than caching their own references.
     */
    private val dic: DIContainerInterface by lazy { DIContainer.shared }
    /**
     * Stays null until an actions request completes; showOfferFragment treats null as not loaded
     * yet and fetches the list before looking up an offer.
     */
    private var actions: List<Action>? = null
    /**
     * Assigned together with cartContentIds in processNewCartContent. The id list skips products
     * whose id is null, so the two lists can differ in length.
     */
    private var cartContent: List<Product>? = null
    private var cartContentIds: List<Long>? = null
    private var deliveryZones: List<DeliveryZone>? = null
    /**
     * Created in assemblyLayers during onCreate. Every navigation call uses ?., so a call made
     * before that point does nothing.
     */
    private var fragmentsCoordinator: FragmentsCoordinator? = null
    /**
     * Filled by processMenu from the menu aggregator and combined with menuCategories in
     * provideMenuCategories; clearDB resets it to null.
     */
    private var fullMenu: HashMap<Long, List<Product>>? = null
    private var menuCategories: List<MenuCategory>? = null
    private var pizzaComponents: AggregatorPizza? = null
    private var stores: List<Store>? = null
    /**
     * Snapshot of the cart's total price, taken as Float in processNewCartContent. It is sent as
     * the order sum in the delivery check after a map selection, with 0f used when it is null.
     */
    private var totalCost: Float? = null
    private var user: User? = null
    private var wokComponents: AggregatorWok? = null
    private var drawer: DrawerLayout? = null
    private var toolbar: UIToolbar? = null
    private var botNavView: BottomNavigationView? = null
    private var progressView: View? = null
    /**
     * Receives this activity as its listener; the network callbacks below hand their results to it
     * for processing.
     */
    var networkCallbackProcessor = NetworkCallBackProcessor(this)
    /**
     * Passed to addCallback on calculate and delivery-check results, and reports back through
     * processCartData and onShoppingCartError.
     */
    val deliveryCheckProcessor = CartCallbackProcessor(this)
    /**
     * Set through setShowAppInfo; while it is false, showAppInfoSnackbar hides any visible banner
     * instead of showing one.
     */
    private var showAppInfo: Boolean = true
    private val permissionLauncher: PermissionLauncher
    /**
     * Holds the dial intent between the CALL_PHONE permission request and its result; it is
     * cleared once that result is handled.
     */
    private var callIntent: Intent? = null
    private var applicationInfo: ApplicationInfo? = null
    private var appInfoSnackBar: Snackbar? = null
    /**
     * Repeating app-info poller; cancelTimer stops it and sets it to null, and getAppInfo replaces
     * it.
     */
    private var appInfoTimer: Timer? = null
    /**
     * A drawer click is stored here and run only in onDrawerClosed, then reset, so the action
     * starts after the drawer has finished closing.
     */
    private var selectedMenuItemId: Int? = null
    /**
     * Parsed link waiting to be handled. processDeeplink sets it to null before processing, so
     * each link is handled at most once.
     */
    private var incomingDeeplink: Deeplink? = null

    init {
        // Built during construction, while the activity result registry still accepts
        // registrations; onCreate adds it as a lifecycle observer.
        permissionLauncher = PermissionLauncher(this, activityResultRegistry, this)
    }

    /**
     * Looked up on each access; it is null when the drawer fragment is not attached or is not a
     * DrawerFragment.
     */
    private val menuDrawer: DrawerFragment?
        get() =
            supportFragmentManager
                .findFragmentById(R.id.drawer_fragment) as? DrawerFragment

    private val prefs: PreferencesManagerInterface
        get() = dic.prefManager

    private val netLayer: NetworkLayer
        get() = dic.networkLayer.netInvoker

    private val dataLayer: DataLayer
        get() = dic.dataLayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The city comes from the intent extra first, then from saved state, otherwise null. The
        // typed getParcelable overload is used on API 33 and later, and the deprecated form on
        // older versions.
        val cityToAdopt =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(CITY, City::class.java)
            } else {
                intent.getParcelableExtra<City>(CITY)
            }
                ?: if (savedInstanceState != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        savedInstanceState.getParcelable(CITY, City::class.java)
                    } else {
                        savedInstanceState.getParcelable<City>(CITY)
                    }
                } else {
                    null
                }
        // Writes to the companion field, which is shared by every instance and by other code that
        // reads MainActivity.currentCity.
        currentCity = cityToAdopt
        // Must run before initTabNavigation and before any back press, because both go through
        // fragmentsCoordinator, which is created here.
        assemblyLayers()
        subscribeBackButtonCallback()
        initUI()
        initDrawer()
        keepItUpToDate()
        setupObserver()

        lifecycle.addObserver(permissionLauncher)

        // Only parses the link here. It is acted on by processDeeplink, which processMenu calls
        // once menu data has arrived.
        parseDeeplinkIfExists()
        fragmentsCoordinator?.initTabNavigation()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that parseDeeplinkIfExists reads the new data. Here the
        // link is processed right away instead of waiting for processMenu.
        setIntent(intent)
        parseDeeplinkIfExists()
        processDeeplink()
        intent?.extras?.let {
            // The order-history flag takes precedence over CLEAR_TO_TOP. Each flag is removed from
            // the intent once handled, so reading the same intent again does not repeat the
            // action.
            if (it.getBoolean("open_order_history", false)) {
                intent.removeExtra("open_order_history")
                onClosePostOrderActivity()
            } else if (it.getBoolean(CLEAR_TO_TOP, false)) {
                intent.removeExtra(CLEAR_TO_TOP)
                fragmentsCoordinator?.clearToTop()
            }
        }
    }

    private fun getOrdersHistory() {
        netLayer.ordersHistory.addCallback(networkCallbackProcessor::processOrdersHistory)
    }

    /**
     * Private overload used by the calls in this class. It passes the future and this activity to
     * invokeHelper, which delivers the result to process.
     */
    private fun <T> ListenableFuture<T>.addCallback(process: (T) -> Unit) {
        invokeHelper(this@MainActivity, process)
    }

    /**
     * Refreshes offers, delivery zones, social links and the stop list. App info, user, order
     * history and saved addresses are requested only when a non-empty token is stored.
     */
    private fun keepItUpToDate() {
        Logger.d(message = "keepItUpToDate")
        updateOffers()
        netLayer.deliveryZone.addCallback { list ->
            deliveryZones = list
        }
        if (!dic.prefManager.token.isNullOrEmpty()) {
            netLayer.getApplicationInfo(currentCity)
                .addCallback(networkCallbackProcessor::processAppInfo)
            netLayer.user
                .addCallback(networkCallbackProcessor::processUser)
            getOrdersHistory()
            netLayer.deliveryAddresses
                .addCallback(networkCallbackProcessor::processDeliveryAddresses)
        }

        netLayer.socialLinks.addCallback { links ->
            menuDrawer?.updateSocialLinksVisibility(links)
        }
        updateStopList()
    }

    private fun assemblyLayers() {
        fragmentsCoordinator = FragmentsCoordinatorImpl(this)
        // Each creation of the activity resets the order type to delivery, so a self-catering
        // choice from an earlier session does not carry over.
        prefs.orderType = OrderType.DELIVERY
    }

    /**
     * Registers each data-layer subscription through disposeOnStop. A user update re-runs
     * calculate because the request includes the user's phone, and getAppInfo restarts the polling
     * that onStop cancels.
     */
    override fun restartLoaders() {
        Logger.d(message = "restartLoaders")
        disposeOnStop(dataLayer.getMenuCategories(this::processCategoriesList))
        disposeOnStop(dataLayer.getProducts(this::processMenu))
        disposeOnStop(dataLayer.getStores(this::processStoresList))
        disposeOnStop(
            dataLayer.getUser { newUser ->
                user = newUser
                calculate()
            },
        )
        getAppInfo()
    }

    override fun onConstructorDismiss() {
        fragmentsCoordinator?.onBackPressed()
    }

    override fun onFragmentResultListener(
        requestKey: String,
        result: FragmentResult,
        userData: Bundle?,
    ) {
        super.onFragmentResultListener(requestKey, result, userData)
        when (requestKey) {
            "stop_dialog_request" -> {
                // The dialog returns integer ids, which are widened to Long for removeFromCart. A
                // missing menu_id falls back to 0.
                val productsRemoved =
                    userData?.getIntegerArrayList("stopped_products_output")?.map { it.toLong() }
                val menuId = userData?.getInt("menu_id") ?: 0
                // Ok removes the stopped products from the cart. Cancel returns the user to the
                // category given by menu_id, which onCategorySelected resolves by numeric id.
                when (result) {
                    is FragmentResult.Ok -> {
                        dataLayer.removeFromCart(productsRemoved)
                    }
                    is FragmentResult.Cancel -> {
                        onCategorySelected(menuId.toString())
                    }
                    else -> {}
                }
            }
            "choose_order_address_dialog_request" -> {
                // Only a confirmed result with a non-null address_output opens the map flow, and
                // it does so without a city change.
                if (result is FragmentResult.Ok) {
                    userData?.let { bundle ->
                        bundle.getString("address_output")?.let { address ->
                            changeDeliveryAddress(address, false)
                        }
                    }
                }
            }
        }
    }

    override fun setupFragmentResultListener() {
        super.setupFragmentResultListener()
        // Registers only the stop-list request key here, after the base registrations.
        setUpFragmentResultListener("stop_dialog_request")
    }

    private fun subscribeBackButtonCallback() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) { // interceptBackButton
                override fun handleOnBackPressed() {
                    Logger.d(message = "pressed")
                    fragmentsCoordinator?.onBackPressed()
                }
            },
        )
    }

    override fun popLastFragment() {
        fragmentsCoordinator?.onBackPressed()
    }

    override fun provideCartContent() = cartContent

    /**
     * Returns a clone, so consumers cannot change the cached wok components. Pizza components are
     * returned as they are and remain shared.
     */
    override fun provideWokComponents() = wokComponents?.clone()

    override fun providePizzaComponents() = pizzaComponents

    override fun provideCurrentCity() = currentCity

    override fun provideMenuCategories(): List<MenuCategory> {
        // Combines the cached categories with fullMenu through MenuCategory.filterEmpty before
        // handing them to fragments.
        return MenuCategory.filterEmpty(menuCategories, fullMenu)
    }

    override fun provideFullMenu(): HashMap<Long, List<Product>>? {
        return fullMenu
    }

    override fun provideActions() = actions

    override fun provideUser() = user

    override fun getCartFragment(): CartFragmentInterface? =
        supportFragmentManager.findFragmentByTag("ru.zalririx.mafia.ui.fragments.CartFragment") as? CartFragmentInterface

    override fun processAppInfo(appInfo: ApplicationInfo?) {
        // Stores the info and rebuilds the banner on the main thread, since the snackbar touches
        // views.
        Dispatching.mainAsync {
            this.applicationInfo = appInfo
            showAppInfoSnackbar()
        }
    }

    override fun calculate() {
        // Local helper that sends the calculate request with the user's phone (and bonus phone
        // code only when a user exists), selected gifts, declined offers, store and delivery date.
        // The result goes to deliveryCheckProcessor.
        fun calculate(promoCode: String?, storeId: Long?, products: List<ProductForOrder>) {
            netLayer.invokeCall(
                netLayer.calculate(
                    user?.phone,
                    if (user != null) prefs.bonusPhoneCode else null,
                    products,
                    promoCode,
                    dic.shoppingCart.selectedGifts,
                    dic.shoppingCart.declinedOfferIds,
                    storeId,
                    dic.shoppingCart.deliveryDate,
                ),
            ) { result ->
                result.addCallback(deliveryCheckProcessor, this)
            }
        }

        val cartFragment = supportFragmentManager.findFragmentByTag("ru.zalririx.mafia.ui.fragments.CartFragment") as? CartFragmentInterface
        val promocodeChecker = dic.shoppingCart.promocodeChecker
        // The live checker's code is preferred. If there is no checker or it holds no code, the
        // last stored promocode result's code is used; for example, a checker returning null falls
        // back to getPromocodeResult()?.code.
        var promoCode: String? = promocodeChecker?.getPromoCode()
        if (promocodeChecker == null || promoCode == null) {
            promoCode = dic.shoppingCart.getPromocodeResult()?.code
        }

        // Null when no delivery conditions have been set yet, in which case no store is sent.
        val storeId = dic.shoppingCart.deliveryConditions.value?.storeId

        // For an empty cart, special offers and user rules are cleared and a calculation with an
        // empty product list is still sent. Otherwise the products are converted asynchronously
        // before the request is sent.
        if (cartContent.isNullOrEmpty()) {
            dic.shoppingCart.updateSpecialOffers(listOf())
            cartFragment?.updateUserRules(listOf())
            calculate(promoCode, storeId, listOf())
        } else {
            dataLayer.convertProductsForOrder(cartContent.orEmpty()) { products ->
                calculate(promoCode, storeId, products)
            }
        }
    }

    override fun onCategorySelected(menuId: String) {
        // A numeric argument is matched against category ids and anything else against textId. For
        // example, "12" matches the category whose id is 12, while "abc" matches the category
        // whose textId is "abc". No match gives a null id, which is passed on to getCategoryIndex.
        val numericId = menuId.toLongOrNull()
        val categoryId =
            if (numericId != null) {
                menuCategories?.firstOrNull { category -> category.id == numericId }?.id
            } else {
                menuCategories?.firstOrNull { category -> category.textId == menuId }?.id
            }
        val position =
            ProductsFragment.getCategoryIndex(
                categoryId,
                menuCategories,
            )
        fragmentsCoordinator?.showCategory(position)
    }

    override fun clearDB() {
        // Clears the cart storage and drops the cached catalog fields. Actions, user and cart
        // content are left in place.
        dic.shoppingCart.clearDb()

        menuCategories = null
        fullMenu = null
        wokComponents = null
        pizzaComponents = null
        stores = null
    }

    override fun getContext(): Context = this

    override fun getFragManager(): FragmentManager = supportFragmentManager

    override fun getDrawer() = drawer

    override fun getToolbar() = toolbar

    override fun getBottomNavView() = botNavView

    override fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(
            (currentFocus ?: View(this)).windowToken,
            0,
        )
    }

    private fun setupObserver() {
        // On each change of delivery conditions the store is selected in the data layer, with -1
        // when there is none. Stopped products are fetched only when a store id exists, and are
        // passed on together with the conditions.
        dic.shoppingCart.deliveryConditions.observe(this) {
            val currentStoreId = it?.storeId
            dataLayer.selectStore(it?.storeId ?: -1L)
            currentStoreId?.let { storeId ->
                netLayer.getStoppedProducts(storeId).addCallback { stopped ->
                    networkCallbackProcessor.processStoppedProducts(stopped, it)
                }
            }
        }
        dic.shoppingCart.orderedCount.observe(this) { cartCount ->
            toolbar?.updateCartCount(cartCount)
        }
        // Every cart emission goes through processNewCartContent, which in turn triggers a new
        // calculate.
        dic.shoppingCart.currentCartContent.observe(this) { cartContentLocal ->
            processNewCartContent(cartContentLocal)
        }
    }

    private fun initUI() {
        drawer = findViewById(R.id.drawerLayout)
        fixStatusBarInset()
        toolbar = findViewById(R.id.toolbar)
        botNavView = findViewById(R.id.bottom_nav_view)
        progressView = findViewById(R.id.loaderProgress)
    }

    private fun fixStatusBarInset() {
        val drawerLayout = drawer
        // One-shot listener: it sets the drawer's top margin to the status-bar height just before
        // the first draw, then removes itself. Returning true lets that frame draw.
        drawerLayout?.viewTreeObserver?.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val view = drawer?.findViewById<View>(R.id.nav_view_drawer)
                    val layoutParams = view?.layoutParams as? DrawerLayout.LayoutParams
                    layoutParams?.setMargins(0, AppUtils.getStatusBarHeight(this@MainActivity), 0, 0)
                    view?.layoutParams = layoutParams
                    drawer?.viewTreeObserver?.removeOnPreDrawListener(this)
                    return true
                }
            },
        )
    }

    private fun showWaiting() {
        // Both helpers post to the main thread. The loader is shown by syncModel and hidden when
        // the dataModelDidUpdate notification arrives.
        Dispatching.mainAsync {
            progressView?.visibility = View.VISIBLE
        }
    }

    private fun hideWaiting() {
        Dispatching.mainAsync {
            progressView?.visibility = View.GONE
        }
    }

    private fun initDrawer() {
        drawer?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {}

            // Runs the deferred menu action only after the drawer has closed, then clears it so
            // that a later close does nothing.
            override fun onDrawerClosed(drawerView: View) {
                selectedMenuItemId?.let {
                    onMenuDrawerItemClickAction(it)
                    selectedMenuItemId = null
                }
            }

            override fun onDrawerStateChanged(newState: Int) {}

        })
    }

    private fun parseDeeplinkIfExists() {
        // Clears the intent data after reading it, so parsing the same intent again finds nothing.
        // A link already pending is kept when the new intent carries no data.
        val contentForDeeplink = intent?.data
        if (contentForDeeplink != null) {
            incomingDeeplink = Deeplink.parse(contentForDeeplink)
        }
        intent?.data = null
        Logger.d(message = "${contentForDeeplink?.scheme} - ${contentForDeeplink?.host} - ${contentForDeeplink?.path}")
    }

    private fun processDeeplink() {
        incomingDeeplink?.let { deeplink ->
            Logger.d(message = deeplink.toString())
            // Reports the opening to statistics, then clears the pending link before processing
            // it.
            val deeplinkProcessor = DeeplinkProcessor(dataLayer, this)
            StatisticService.safeReport(
                StatisticService.OpenedFromPushNotifications(
                    hashMapOf("deeplink" to deeplink.toString())
                )
            )
            incomingDeeplink = null
            deeplinkProcessor.process(deeplink)
        }
    }

    private fun updateStopList() {
        // Skipped when the city has no textId or the cart target is not delivery. The delivery
        // address coordinates are used, falling back to the city's own lat/lon, and the check is
        // sent with a sum of 0f and the current cart ids.
        if (currentCity?.textId == null) {
            return
        }
        val ids = cartContentIds ?: listOf()
        val delivery = dic.shoppingCart.getCartTarget() as? Delivery ?: return
        val lat =
            delivery.address.lat
                ?: currentCity?.lat
                ?: return
        val lon =
            delivery.address.lng
                ?: currentCity?.lon
                ?: return
        val location = LocationFactory.create(lat, lon)
        netLayer.invokeCall(netLayer.deliveryCheck(location, 0f, ids)) { result ->
            result.addCallback(deliveryCheckProcessor, this)
        }
    }

    private fun getAppInfo() {
        // Cancels any previous timer first, so only one poller exists. The first request runs
        // immediately, with no delay, and then repeats every 1000 * 60 = 60,000 ms.
        cancelTimer()
        this.appInfoTimer = Timer()
        this.appInfoTimer?.schedule(
            MemoryLeakSafeTimerTask {
                netLayer
                    .getApplicationInfo(currentCity)
                    .addCallback(networkCallbackProcessor::processAppInfo)
            },
            0L,
            1000 * 60L,
        )
    }

    private fun cancelTimer() {
        appInfoTimer?.cancel()
        // purge drops the cancelled tasks from the timer's queue before the reference is released.
        appInfoTimer?.purge()
        appInfoTimer = null
    }

    override fun showAppInfoSnackbar() {
        // Each guard hides the banner and returns: when display is turned off, when no info is
        // present, when isEmpty reports true, or when either text is missing.
        if (!showAppInfo) {
            hideAppInfoSnackbar()
            return
        }
        if (applicationInfo == null || applicationInfo?.isEmpty() == true) {
            hideAppInfoSnackbar()
            return
        }
        val shortText = applicationInfo?.shortText
        val longText = applicationInfo?.longText
        val backgroundColor = applicationInfo?.backgroundColor
        val textColor = applicationInfo?.textColor

        if (shortText == null || longText == null) {
            hideAppInfoSnackbar()
            return
        }

        // Any existing banner is removed first, so each call builds exactly one fresh indefinite
        // snackbar.
        hideAppInfoSnackbar()
        appInfoSnackBar =
            Snackbar.make(
                findViewById<View>(R.id.fragment_container_view),
                shortText,
                Snackbar.LENGTH_INDEFINITE,
            )
        val params = appInfoSnackBar?.view?.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.BOTTOM
        // Lifts the banner above the bottom navigation by its measured height, or by 0 when the
        // navigation is hidden or absent.
        val bottomNavViewHeight =
            botNavView?.let {
                if (it.visibility == View.VISIBLE) {
                    it.measuredHeight
                } else {
                    0
                }
            }
                ?: 0
        params.setMargins(0, 0, 0, bottomNavViewHeight)
        appInfoSnackBar?.view?.layoutParams = params
        appInfoSnackBar?.view?.setTag(applicationInfo?.hashCode() ?: 0)
        // Indefinite and not swipe-dismissable, so it stays until hideAppInfoSnackbar removes it.
        appInfoSnackBar?.behavior = NoSwipeBehavior()
        appInfoSnackBar?.show()
        appInfoSnackBar?.view?.let {
            it.isClickable = true
            val textView = it.findViewById<TextView>(R.id.snackbar_text)
            textView.maxLines = 1

            // Colors are applied only when they pass the format check. They are upper-cased before
            // Color.parseColor; for example, "#ff0000" becomes "#FF0000".
            if (backgroundColor != null && showAppInfoSnackbarCheckIsColorValid(backgroundColor)) {
                val color =
                    backgroundColor
                        .uppercase()
                        .let(Color::parseColor)
                it.backgroundTintList = ColorStateList.valueOf(color)
            }
            if (textColor != null && showAppInfoSnackbarCheckIsColorValid(textColor)) {
                val color =
                    textColor
                        .uppercase()
                        .let(Color::parseColor)
                textView.setTextColor(color)
            }

            // Tapping the banner opens the long text in a dialog with a single confirm button.
            it.setOnClickListener {
                AppInfoDetailedDialog.showDialog(
                    activity = this,
                    info = longText,
                    actions = listOf(
                        GeneralDialogV2.DialogAction(
                            title = getString(R.string.confirm),
                            buttonRole = GeneralDialogV2.DialogAction.ButtonRole.POSITIVE,
                        )
                    ),
                )
            }

            // The banner's measured height becomes the container's bottom padding, so the content
            // above can still be scrolled fully into view; hideAppInfoSnackbar resets it to 0.
            it.measure(Int.MAX_VALUE, View.MeasureSpec.UNSPECIFIED)
            val activityHeight = it.measuredHeight
            findViewById<View>(R.id.fragment_container_view)
                .setPadding(0, 0, 0, activityHeight)
        }
    }

    private fun showAppInfoSnackbarCheckIsColorValid(color: String) =
        color.startsWith("#") && (color.length == 7 || color.length == 9)

    override fun setShowAppInfo(show: Boolean) {
        showAppInfo = show
    }

    override fun hideAppInfoSnackbar() {
        // Detaches the view as well as dismissing the snackbar, resets the field, and clears the
        // bottom padding added when the banner was shown.
        appInfoSnackBar?.view?.removeSelf()
        appInfoSnackBar?.dismiss()
        appInfoSnackBar = null
        findViewById<View>(R.id.fragment_container_view)
            .setPadding(0, 0, 0, 0)
    }

    private fun showCustomToast(cityName: String) {
        // Inserts the city name into the localized template and shows it through
        // PopUpNotification, with 2000 as the duration argument.
        val selectedMsgTemplate = getString(R.string.city_selected_text)
        val selectedMsgForCurrentCity =
            String.format(
                selectedMsgTemplate,
                cityName,
            )
        PopUpNotification.show(selectedMsgForCurrentCity, this, 2000)
    }

    private val citiesActivityLauncher = registerForActivityResult(
        CitiesActivityContract()
    ) { selectedCity ->
        selectedCity?.let {
            processCitySelected(it)
            fragmentsCoordinator?.showCatalog()
        }
    }

    private fun processCitySelected(selectedCity: City) {
        // Order matters: cached catalog data is cleared, the drawer is updated, the map is opened
        // with changeCity set, and then syncModel refills the caches.
        clearDB()

        menuDrawer?.updateContentForCity(selectedCity)
        changeDeliveryAddress("", true)
        syncModel()
    }

    private val mapDeliveryLauncher = registerForActivityResult(
        MapsActivityContract()
    ) { result ->
        if (currentCity?.textId != null && cartContentIds != null) {
            result?.let {
                if (it.location != null) {
                    val selectedAddress = it.addressSuggestion
                    val currentHasOnlinePayment = it.hasOnlinePayment
                    // Sets the chosen address as the delivery target. When the city changed, a
                    // toast names it.
                    selectedAddress?.let { addressSuggestion ->
                        dic.shoppingCart.setCartTarget(Delivery(GeoObject(addressSuggestion)))
                    }

                    if (it.changeCity) {
                        val changeToCity = currentCity?.cityName
                        changeToCity?.let { showCustomToast(it) }
                    }

                    // For self-catering, the delivery conditions are rebuilt for the current store
                    // using the payment flag from the map. Otherwise a delivery check is sent for
                    // the chosen location with the cart total, or 0f, and the cart ids.
                    when (prefs.orderType) {
                        OrderType.SELF_CATERING -> {
                            dic.shoppingCart.updateDeliveryConditions(
                                DeliveryConditions.getForStore(
                                    currentHasOnlinePayment,
                                    dic.shoppingCart.deliveryConditions.value?.storeId)
                            )
                        }
                        else -> {
                            netLayer.invokeCall(
                                netLayer.deliveryCheck(
                                    it.location!!,
                                    totalCost ?: 0f,
                                    cartContentIds ?: listOf(),
                                ),
                            ) { checkResult ->
                                checkResult.addCallback(deliveryCheckProcessor, this)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun syncModel(): Boolean {
        if (DataModel.shared.inProgress) { // Нельзя вызывать несколько раз
            return false
        }
        // Marks the sync as started before any request, so repeated calls return false until the
        // data model reports completion.
        DataModel.shared.startSync()
        Logger.d(message = "Trying to sync model")
        menuDrawer?.updateContentForCity(currentCity)

        netLayer.getCityInfo(currentCity)
            ?.addCallback(networkCallbackProcessor::processCityInfo)
        // Cities are requested only after a non-empty country list arrives. A null or empty list
        // shows the retry dialog instead.
        netLayer.countries.addCallback { countries ->
            networkCallbackProcessor.processNewCountries(countries)
            if (countries.isNullOrEmpty()) {
                handleError()
            } else {
                netLayer.cities.addCallback { cities ->
                    networkCallbackProcessor.processNewCities(cities)
                }
            }
        }
        netLayer.menu.addCallback(networkCallbackProcessor::processMenu)
        netLayer.products.addCallback(networkCallbackProcessor::processProducts)
        netLayer.stores.addCallback(networkCallbackProcessor::processStores)
        // Also re-runs keepItUpToDate and shows the loader, which is hidden by the
        // dataModelDidUpdate notification.
        keepItUpToDate()
        showWaiting()
        return true
    }

    internal fun handleError() {
        Dispatching.mainAsync {
            MaterialAlertDialogBuilder(this)
                .setMessage(R.string.common_warning_get_data_error)
                .setPositiveButton(R.string.common_label_repeat) { di, _ ->
                    syncModel()
                    di.dismiss()
                }
                .show()
        }
    }

    private fun processCategoriesList(categories: List<MenuCategory>) {
        menuCategories = categories
    }

    private fun processMenu(menuAggregator: AggregatorFullMenu) {
        Logger.d(message = "got new menu")
        // Replaces the menu and both constructor aggregates, refreshes the products pager, and
        // only then processes any pending deep link, so the link is handled against loaded menu
        // data.
        fullMenu = menuAggregator.menu
        wokComponents = menuAggregator.wokComponents
        pizzaComponents = menuAggregator.pizzaComponents
        updateProductsViewPager()
        processDeeplink()
    }

    private fun refreshOffers() {
        val fragment = supportFragmentManager.findFragmentByTag("ru.zalririx.mafia.ui.fragments.ActionsFragment")
        // Refreshes the offers list only when the fragment under that tag exists and is an
        // OfferListFragment.
        if (fragment != null && fragment is OfferListFragment) {
            fragment.refreshActions()
        }
    }

    private fun updateProductsViewPager() {
        (
            supportFragmentManager.findFragmentByTag("ru.zalririx.mafia.ui.fragments.ProductsFragment") as? ProductsFragment
            )
            ?.refreshMenu()
    }

    private fun processStoresList(stores: List<Store>?) {
        // Fills each store's phone from the current city's phone through setPhoneIfNeeded, but
        // only when a city is set.
        if (currentCity != null) {
            stores?.forEach {
                it.setPhoneIfNeeded(currentCity?.phone)
            }
        }
        this.stores = stores
    }

    private fun processNewCartContent(newCartContent: List<Product>?) {
        cartContent = newCartContent

        // Ids are collected with mapNotNullTo, so products without an id are left out of
        // cartContentIds.
        val cartIdList = ArrayList<Long>()
        newCartContent?.mapNotNullTo(cartIdList) { it.id }
        cartContentIds = cartIdList
        totalCost = dic.shoppingCart.totalPrice.value?.toFloat()

        getCartFragment()?.refreshContent()

        // An empty cart clears the promo code in the checker before the recalculation below.
        if (cartContent.isNullOrEmpty()) {
            val promocodeChecker = dic.shoppingCart.promocodeChecker
            promocodeChecker?.clearPromoCode()
        }

        calculate()
    }

    private val authorizationActivityLauncher = registerForActivityResult(AuthorizeActivityContract()) { result ->
        if (result.successAuth.not()) {
            return@registerForActivityResult
        }

        result.authType?.let {
            when (it) {
                AuthType.SELF -> showOfficeFragment(true)
                else -> Unit
            }
        }
    }

    private fun onCallCenterCallClicked() {
        // Without a city phone nothing happens. Otherwise the dial intent is kept in callIntent
        // until the permission result arrives.
        currentCity?.phone?.let {
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:+7$it")
            callIntent = intent
            permissionLauncher.requestPermission(
                arrayOf(PermissionLauncher.Permission.CALL_PHONE.permissionName),
            )
        }
    }

    override fun onPermissionResult(results: Map<String, PermissionLauncher.PermissionResult>) {
        Logger.d(message = "Permission: ${results.keys.joinToString(",")}, result: ${results.values.joinToString(",")}")
        // Only the CALL_PHONE entry is handled. Granted starts the saved call, denied shows a long
        // toast, and in every case callIntent is cleared afterwards.
        for (res in results) {
            if (res.key == PermissionLauncher.Permission.CALL_PHONE.permissionName) {
                when (res.value) {
                    PermissionLauncher.PermissionResult.GRANTED -> {
                        startActivity(callIntent)
                    }
                    PermissionLauncher.PermissionResult.DENIED -> {
                        val permissionRequiredMsg =
                            getString(R.string.permission_cancelled_msg_call)
                        Toast.makeText(
                            this,
                            permissionRequiredMsg,
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                    else -> {}
                }
                callIntent = null
            }
        }
    }

    private val orderActivityLauncher =
        registerForActivityResult(OrderActivityLauncher()) { result ->
            if (result != null) {
                Dispatching.mainAsync { onClosePostOrderActivity() }
            }
        }

    override fun openOrderActivity(
        giftsSelected: List<GiftSelected>?,
        giftsDeclined: List<Long>?
    ) {
        // The order flow is launched only when AuthorizeActivity.showIfNeeded returns true. The
        // cached user is then cleared, so provideUser returns null until the data layer delivers
        // it again.
        if (AuthorizeActivity.showIfNeeded(this, user?.phone, currentCity)) {
            val orderInput =
                OrderActivityLauncher.OrderInput(currentCity, giftsSelected, giftsDeclined)
            orderActivityLauncher.launch(orderInput)
            user = null
        }
    }

    override fun openAuthorizeActivity() {
        AuthorizeActivity.showIfNeeded(this, user?.phone, currentCity, authorizationActivityLauncher)
    }

    override fun showActionDetails(action: Action, bitmap: Bitmap?, transitionInfo: TransitionInfo?) {
        fragmentsCoordinator?.goToOfferDetails(action, bitmap, transitionInfo)
    }

    private fun onClosePostOrderActivity() {
        // Clears the fragment stack, opens the orders list, and reloads order history.
        fragmentsCoordinator?.clearToTop()
        showOrdersListActivity()
        getOrdersHistory()
    }

    override fun checkPromoCode(promo: String?) {
        // Blank or null codes are ignored. Without a cart fragment the keyboard is hidden and the
        // cart is opened with the code; otherwise the code is passed to the existing cart
        // fragment.
        if (promo.isNullOrBlank()) {
            return
        }
        val cartFrag = getCartFragment()
        if (cartFrag == null) {
            hideKeyboard()
            fragmentsCoordinator?.showCart(promo)
        } else {
            cartFrag.setPromoFromDeeplink(promo)
        }
    }

    override fun showOffersFragment() {
        fragmentsCoordinator?.showOffers()
    }

    override fun showOfferFragment(id: String) {
        Logger.d(message = "deeplink offer : $id, offers: ${this.actions?.size ?: "null"}")
        // Offers are matched by comparing the string form of their id with the requested id; an
        // unknown id opens nothing.
        val processOffer: () -> Unit = {
            actions?.firstOrNull { it.id.toString() == id }?.let { action ->
                fragmentsCoordinator?.goToOfferDetails(action, null, null)
            }
        }
        // When offers are not loaded yet, they are fetched and the lookup runs in updateOffers'
        // completion callback.
        if (actions == null) {
            netLayer.actions.addCallback { list ->
                Logger.d(message = "getActions. list size=${list?.size ?: "null"}")
                this.actions = list
                refreshOffers()
            }
            updateOffers(processOffer)
        } else {
            processOffer()
        }
    }

    private fun updateOffers(
        onComplete: (() -> Unit)? = null
    ) {
        // Stores the new list, refreshes the offers fragment, and then runs the optional
        // completion.
        netLayer.actions
            .addCallback { list ->
                Logger.d(message = "getActions. list size=${list?.size ?: "null"}")
                this.actions = list
                refreshOffers()
                onComplete?.invoke()
            }
    }

    override fun showOfficeFragment(refreshMenuTab: Boolean) {
        fragmentsCoordinator?.showProfileFragment(refreshMenuTab)
    }

    override fun showProductFragment(productId: Long) {
        Logger.d(message = "showProductFragment MainAct. productId = $productId")
        // Loads the product by id from the data layer; a missing product opens nothing.
        dataLayer.getProductByIdAndClose(productId) { product ->
            product?.let {
                showProductDetails(it)
            }
        }
    }

    override fun showProductDetails(product: Product) {
        fragmentsCoordinator?.showProductFragment(product)
    }

    override fun showAddressesListActivity() {
        AddressesListActivity.newInstance(this, AddressesListCaller.CABINET_FRAGMENT)
    }

    override fun showOrdersListActivity() {
        OrdersListActivity.newInstance(this)
    }

    override fun showOrderList() {
        if (!AuthorizeActivity.isTokenValid(this)) {
            openAuthorizeActivity()
        } else {
            showOrdersListActivity()
        }
    }

    override fun showProfileActivity() {
        ProfileActivity.newInstance(this, currentCity?.countryId)
    }

    override fun showToppingsFragment(product: Product?) {
        // A null product is ignored. The selected cart component is preferred over the product
        // itself, and its toppings are copied into a new list.
        if (product == null) {
            return
        }
        val toppings = ArrayList(product.toppingsList.orEmpty())
        fragmentsCoordinator?.showToppingsFragment(product.selectedComponentForCart ?: product, toppings)
    }

    private fun changeDeliveryAddress(address: String, changeCity: Boolean) {
        // The address argument is only logged. The map is opened with the current order type, the
        // city and the changeCity flag.
        Logger.d(
            message = "changeDeliveryAddress. address=$address, currentCity isPickup=${currentCity?.isPickup ?: "null"}",
        )
        val input =
            MapsActivityContract.MapsActivityInput(
                prefs.orderType,
                currentCity,
                changeCity,
            )
        mapDeliveryLauncher.launch(input)
    }

    override fun constructorClicked(type: ConstructorType) {
        fragmentsCoordinator?.openConstructor(type, wokComponents, pizzaComponents)
    }

    override fun showDeliveryDialog() {
        // The message template depends on the order type and is filled with the delivery address.
        // When no address is set, a fixed "not selected" text is used instead.
        val deliveryAddress =
            ((prefs.cartTarget as? Delivery)?.address?.toString() ?: "").let { formattedAddress ->
                val target =
                    getString(
                        if (prefs.orderType == OrderType.DELIVERY) {
                            R.string.delivery_address
                        } else {
                            R.string.self_catering_address
                        },
                    )
                if (formattedAddress.isNotEmpty()) {
                    String.format(target, formattedAddress)
                } else {
                    getString(R.string.address_not_selected)
                }
            }
        val address = (prefs.cartTarget as? Delivery)?.address?.toString().orEmpty()

        // Two borderless buttons are shown. The positive one reads change when an address exists
        // and choose when it is empty.
        val actions =
            listOf(
                GeneralDialogV2.DialogAction(
                    title = getString(R.string.cancel),
                    buttonRole = GeneralDialogV2.DialogAction.ButtonRole.NEGATIVE,
                    style = R.style.Widget_AppCompat_Button_Borderless,
                ),
                GeneralDialogV2.DialogAction(
                    title =
                        getString(
                            if (address.isNotEmpty()) {
                                R.string.change
                            } else {
                                R.string.choose
                            },
                        ),
                    buttonRole = GeneralDialogV2.DialogAction.ButtonRole.POSITIVE,
                    style = R.style.Widget_AppCompat_Button_Borderless,
                ),
            )
        OrderConditionsDialog.showDialogForResult(
            activity = this,
            reason = deliveryAddress,
            address = address,
            actions = actions,
        )
    }

    override fun onMenuDrawerItemClick(id: Int, tag: Any?) {
        // The click is only recorded here; the drawer listener runs the action once the drawer has
        // closed.
        selectedMenuItemId = id
        drawer?.closeDrawer(Gravity.START)
    }

    private fun onMenuDrawerItemClickAction(menuItemId: Int) {
        // Ids not listed here are ignored. A city change opens the cities screen with no input.
        when (menuItemId) {
            R.id.changeCity -> {
                citiesActivityLauncher.launch(null)
            }
            R.id.news -> NewsListActivity.newInstance(this)
            R.id.delivery -> showDeliveryDialog()
            R.id.aboutFamily -> FamilyActivity.newInstance(this)
            R.id.openDB -> DBViewerActivity.newInstance(this)
            R.id.phoneContainer -> onCallCenterCallClicked()
        }
    }

    override fun didReceiveNotification(id: Int, userInfo: Any?) {
        super.didReceiveNotification(id, userInfo)
        // Only the data-model update notification hides the loader that syncModel showed.
        if (id == NotificationCenter.dataModelDidUpdate) {
            hideWaiting()
            Logger.d(message = "onSync finished")
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.d(message = "onStart")
        menuDrawer?.updateContentForCity(currentCity!!)
        // The observer is added here and removed in onStop, so notifications are received only
        // while the activity is started.
        NotificationCenter.addObserver(this, NotificationCenter.dataModelDidUpdate)
    }

    override fun onStop() {
        super.onStop()
        NotificationCenter.removeObserver(this, NotificationCenter.dataModelDidUpdate)
        // Polling resumes when restartLoaders runs again.
        cancelTimer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current city so that onCreate can restore it when the intent carries no city
        // extra.
        outState.putParcelable(CITY, currentCity)
    }

    override fun processCartData(data: OrderBaseResponse.Data?) {
        Logger.d("<><><><>", "data = $data")
        // A null result or a delivery-check result updates the delivery conditions (null when
        // there is no data). A calculate result hands its order to the network processor.
        if (data == null || data is DeliveryCheckResponse.Data) {
            dic.shoppingCart.updateDeliveryConditions((data as? DeliveryCheckResponse.Data)?.delivery)
        } else if (data is CalculateResponse.Data) {
            networkCallbackProcessor.processCalculatedOrder(data.order)
        }
    }

    override fun onShoppingCartError(error: ShoppingCartProcessError?, stopped: List<Long>?) {
        // Only a non-empty list of stopped product ids opens the dialog; the error value itself is
        // not used.
        stopped?.takeIf { it.isNotEmpty() }?.let {
            openStopListDialog(stopped)
        }
    }

    private fun openStopListDialog(ids: List<Long>?) {
        // Nothing is shown until the categories are loaded, or when the data layer returns a null
        // product list.
        val categories = menuCategories ?: return
        dic.dataLayer.getProductsInIdList(ids) { list ->
            if (list != null) {
                StopListDialog.showDialogForResult(this, this, list, categories)
            }
        }
    }

    companion object {
        const val CLEAR_TO_TOP = "clear_to_top"
        /**
         * Shared across instances and read by onCreate, onStart and many of the methods above; it
         * is replaced on each onCreate.
         */
        var currentCity: City? = null

        private const val CITY = "city"

        fun newInstance(
            context: Context,
            uri: Uri?,
            city: City,
        ) {
            val intent = Intent(context, MainActivity::class.java)
            intent.data = uri
            intent.putExtra(CITY, city)
            // CLEAR_TOP together with SINGLE_TOP reuses an existing instance at the top of the
            // stack, which receives the intent through onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Used by the app-info banner so it cannot be swiped away.
     */
    class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }
}
