/*
 * Caches menu categories and products that data-layer subscriptions deliver, and posts a
 * NotificationCenter notice on each delivery so listening fragments re-read them through the
 * Listener methods. It also runs a network sync whose callbacks write results back through the
 * data layer and mark each data store updated in the data model. subscribeOnStart adds its
 * disposables to one CompositeDisposable, which unsubscribeOnStop or onCleared clears. syncModel
 * refuses to start while the data model reports a sync in progress. If countries or cities come
 * back empty, it stops the sync and emits an error event.
 */
package ru.zalririx.mafia.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.AggregatorFullMenu
import ru.zalririx.mafia.db.DataLayerInterface
import ru.zalririx.mafia.di.data.DIDataLayerProvider
import ru.zalririx.mafia.di.data.DataModel.DataStore
import ru.zalririx.mafia.di.data.DataModelInterface
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.di.shoppingcart.ShoppingCartInterface
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.CityInfo
import ru.zalririx.mafia.network.model.Country
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
import ru.zalririx.mafia.ui.catalogflow.list.ProductListFragment
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter

class AppViewModel(
    private val dlProvider: DIDataLayerProvider,
    private val netLayer: NetworkLayer,
    private val shoppingCart: ShoppingCartInterface,
    private val prefs: PreferencesManagerInterface,
) : ViewModel(), CatalogPagerFragment.Listener, ProductListFragment.Listener {
    sealed class UiEvent {
        data class Error(val cause: Throwable?) : UiEvent()
    }

    private var fullMenu: HashMap<Long, List<Product>>? = null
    private var menuCategories: List<MenuCategory>? = null

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never has to wait, and a collector that subscribes
     * late still receives the most recent event.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val uiEvent: SharedFlow<UiEvent>
        get() = _uiEvent

    /**
     * Both getters read through the provider on every access rather than keeping their own
     * reference.
     */
    private val dataLayer: DataLayerInterface
        get() = dlProvider.dataLayer

    private val dataModel: DataModelInterface
        get() = dlProvider.dataModel

    /**
     * The same app container is passed as the data-layer provider and is also the source of the
     * network invoker, cart and preferences.
     */
    companion object FACTORY {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                AppViewModel(
                    ApplicationProvider.getAppDic(),
                    ApplicationProvider.getAppDic().networkLayer.netInvoker,
                    ApplicationProvider.getAppDic().shoppingCart,
                    ApplicationProvider.getAppDic().prefManager
                )
            }
        }
    }

    fun subscribeOnStart() {
        // Each subscription's disposable is collected so that one clear() ends all three together.
        compositeDisposable.add(dataLayer.getMenuCategories(this::processCategoriesList))
        compositeDisposable.add(dataLayer.getProducts(this::processMenu))
        compositeDisposable.add(
            dataLayer.getCurrentCity {
                // Stores the city in AppActivity's static field, where syncModel and
                // processCityInfo read it; it becomes null when no current city is delivered.
                AppActivity.currentCity = it?.city?.convertToCity()
            }
        )
    }

    fun unsubscribeOnStop() {
        // clear() disposes the current subscriptions but leaves the container usable, so the next
        // subscribeOnStart can add to it again.
        compositeDisposable.clear()
    }

    /**
     * Property initializers run during construction, so this exists before any method can use it,
     * even though it is declared after them.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun clearDB() {
        shoppingCart.clearDb()
        menuCategories = null
        fullMenu = null
    }

    private fun processCategoriesList(categories: List<MenuCategory>?) {
        menuCategories = categories
        NotificationCenter.post(NotificationCenter.menuCategoriesUpdate, null)
    }

    private fun processMenu(menuAggregator: AggregatorFullMenu) {
        fullMenu = menuAggregator.menu
        NotificationCenter.post(NotificationCenter.productListUpdate, null)
    }

    /**
     * Returns false without sending requests when a sync is already running; otherwise it starts
     * one and returns true.
     */
    fun syncModel(): Boolean {
        if (dataModel.inProgress)
            return false
        dataModel.startSync()
        Logger.d(message = "Trying to sync model")
        // getCityInfo may return null, for example when there is no current city, and then the
        // city-info request is skipped.
        netLayer.getCityInfo(AppActivity.currentCity)
            ?.addCallback(callback = this::processCityInfo)
        // Cities are requested only after a non-empty country list arrives, so a failed country
        // request never reaches the cities call.
        netLayer.getCountries().addCallback {
            processNewCountries(it)
            if (!it.isNullOrEmpty()) {
                netLayer.getCities().addCallback { newCities ->
                    processNewCities(newCities)
                    if (newCities.isNullOrEmpty()) {
                        dataModel.stopSync()
                        notifyError()
                    }
                }
            } else {
                dataModel.stopSync()
                notifyError()
            }
        }
        // Menu, products and stores are requested alongside the country chain and do not wait for
        // it.
        netLayer.getMenu().addCallback(callback = this::processMenuCategories)
        netLayer.getProducts().addCallback(callback = this::processNewProducts)
        netLayer.getStores().addCallback(callback = this::processNewStoresList)
        keepItUpToDate()
        return true
    }

    fun cityUpdated() {
        // Clears the cart and the cached menu first, so provideFullMenu returns null until the new
        // menu is delivered. A sync still running was for the old city, so the new city's sync
        // starts anyway.
        clearDB()
        dataModel.stopSync()
        syncModel()
    }

    /**
     * Built on each call from both caches, either of which may be null until its subscription
     * delivers.
     */
    override fun provideMenuCategories(): List<MenuCategory> =
        MenuCategory.filterEmpty(menuCategories, fullMenu)

    override fun provideFullMenu(): HashMap<Long, List<Product>>? = fullMenu

    fun keepItUpToDate() {
        Logger.d(message = "keepItUpToDate")
        // Without a stored token, no user, order or address request is sent.
        if (!prefs.getToken().isNullOrEmpty()) {
            netLayer.getUser().addCallback(callback = this::processUser)
            netLayer.getOrdersHistory().addCallback(callback = this::processNewOrdersList)
            netLayer.getDeliveryAddresses().addCallback(callback = this::processDeliveryAddresses)
        }
    }

    private fun notifyError() {
        // The emit is posted to the UI thread, so collectors see errors in UI-thread order even
        // when a network callback raises them.
        Dispatching.onUiThread {
            _uiEvent.tryEmit(UiEvent.Error(null))
        }
    }

    private fun processUser(user: User?) {
        // A null user is treated as a lost session: preferences and the data layer are both logged
        // out.
        if (user == null) {
            prefs.logOut()
            dataLayer.logout()
        } else
            dataLayer.updateUserExceptPhone(user)
    }

    private fun processMenuCategories(menuCategoriesList: List<MenuCategory>?) {
        Logger.d(message = "processMenuCategories menuCategoriesList.size=${menuCategoriesList?.size}")
        if (menuCategoriesList == null) return
        dataLayer.processNewCategories(menuCategoriesList)
        dataModel.setDataStoreUpdated(DataStore.CATEGORIES)
    }

    private fun processNewProducts(fullMenu: List<Product>?) {
        Logger.d(message = "processNewProducts fullMenu.size=${fullMenu?.size}")
        if (fullMenu == null) return
        // The order type stored in preferences goes along with the products, so the data layer
        // gets both together.
        dataLayer.processNewProducts(fullMenu, prefs.getOrderType())
        dataModel.setDataStoreUpdated(DataStore.PRODUCTS)
    }

    private fun processNewCities(cities: List<City>?) {
        if (cities == null) return
        dataLayer.processNewCities(cities)
        dataModel.setDataStoreUpdated(DataStore.CITIES)
    }

    private fun processNewCountries(countries: List<Country>?) {
        dataModel.setDataStoreUpdated(DataStore.COUNTRIES)
    }

    private fun processCityInfo(cityInfo: CityInfo?) {
        if (cityInfo == null) return
        val currentCity = AppActivity.currentCity
        // Changes the shared current-city object in place and then upserts that object, so
        // AppActivity.currentCity already shows the new call time and minimum cart.
        currentCity?.processCallTime(cityInfo)
        currentCity?.isMinDeliveryCartAvailable = true
        currentCity?.minDeliveryCart = cityInfo.minDeliveryCart
        currentCity?.let {
            dataLayer.upsertCity(it)
        }
        dataModel.setDataStoreUpdated(DataStore.CITY_INFO)
    }

    private fun processNewStoresList(stores: List<Store>?) {
        if (stores == null)
            return
        dataLayer.processNewStores(stores)
        dataModel.setDataStoreUpdated(DataStore.SHOPS)
    }

    /**
     * Orders and delivery addresses are handed to the data layer, but no data store is marked
     * updated for either.
     */
    private fun processNewOrdersList(orders: List<Order>?) {
        if (orders == null)
            return
        dataLayer.processNewOrders(orders)
    }

    private fun processDeliveryAddresses(addresses: List<Address>?) {
        if (addresses == null)
            return
        dataLayer.processNewDeliveryAddresses(addresses)
    }

}
