/*
 * Runs the startup screen. It settles on a city, fills the local data from the network, and then
 * opens MainActivity. onCreate reads the stored city and calls refreshData after a 200 ms delay.
 * refreshData is the single decision point. With no stored city it loads countries and cities, or
 * finds the nearest city by location or lets the user choose one. With a stored city it either
 * opens the main screen or starts syncModel. Network results go through invokeHelper to
 * launchUseCase, and the delegate methods here write them to dataLayer and mark stores in
 * DataModel. Each dataModelDidUpdate notification received between onStart and onStop runs
 * refreshData again.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import java.lang.ref.WeakReference
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.di.shoppingcart.ShoppingCartInterface
import ru.zalririx.mafia.enums.OrderType
import ru.zalririx.mafia.location.LocationResolver
import ru.zalririx.mafia.location.LocationResolverInterface
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.CityInfo
import ru.zalririx.mafia.network.model.Country
import ru.zalririx.mafia.network.model.DeliveryConditions
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.push.getPushToken
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.DataModel
import ru.zalririx.mafia.ui.routing.CitiesActivityContract
import ru.zalririx.mafia.ui.routing.MapsActivityContract
import ru.zalririx.mafia.ui.usecases.CheckDeliveryProcessorTitle
import ru.zalririx.mafia.ui.usecases.LaunchUseCase
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.PermissionLauncher

class TitlePageActivity : BroadcastsListenerActivity(),
    LaunchUseCase.Delegate,
    PermissionLauncher.PermissionResultDelegate,
    LocationResolverInterface.LocationResolverDelegate,
    NotificationCenter.NotificationCenterDelegate,
    CheckDeliveryProcessorTitle.Delegate {

    /**
     * Created with this activity as its delegate. syncModel and the location flow pass each
     * fetched result to its process methods.
     */
    val launchUseCase: LaunchUseCase = LaunchUseCase(delegate = this)
    /**
     * Handles the delivery-check response started from the map screen result; addCallback routes
     * that response here.
     */
    val deliveryCheck: CheckDeliveryProcessorTitle = CheckDeliveryProcessorTitle(delegate = this)

    private var motionLayout: MotionLayout? = null
    private var loaderProgress: View? = null

    /**
     * Re-reads the container on every access rather than caching the invoker.
     */
    private val netLayer: NetworkLayer
        get() = dic.networkLayer.netInvoker

    private val dataLayer: DataLayer
        get() = dic.dataLayer

    private val prefs: PreferencesManagerInterface
        get() = dic.prefManager

    /**
     * Resolved on first use, so the getters above touch the application container only once it is
     * set.
     */
    private val dic: DIContainerInterface by lazy { MafiaApplication.appDic }

    /**
     * All cities
     */
    private var cities: List<City> = emptyList()

    /**
     * Comes from the data layer in onCreate or from processSelectedCity. While it is null,
     * syncModel goes straight to the error path.
     */
    private var currentCity: City? = null
    private var permissionLauncher: PermissionLauncher? = null
    /**
     * Set only by onAcquireClosestCity. While it is null and no city is stored, refreshData starts
     * the location lookup.
     */
    private var nearestCity: City? = null
    private var locationResolver: LocationResolver? = null

    private var nearestCityBtn: TextView? = null
    private var chooseCityBtn: TextView? = null
    private var cityChangeContainer: View? = null

    /**
     * Makes the push token refresh and the app-open report happen once per activity instance, on
     * the first refreshData that finds the network available.
     */
    private var firstLaunch = true

    companion object {
        /**
         * Only starts the activity; it returns nothing.
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, TitlePageActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Process result and call callback even if failure
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T> processResult(result: Result<T>?, function: ((T) -> Unit)?) {
            // Failures are turned into a null value instead of being dropped, so the callback
            // always runs. For example, Result.failure(e) and a null result both call
            // function(null), which works because every callback here takes a nullable type.
            if (function != null) {
                val value = if (result != null && result.isFailure) null else result?.getOrNull()
                function(value as T)
            }
        }
    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_title_page)
        bindViews()
        initUi()
        // The permission launcher is built in onCreate and observes the lifecycle, so it follows
        // this activity's lifecycle.
        val launcher = PermissionLauncher(this, activityResultRegistry, this)
        permissionLauncher = launcher
        lifecycle.addObserver(launcher)

        // Mirrors the stored city's textId into prefs, or null when no city is stored. The 200 ms
        // delay lets the first layout settle before refreshData may show dialogs or the loader.
        dataLayer.getSelectedCity { result ->
            currentCity = result
            prefs.cityTextId = currentCity?.textId
            currentCity?.let { updateNearestCityLabel(it) }
            Dispatching.mainAsyncAfter(200) {
                refreshData()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so model updates that arrive while the activity is
        // stopped do not trigger refreshData.
        NotificationCenter.addObserver(this, NotificationCenter.dataModelDidUpdate)
    }

    override fun onStop() {
        super.onStop()
        NotificationCenter.removeObserver(this, NotificationCenter.dataModelDidUpdate)
    }

    /**
     * Fills the cities field through processCities. processSelectedCity and onAcquireClosestCity
     * look cities up in this list.
     */
    override fun restartLoaders() {
        disposeOnStop(dataLayer.getCities(callback = ::processCities))
    }

    // endregion

    // region Views

    private fun bindViews() {
        nearestCityBtn = findViewById(R.id.yourCity)
        loaderProgress = findViewById(R.id.loaderProgress)
        chooseCityBtn = findViewById(R.id.selectAnotherCity)
        cityChangeContainer = findViewById(R.id.city_change_container)
        motionLayout = findViewById(R.id.motion_layout)
    }

    private fun initUi() {
        val color = ContextCompat.getColor(this, R.color.colorWhite)
        nearestCityBtn?.setTextColor(color)
        chooseCityBtn?.setTextColor(color)
        chooseCityBtn?.setOnClickListener {
            // The chosen city comes back through citiesActivityLauncher into processSelectedCity.
            citiesActivityLauncher.launch(null)
        }

        // clicking on City button with stored data
        nearestCityBtn?.setOnClickListener {
            // Does nothing until a nearest city has been found, because processSelectedCity
            // returns on null.
            processSelectedCity(nearestCity)
        }

        findViewById<View>(R.id.openDB)?.let { openDbBtn ->
            openDbBtn.setOnClickListener {
                DBViewerActivity.newInstance(this)
            }
            // The database viewer button is wired up but stays hidden.
            openDbBtn.visibility = View.GONE
        }
    }

    // endregion

    // region DataRefresh / Main route

    private fun syncModel() {
        // DataModel's in-progress flag keeps syncs from overlapping. Every error exit below calls
        // stopSync so a later retry is not blocked.
        if (DataModel.shared.getInProgress()) return
        DataModel.shared.startSync()
        Logger.d("Trying to sync model")
        // Requests run side by side: city info, countries then cities in a chain, menu, products
        // and stores. Only the countries and cities chain checks for empty data.
        currentCity?.let { currentCity ->
            netLayer.getCityInfo(currentCity)?.let { invokeHelper(it, launchUseCase::processCityInfo) }

            invokeHelper(netLayer.getCountries()) {
                launchUseCase.processNewCountries(it)

                if (it == null || it.isEmpty()) {
                    DataModel.shared.stopSync()
                    handleError()
                    return@invokeHelper
                }

                invokeHelper(netLayer.getCities()) { cities ->
                    launchUseCase.processNewCities(cities)

                    if (cities == null || cities.isEmpty()) {
                        DataModel.shared.stopSync()
                        handleError()
                        return@invokeHelper
                    }
                }
            }

            invokeHelper(netLayer.getMenu(), launchUseCase::processMenuCategories)
            invokeHelper(netLayer.getProducts(), launchUseCase::processNewProducts)
            invokeHelper(netLayer.getStores(), launchUseCase::processNewStoresList)
        } ?: run {
            DataModel.shared.stopSync()
            handleError()
        }
    }

    private fun processCities(cities: List<City>?) {
        // A null list becomes empty, so lookups fail softly instead of throwing.
        this.cities = cities ?: emptyList()
    }

    // region Filtering & Sorting

    private fun processSelectedCity(selectedCity: City?) {
        // comparing by id
        val actualCityName = cities.firstOrNull { selectedCity != null && it.id == selectedCity.id } ?: return
        // Storing the id moves satelliteId off -1, so the refreshData call below takes the
        // sync-or-open branch instead of city selection.
        motionLayout?.transitionToStart()
        currentCity = actualCityName
        prefs.satelliteId = actualCityName.id
        prefs.cityTextId = actualCityName.textId

        dataLayer.selectNewCity(actualCityName)

        updateNearestCityLabel(actualCityName)
        refreshData()
    }

    private fun updateNearestCityLabel(city: City) {
        nearestCityBtn?.text = city.cityName
    }

    // endregion

    private fun showWaitingHUD() {
        // Sets visibility in every constraint set of the parent MotionLayout, because each
        // constraint set carries its own child visibility. Changing only the view would be lost on
        // the next transition. The loader's parent must be a MotionLayout or the cast throws.
        Dispatching.mainAsync {
            loaderProgress?.let { progress ->
                val layout = progress.parent as MotionLayout
                layout.constraintSetIds.forEach { id ->
                    layout.getConstraintSet(id)?.apply {
                        setVisibility(progress.id, View.VISIBLE)
                        applyTo(layout)
                    }
                }
            }
        }
    }

    /**
     * Mirrors showWaitingHUD, setting the loader to GONE in every constraint set. Posted to the
     * main thread so network callbacks can call it.
     */
    fun hideWaitingHUD() {
        Dispatching.mainAsync {
            loaderProgress?.let { progress ->
                val layout = progress.parent as MotionLayout
                layout.constraintSetIds.forEach { id ->
                    layout.getConstraintSet(id)?.apply {
                        setVisibility(progress.id, View.GONE)
                        applyTo(layout)
                    }
                }
            }
        }
    }

    private fun openMainActivity(city: City) {
        Dispatching.mainAsync {
            // Passes the launching intent's data URI on to MainActivity, then finishes so Back
            // does not return to this screen.
            MainActivity.newInstance(this, intent?.data, city)
            finish()
        }
    }

    private fun reportAppOpen() {
        StatisticService.safeReport(StatisticService.AppStart)
    }

    private fun refreshPushToken() {
        FirebaseMessaging.getInstance().getPushToken { t: String? ->
            if (t == null) return@getPushToken
            // A missing installation id is sent as an empty string.
            netLayer.identifyDevice(prefs.installationId ?: "", t)
        }
    }

    private fun showInternetNotAvailableMessage() {
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.internet_needed)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                refreshData()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Main place where last data refresh is possible
     */
    fun refreshData() {
        // Stops here when offline. Neither the first-launch reports nor any sync start without a
        // network.
        if (!dic.networkLayer.connectionStateMonitor.isNetworkAvailable()) {
            showInternetNotAvailableMessage()
            return
        }

        if (firstLaunch) {
            Logger.d("First time launch reports...")
            refreshPushToken()
            reportAppOpen()
            firstLaunch = false
        }

        // Если не выбран город, начинаем парсировать геолокацию или выбрать город самому
        if (prefs.satelliteId == -1L) {
            motionLayout?.transitionToEnd()
            // An empty list triggers syncCities, which calls refreshData again when it finishes.
            // Once the list is filled, the nearest-city lookup starts instead.
            if (cities.isEmpty()) {
                Logger.d("Cities list is empty")
                showWaitingHUD()
                syncCities()
            } else if (nearestCity == null) {
                Logger.d("City is not selected.")
                Logger.d("Start searching position and possibly nearest city")
                startLocationService()
            }
        } else {
            Logger.d("Starting preparations...")
            // если данные актуальны, не обновляем их
            if (DataModel.shared.isUpToDate()) {
                Logger.d("Showing categories...")
                hideWaitingHUD()

                currentCity?.let(::openMainActivity)
            } else {
                Logger.d("Syncing model...")
                showWaitingHUD()
                syncModel()
            }
        }
    }

    /**
     * Posted to the main thread because network callbacks call it. Repeat restarts from
     * refreshData.
     */
    fun handleError() {
        Dispatching.mainAsync {
            hideWaitingHUD()
            MaterialAlertDialogBuilder(this)
                .setMessage(R.string.common_warning_get_data_error)
                .setPositiveButton(R.string.common_label_repeat) { dialog, _ ->
                    refreshData()
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun <T> invokeHelper(future: ListenableFuture<T>, process: (T) -> Unit) {
        // Every outcome reaches process, including failures, which arrive as null through
        // processResult.
        netLayer.invokeCall(future) { res -> processResult(res, process) }
    }

    /**
     * Cities are requested only after countries arrive and are non-empty. This path does not use
     * DataModel's startSync or stopSync.
     */
    private fun syncCities() {
        Logger.d("Start syncing countries/cities")

        invokeHelper(netLayer.getCountries()) { countries ->
            launchUseCase.processNewCountries(countries)
            Logger.d("Fetching countries result $countries")

            if (countries == null || countries.isEmpty()) {
                handleError()
                return@invokeHelper
            }

            invokeHelper(netLayer.getCities()) { cities ->
                launchUseCase.processNewCities(cities)
                Logger.d("Fetching cities result $cities")

                if (cities == null || cities.isEmpty()) {
                    handleError()
                    return@invokeHelper
                }

                // Waits 300 ms after the cities have been processed before hiding the loader and
                // re-entering refreshData.
                Dispatching.mainAsyncAfter(300) {
                    Logger.d("Refresh data after syncing countries/cities")
                    hideWaitingHUD()
                    refreshData()
                }
            }
        }
    }

    /**
     * Registered in a property initializer so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    private val citiesActivityLauncher =
        registerForActivityResult(CitiesActivityContract(), ::processSelectedCity)

    /**
     * Takes the loaded city matching both name and textId. Otherwise the first city in the list is
     * used. For example, a null city from a denied permission shows cities[0] on the nearest-city
     * button. An empty list opens the city chooser instead.
     */
    private fun onAcquireClosestCity(city: City?) {
        Logger.d("Nearest city is $city; citiesList size is ${cities.size}")
        val citiesList = cities
        if (!citiesList.isEmpty()) {
            Logger.d("Show possibly nearest city dialog.")
            val nearestCity = citiesList
                .firstOrNull { it.cityName == city?.cityName && it.textId == city?.textId }
                ?: citiesList.getOrElse(0) { City.getDefault() }
            this.nearestCity = nearestCity

            updateNearestCityLabel(nearestCity)
        } else {
            citiesActivityLauncher.launch(null)
        }

        hideWaitingHUD()
    }


    // region DeliveryCheck

    private val mapDeliveryLauncher: ActivityResultLauncher<MapsActivityContract.MapsActivityInput> =
        registerForActivityResult(
            MapsActivityContract()
        ) {
            // A null map result counts as no online payment.
            val hasOnlinePayment = it?.hasOnlinePayment ?: false
            when (prefs.orderType) {
                OrderType.SELF_CATERING -> {
                    // For pickup, the current store id is kept and the conditions are rebuilt with
                    // the returned online-payment flag.
                    val deliveryConditions =
                        dic.shoppingCart.deliveryConditions.value
                    dic.shoppingCart.updateDeliveryConditions(
                        DeliveryConditions.getForStore(
                            hasOnlinePayment,
                            deliveryConditions?.storeId
                        )
                    )
                }

                OrderType.DELIVERY -> {
                    // For delivery, the check needs a Delivery cart target with an address
                    // location; without either it returns. The check is sent with 0f and an empty
                    // list.
                    val deliveryTarget =
                        dic.shoppingCart.cartTarget as? ShoppingCartInterface.CartTarget.Delivery
                            ?: return@registerForActivityResult
                    val location = deliveryTarget.address?.location ?: return@registerForActivityResult
                    netLayer.invokeCall(netLayer.deliveryCheck(location, 0f, ArrayList()))
                        { res -> addCallback(res, deliveryCheck, this) }
                }

                else -> {}
            }
        }

    /**
     * Null conditions reset the city's minimum cart to 0f.
     */
    override fun updateMinDeliveryCart(deliveryConditions: DeliveryConditions?) {
        dic.shoppingCart.updateDeliveryConditions(deliveryConditions)
        currentCity?.minDeliveryCart = deliveryConditions?.orderMinPrice ?: 0f
    }

    /**
     * Triggered when shopping cart error occurred. User should be notified about this.
     */
    override fun processShoppingCartError(error: ShoppingCartProcessError) {
        // Warns the user and then clears the cart's delivery conditions.
        AppUtils.alertD(R.string.delivery_not_possible_3, this)
        dic.shoppingCart.updateDeliveryConditions(null)
    }

    // endregion

    // region ClosestCity callbacks

    /**
     * Processing result of getting the nearest city
     */
    override fun processClosestCity(cityName: String?, textId: String?, countryId: Long?) {
        // All three values must be present to build a City. Any missing one gives null, and
        // onAcquireClosestCity falls back to the first loaded city.
        onAcquireClosestCity(
            if (cityName != null && textId != null && countryId != null)
                City(cityName, textId, countryId)
            else null
        )
    }

    /**
     * A null list returns early and leaves SHOPS unmarked, unlike the other process methods, which
     * still mark their store.
     */
    override fun processNewStoresList(stores: List<Store>?) {
        stores ?: return
        dataLayer.processNewStores(stores)
        DataModel.shared.setDataStoreUpdated(DataModel.DataStore.SHOPS)
    }

    override fun processNewCities(cities: List<City>?) {
        // A null list is saved as empty and CITIES is still marked updated.
        dataLayer.processNewCities(cities.orEmpty())
        DataModel.shared.setDataStoreUpdated(DataModel.DataStore.CITIES)
    }

    override fun processMenuCategories(menuCategoriesList: List<MenuCategory>?) {
        Logger.d("processMenuCategories menuCategoriesList.size=${menuCategoriesList?.size}")
        dataLayer.processNewCategories(menuCategoriesList.orEmpty())
        DataModel.shared.setDataStoreUpdated(DataModel.DataStore.CATEGORIES)
    }

    /**
     * Countries are only marked as updated here and are not written to the data layer.
     */
    override fun processNewCountries(countries: List<Country>?) {
        DataModel.shared.setDataStoreUpdated(DataModel.DataStore.COUNTRIES)
    }

    override fun processNewProducts(fullMenu: List<Product>?) {
        Logger.d("processNewProducts fullMenu.size=${fullMenu?.size}")
        dataLayer.processNewProducts(fullMenu.orEmpty(), prefs.orderType)
        DataModel.shared.setDataStoreUpdated(DataModel.DataStore.PRODUCTS)
    }

    /**
     * CITY_INFO is marked before the null check, so a failed request still counts as updated. Only
     * a non-null response changes currentCity.
     */
    override fun processCityInfo(cityInfo: CityInfo?) {
        DataModel.shared.setDataStoreUpdated(DataModel.DataStore.CITY_INFO)
        cityInfo ?: return
        currentCity?.processCallTime(cityInfo)
        currentCity?.minDeliveryCartAvailable = true
        currentCity?.minDeliveryCart = cityInfo.minDeliveryCart
    }

    // endregion

    // region LocationResolver

    private fun startLocationService() {
        // The loader stays up until the permission result decides what happens next.
        showWaitingHUD()
        requestPermission()
    }

    /**
     * Stops location updates and hides the loader. onNewLocationReceived shows the loader again at
     * once for the closest-city request.
     */
    private fun stopLocationService() {
        Logger.d("stopLocationService")
        locationResolver?.stopResolver()
        hideWaitingHUD()
    }

    override fun onNewLocationReceived(location: Location) {
        stopLocationService()
        showWaitingHUD()
        Logger.d("Get closest city launched lat:${location.latitude}, lon:${location.longitude}")

        // Coordinates are narrowed from Double to Float for the request. The reply goes to
        // launchUseCase.processClosestCity.
        invokeHelper(
            netLayer.getClosestCity(
                location.latitude.toFloat(),
                location.longitude.toFloat(),
                true
            ),
            launchUseCase::processClosestCity
        )
    }

    /**
     * With no location, the code falls back to the first loaded city or the city chooser.
     */
    override fun onLocationUnavailable() {
        stopLocationService()
        onAcquireClosestCity(null)
    }

    private fun onLocationRejected() {
        stopLocationService()
        onAcquireClosestCity(null)
    }

    // region Permissions

    private fun requestPermission() {
        Logger.d("Requesting Permission")
        permissionLauncher?.requestPermission(
            arrayOf(
                PermissionLauncher.Permission.ACCESS_COARSE_LOCATION.permissionName,
                PermissionLauncher.Permission.ACCESS_FINE_LOCATION.permissionName
            )
        )
    }

    override fun onPermissionResult(results: Map<String, PermissionLauncher.PermissionResult>) {
        Logger.d(
            "Permission: ${ results.keys.joinToString(",") }, result: ${
                results.values.joinToString(",")
            }"
        )
        // Location is used if either permission is granted. For example, coarse granted with fine
        // denied still starts the resolver.
        val permissionsGranted = results.asSequence()
            .filter { it.value === PermissionLauncher.PermissionResult.GRANTED }
            .associate { it.key to it.value }
        val weAreAllowedToUseLocation = permissionsGranted.isNotEmpty()

        if (weAreAllowedToUseLocation) {
            // The resolver is created once, on the first grant, and reused. The activity is given
            // to it as its delegate through a weak reference.
            val resolver = locationResolver ?: run {
                LocationResolver(lifecycle).also {
                    it.setDelegate(WeakReference(this))
                    locationResolver = it
                }
            }
            resolver.startResolver()
        } else {
            // Without permission, the same fallback as an unavailable location is used.
            hideWaitingHUD()
            onLocationRejected()
        }
    }

    // endregion

    override fun didReceiveNotification(id: Int, userInfo: Any?) {
        // Only model-update notifications are handled. Each one re-runs refreshData, which may
        // open the main screen.
        if (id == NotificationCenter.dataModelDidUpdate) {
            Logger.d("onSync finished")
            refreshData()
        }
    }
}
