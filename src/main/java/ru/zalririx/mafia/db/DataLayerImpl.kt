/*
 * Keeps the app's local Room database in step with data fetched from the network and serves that
 * data to the UI through RxJava streams, coroutines and Flow. The processNew* methods read the
 * current rows once with take(1), convert the network models to stored entities, and hand both
 * lists to a compare* helper that writes the new rows and deletes the stored rows that are gone.
 * Writes are Completables run through subscribeDefault (work on the io pool, log on the main
 * thread), and Single reads go through subscribe, which turns Room's EmptyResultSetException into
 * an onEmpty callback. Cart, gift and stop-list methods also call the shared shoppingCart from the
 * DI container. A static-page cache and the companion's shared instance are the only state kept
 * outside the repositories.
 */
package ru.zalririx.mafia.db

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LongSparseArray
import androidx.room.EmptyResultSetException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.plus
import kotlin.jvm.internal.Ref
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.domains.CountryAndCity
import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.db.domains.ProductGift
import ru.zalririx.mafia.db.repo.AddressRepo
import ru.zalririx.mafia.db.repo.CityRepo
import ru.zalririx.mafia.db.repo.CountryRepo
import ru.zalririx.mafia.db.repo.MenuCategoryRepo
import ru.zalririx.mafia.db.repo.OrderRepo
import ru.zalririx.mafia.db.repo.ProductGiftRepo
import ru.zalririx.mafia.db.repo.ProductInCartRepo
import ru.zalririx.mafia.db.repo.ProductInOrderRepo
import ru.zalririx.mafia.db.repo.ProductRepo
import ru.zalririx.mafia.db.repo.StoreRepo
import ru.zalririx.mafia.db.repo.UserRepo
import ru.zalririx.mafia.db.tables.AddressStored
import ru.zalririx.mafia.db.tables.CityStored
import ru.zalririx.mafia.db.tables.CountryStored
import ru.zalririx.mafia.db.tables.MenuCategoryStored
import ru.zalririx.mafia.db.tables.OrderStored
import ru.zalririx.mafia.db.tables.ProductGiftEntity
import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.db.tables.ProductInOrderStored
import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.db.tables.StoreStored
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.extensions.getOrNull
import ru.zalririx.mafia.extensions.setUpFragmentResultListener
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.Country
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.ProductInOrder
import ru.zalririx.mafia.network.model.StaticPage
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.BaseCompatActivity
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.DateUtil
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.Serializer

/**
 * The companion's instance() keeps one shared object. Every repository below is built from the
 * same application context.
 */
class DataLayerImpl(appContext: Context, appScope: CoroutineScope) :
    DataLayerInterface {
    /**
     * Lazy, so the DI container is looked up from ApplicationProvider on first use rather than
     * while this object is being constructed.
     */
    private val dic: DIContainerInterface by lazy { ApplicationProvider.appDic }
    private val addressRepo = AddressRepo(appContext)
    private val cityRepo = CityRepo(appContext)
    private val countryRepo = CountryRepo(appContext)
    private val menuCategoryRepo = MenuCategoryRepo(appContext)
    private val orderRepo = OrderRepo(appContext)
    internal val productRepo = ProductRepo(appContext)
    private val productInCartRepo = ProductInCartRepo(appContext)
    private val productInOrderRepo = ProductInOrderRepo(appContext)
    internal val storeRepo = StoreRepo(appContext)
    private val userRepo = UserRepo(appContext)
    internal val productGiftRepo = ProductGiftRepo(appContext)

    /**
     * Shadows the constructor parameter. It adds a name and a handler that prints uncaught
     * coroutine failures. Failures inside async are not sent to this handler: they are rethrown by
     * await, as getStaticPage relies on.
     */
    private val appScope =
        (appScope + CoroutineName("Main -> Data layer scope") + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        })

    /**
     * Converts the selected city on the io pool and calls the handler on the main thread. The
     * handler gets null both when no city is selected (Room's empty result) and on any other
     * error, which is not logged.
     */
    override fun getSelectedCity(handler: Consumer<City?>) {
        val single = cityRepo.selectedCitySingle
            .subscribeOn(Schedulers.io())
            .map<City?>({ obj -> obj.convertToCity() })
            .observeOn(AndroidSchedulers.mainThread())
        subscribe(
            single,
            { value -> handler.accept(value) },
            { handler.accept(null) },
            { e -> handler.accept(null) }
        )
    }

    /**
     * An empty result passes null to the listener. Any other error is only logged, and the
     * listener is not called.
     */
    override fun getSelectedStoreSingle(listener: Consumer<Store>) {
        val single = storeRepo.getSelectedSingle()
            .subscribeOn(Schedulers.io())
            .map<Store?> { obj: StoreStored -> obj.convertToStore() }
            .observeOn(AndroidSchedulers.mainThread())
        subscribe(
            single,
            { store -> listener.accept(store) },
            { listener.accept(null) },
            { e -> Logger.e(e) }
        )
    }

    /**
     * Same pattern as the other processNew* methods. It takes one snapshot of the stored
     * countries, and compareCountriesLists writes the new list and deletes stored ids that are
     * missing from it. d holds the subscription so the callback can release it after the single
     * list that take(1) lets through.
     */
    override fun processNewCountries(newList: List<Country>) {
        var d: Disposable? = null
        d = countryRepo.getAll().take(1).subscribe(
            { list ->
                val newStoredList = CountryStored.convertListToStored(newList)
                compareCountriesLists(newStoredList, list)
                d?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }
    }

    /**
     * Same snapshot-and-compare as countries. compareCitiesLists also copies each stored city's
     * isSelected flag onto the incoming city with the same id.
     */
    override fun processNewCities(newList: List<City>) {
        var d: Disposable? = null
        d = cityRepo.getAll().take(1).subscribe(
            { list ->
                val newStoredList = CityStored.convertListToStored(newList)
                compareCitiesLists(newStoredList, list)
                d?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }
    }

    /**
     * Categories are compared before the product sync in processNewProducts goes ahead, because
     * that sync waits for a non-empty category table.
     */
    override fun processNewCategories(newList: List<MenuCategory>) {
        var d: Disposable? = null
        d = menuCategoryRepo.getAll().take(1).subscribe(
            { list ->
                val newStoredList = MenuCategoryStored.convertListToStored(newList)
                compareCategoriesLists(newStoredList, list)
                d?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }
    }

    /**
     * processWok runs on the raw network list before conversion, so wok types and prices are set
     * on the models that become stored rows. If the category table never emits a non-empty list,
     * the products are never compared or written.
     */
    override fun processNewProducts(newList: List<Product>, orderType: OrderType?) {
        Logger.d("processNewProducts. newList.size=" + newList.size)
        var d: Disposable? = null
        // Products refer to their menu category (a foreign key), so they are compared and written
        // once the categories, requested at the same time, are stored.
        d = menuCategoryRepo.getAll().filter { it.isNotEmpty() }.take(1).flatMap { productRepo.getAll() }.take(1).subscribe(
            { list ->
                val newStoredList = ProductStored.convertListToStored(processWok(newList))
                compareProductsLists(newStoredList, list)
                d?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }
    }

    /**
     * compareStoresLists keeps the locally stored selection and stop list for stores that are
     * still present.
     */
    override fun processNewStores(newList: List<Store>) {
        var d: Disposable? = null
        d = storeRepo.getAll().take(1).subscribe(
            { list ->
                val newStoredList = StoreStored.convertListToStored(newList)
                compareStoresLists(newStoredList, list)
                d?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }
    }

    /**
     * processCutleryAndHash runs first, so every order has the hash that compareOrdersLists
     * matches on. The order sync and the products-in-order sync below are two independent
     * subscriptions, and this code does not order their writes.
     */
    override fun processNewOrders(newList: List<Order>) {
        newList.forEach { it.processCutleryAndHash() }

        var d: Disposable? = null
        d = orderRepo.getAll().take(1).subscribe(
            { list ->
                val newStoredList = OrderStored.convertListToStored(newList)
                compareOrdersLists(newStoredList, list)
                d?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }

        // Collects the items of every order into one flat list. Orders with null items add
        // nothing. Because this list is compared with all stored products-in-orders, items that
        // belong to orders missing from newList are deleted.
        val productsInOrders = ArrayList<ProductInOrder>()
        newList.forEach { if (it.items != null) { it.items?.let { it1 -> productsInOrders.addAll(it1)}} }

        var d1: Disposable? = null
        d1 = productInOrderRepo.getAll().take(1).subscribe(
            { list ->
                val newStoredList = ProductInOrderStored.convertListToStored(productsInOrders)
                compareProductsInOrdersLists(newStoredList, list)
                d1?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }
    }

    /**
     * Inserts the order only when no stored order has its hash, so an existing order row is left
     * unchanged. Its items are then compared only with the stored items of this one order.
     */
    override fun processNewOrder(order: Order) {
        order.processCutleryAndHash()

        var d: Disposable? = null
        d = orderRepo.getById(order.hash).take(1).subscribe(
            { localOrder: OrderStored? ->
                if (localOrder == null) {
                    subscribeDefault(
                        orderRepo.addOrder(order),
                        "processNewOrder. inserted"
                    )
                }
                d?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }
        var d1: Disposable? = null
        d1 = productInOrderRepo.getAllByOrder(order.hash).take(1).subscribe(
            { dbList ->
                val convertedToNew = ProductInOrderStored.convertListToStored(order.items ?: ArrayList())
                compareProductsInOrdersLists(convertedToNew, dbList)
                d1?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }
    }

    override fun processNewDeliveryAddresses(newList: List<Address>) {
        var d: Disposable? = null
        d = addressRepo.getAll().take(1).subscribe(
            { list ->
                val newStoredList = AddressStored.convertListToStored(newList)
                compareAddressesLists(newStoredList, list)
                d?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }
    }

    /**
     * Uses addAddress, whereas upsertDeliveryAddress below goes through addressRepo.upsert. Both
     * are fire-and-forget, with a log line on completion.
     */
    override fun updateDeliveryAddress(address: Address) {
        subscribeDefault(
            addressRepo.addAddress(address),
            "updateDeliveryAddress. inserted"
        )
    }

    override fun upsertDeliveryAddress(address: Address) {
        subscribeDefault(
            addressRepo.upsert(address),
            "upsertDeliveryAddress"
        )
    }

    /**
     * Clears the in-memory cart at once. It then deletes all cart rows and, independently, resets
     * countInCart to 0 on every product that getAllProductsInCartSingle returns, writing them
     * back. Room's empty result only logs a warning.
     */
    override fun clearCart() {
        StatisticService.safeReport(StatisticService.CartCleared)
        dic.shoppingCart.clearCart()
        subscribeDefault(
            productInCartRepo.deleteAll(),
            "clearCart. deleted"
        )
        val single = productRepo
            .getAllProductsInCartSingle()
            .subscribeOn(Schedulers.io())
        subscribe<List<ProductStored>>(
            single,
            { list ->
                list.forEach { prod ->
                    prod.countInCart = 0
                }
                subscribeDefault(
                    productRepo.addProducts(list),
                    "clearCart. inserted"
                )
            },
            {
                Logger.w("clearCart. no products in cart")
            }
        ) { throwable -> Logger.e(throwable) }
    }

    /**
     * Fires five independent deletes and then clears the static page cache on the calling thread.
     * Cities, countries, addresses, users, gifts and products in orders are not touched here.
     */
    override fun clearDB() {
        Logger.w("going to clearDB on city change")
        subscribeDefault(
            productRepo.deleteAll(),
            "clearDB. products deleted"
        )
        subscribeDefault(
            productInCartRepo.deleteAll(),
            "clearDB. productsInCart deleted"
        )
        subscribeDefault(
            menuCategoryRepo.deleteAll(),
            "clearDB. menuCategories deleted"
        )
        subscribeDefault(
            storeRepo.deleteAll(),
            "clearDB. stores deleted"
        )
        subscribeDefault(
            orderRepo.deleteAll(),
            "clearDB. orders deleted"
        )
        staticPagesCache.clear()
    }

    override fun clearOrders() {
        subscribeDefault(
            orderRepo.deleteAll(),
            "clearOrders. deleted"
        )
    }

    override fun clearAddresses() {
        subscribeDefault(
            addressRepo.deleteAll(),
            "clearAddresses. deleted"
        )
    }

    /**
     * The two deletes run independently, with no completion signal. The overload below reports
     * when both are done.
     */
    override fun clearMenu() {
        subscribeDefault(
            productRepo.deleteAll(),
            "clearMenu. Products deleted"
        )
        subscribeDefault(
            menuCategoryRepo.deleteAll(),
            "clearMenu. MenuCategories deleted"
        )
    }

    /**
     * Both flags are captured locals. Both callbacks run on the main thread (subscribeAction
     * observes there), so whichever delete finishes second sees the other flag set and calls the
     * listener exactly once. If either delete fails, the listener is not called.
     */
    override fun clearMenu(listener: Consumer<String?>) {
        var productsCleared = false
        var categoriesCleared = false
        subscribeAction(
            productRepo.deleteAll()
        ) {
            productsCleared = true
            if (categoriesCleared) {
                listener.accept("menu cleared")
            }
        }
        subscribeAction(
            menuCategoryRepo.deleteAll()
        ) {
            categoriesCleared = true
            if (productsCleared) {
                listener.accept("menu cleared")
            }
        }
    }

    /**
     * Only the id's presence in shoppingCart.currentStopList decides the result. When it is
     * stopped, a Context is taken from a fragment or an activity (any other object gives null) and
     * CheckInStopListAction is posted to the main thread. A context that listens for fragment
     * results also gets a "request_key" listener that clears the cart target on an Ok result.
     */
    override fun checkInStopList(id: Long, context: Any?): Boolean {
        val isStopListed = dic.shoppingCart.currentStopList.contains(id)
        if (isStopListed) {
            var ctx: Context? = null
            if (context is BaseAppFragment) {
                ctx = context.context
            } else if (context is BaseCompatActivity) {
                ctx = context
            }
            Dispatching.mainAsync(CheckInStopListAction(context, ctx))
            if (context is OnFragmentResultListener) {
                context.setUpFragmentResultListener("request_key") { result: FragmentResult, _ ->
                    if (result is FragmentResult.Ok) {
                        dic.shoppingCart.setCartTarget(null)
                    }
                }
            }
        }

        return isStopListed
    }

    /**
     * The order is: delete the cart rows (and rows whose toppings contain a stopped id), reset the
     * matching gifts, then let the shopping cart react. A null list deletes nothing, but
     * deselectGifts(null) resets every gift in the cart.
     */
    override fun removeStoppedProducts(list: List<Long>?) {
        removeFromCart(list)
        deselectGifts(list)
        dic.shoppingCart.handleStopListed()
    }

    /**
     * Returns without calling the listener for a null product, a price of 0, or a stop-listed id.
     * Otherwise it merges the increment into the matching cart row, where a row matches on
     * productId plus identical serialized toppings and topping counts. Example: a row with count 2
     * and an increment of -2 gives 0, so the row is deleted.
     */
    override fun addToCart(context: Any?, realProduct: Product?, increment: Int, listener: Consumer<Int>) {
        if (realProduct == null) return
        if (realProduct.price == 0f) return
        if (checkInStopList(realProduct.id, context)) return

        getCartContentSingle { carts ->
            val cartItem = carts.firstOrNull {
                it.productId == realProduct.id &&
                        TextUtils.equals(it.toppings, Serializer.serializeList(realProduct.toppings)) &&
                        TextUtils.equals(it.toppingsCount, Serializer.serializeList(realProduct.toppingsCount))
            }

            if (cartItem == null) {
                // A new row is created only for a positive increment and a titled product. An
                // increment of 0 or less with no existing row writes nothing, yet the listener
                // below is still called when the title is set.
                if (increment >= 1 && realProduct.title != null) {
                    // This changes the caller's Product object, because addProduct stores the
                    // product with this count.
                    realProduct.countInCart = increment
                    subscribeDefault(
                        productInCartRepo.addProduct(realProduct).subscribeOn(Schedulers.io()),
                        "processAddingRemoving. inserted"
                    )
                }
            } else {
                cartItem.countInCart += increment
                if (cartItem.countInCart > 0) {
                    subscribeDefault(
                        productInCartRepo.addProduct(cartItem),
                        "processAddingRemoving. inserted"
                    )
                } else {
                    subscribeDefault(
                        productInCartRepo.deleteProduct(cartItem),
                        "processAddingRemoving. deleted"
                    )
                }
            }

            // getCartContentSingle calls back on the io pool, so the listener is posted to the
            // main looper. It receives the requested increment, not the resulting count.
            if (realProduct.title != null) Handler(Looper.getMainLooper()).post {
                listener.accept(increment)
            }
        }
    }

    override fun updateProduct(product: Product) {
        Logger.d("updateProduct product=$product")
        subscribeDefault(
            productRepo.addProduct(product),
            "updateProduct. inserted"
        )
    }

    /**
     * Marks the argument itself and rewrites every stored city so only the one with the same id
     * has isSelected true. If that id is not stored, all stored cities end up unselected.
     */
    override fun selectNewCity(city: City?) {
        Logger.d("selectNewCity city=$city")
        if (city == null) return
        // The caller keeps this object as the current city and stores it again (upsertCity after
        // city_info), so it carries the mark too.
        city.isSelected = true
        var d: Disposable? = null
        d = cityRepo.getAll().subscribeOn(Schedulers.io()).take(1).subscribe(
            { list ->
                list.forEach { cityS -> cityS.isSelected = cityS.id == city.id }
                subscribeDefault(
                    cityRepo.addCities(list),
                    "selectNewCity. inserted"
                )
                d?.dispose()
            }
        ) { throwable -> Logger.e(throwable) }
    }

    override fun reorder(order: Order) {
        Logger.d("reorder order=$order")
    }

    /**
     * A null user deletes every user row, for example on logout. Otherwise the user is written as
     * given, phone included.
     */
    override fun updateUser(user: User?) {
        Logger.d("updateUser user=$user")
        if (user == null) {
            subscribeDefault(
                userRepo.deleteAll(),
                "updateUser. deleted"
            )
        } else {
            subscribeDefault(
                userRepo.addUser(user),
                "updateUser. inserted"
            )
        }
    }

    /**
     * Reads the user row with id 1 and treats an empty user as no stored user. compareUserData
     * then puts the stored phone (or null) on the incoming user before saving, so the phone of the
     * argument is never written.
     */
    override fun updateUserExceptPhone(user: User?) {
        Logger.d("updateUserExceptPhone user=$user")
        if (user == null) return
        var d: Disposable? = null
        d = userRepo.get(1L).subscribeOn(Schedulers.io())
            .map { obj -> obj.convertToUser() }
            .observeOn(AndroidSchedulers.mainThread())
            .take(1).subscribe(
                { oldUser: User ->
                    Logger.d("updateUserExceptPhone. found oldUser=$oldUser")
                    var storedUser: User? = oldUser
                    if (oldUser.isEmpty()) storedUser = null
                    compareUserData(user, storedUser)
                    d?.dispose()
                }
            ) { throwable: Throwable -> Logger.e(throwable) }
    }

    /**
     * Rewrites every stored store so only storeId is selected. If no stored store has that id,
     * none stays selected. The read is observed on the main thread, so shoppingCart is read there.
     */
    override fun selectStore(storeId: Long) {
        Logger.d("selectStore storeId=$storeId")
        var d: Disposable? = null
        d = storeRepo.getAll().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(1).subscribe({ list ->
                list.forEach { store -> store.isSelected = store.id == storeId }
                subscribeDefault(
                        storeRepo.addStores(list),
                        "selectStore. inserted"
                )
                // Stopped products of the new store are removed only when the cart is non-empty.
                // The store keeps the ids as serialized text. If no store has storeId, null is
                // passed, which resets all gifts in the cart.
                if (dic.shoppingCart.currentCartContent.value?.isNotEmpty() == true) {
                    removeStoppedProducts(list.find { it.id == storeId }?.stoppedProductsIds?.let { Serializer.deserializeList<Long>(it) })
                }
                d?.dispose()
            }
        ) { throwable: Throwable -> Logger.e(throwable) }
    }

    /**
     * A null list changes nothing. The store keeps the ids as serialized text. Stored products whose
     * id is in list are deleted (ProcessStoppedProductsDeleter).
     */
    override fun processStoppedProducts(storeId: Long, list: List<Long>?) {
        Logger.d("processStoppedProducts list.size=" + if (list == null) "null" else list.size.toString())
        list ?: return
        // Two independent chains follow: one writes the new stop list to the store, the other
        // deletes the stopped products.
        var d: Disposable? = null
        d = storeRepo.get(storeId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(1).subscribe(
                { storeDb ->
                    storeDb.stoppedProductsIds = Serializer.serializeList(list)
                    subscribeDefault(
                        storeRepo.addStore(storeDb),
                        "processStoppedProducts. store products updated"
                    )
                    d?.dispose()
                }
            ) { throwable: Throwable -> Logger.e(throwable) }
        // The Ref box is created before subscribe, so ProcessStoppedProductsDeleter gets a holder
        // that contains the disposable once subscribe returns.
        val dd = Ref.ObjectRef<Disposable?>()
        dd.element = productRepo.getAll().subscribeOn(Schedulers.io()).take(1).subscribe(
            ProcessStoppedProductsDeleter(list, this, dd)
        ) { throwable: Throwable -> Logger.e(throwable) }
    }

    /**
     * The returned Disposable is the caller's to dispose. Until then, the listener is called on
     * the main thread for every list that getAll emits.
     */
    override fun getCountries(listener: Consumer<List<Country>>): Disposable {
        return countryRepo.getAll().subscribeOn(Schedulers.io())
            .map { obj -> CountryStored.convertListToCountries(obj) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
                listener.accept(list)
            }) { throwable -> Logger.e(throwable) }
    }

    /**
     * Conversion to City models runs on the computation pool, between the io read and delivery on
     * the main thread.
     */
    override fun getCities(listener: Consumer<List<City>>): Disposable {
        return cityRepo.getAll().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { obj -> CityStored.convertListToCities(obj) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
                listener.accept(list)
            }) { throwable -> Logger.e(throwable) }
    }

    override fun getCitiesForCountry(
        countryId: Long,
        listener: Consumer<List<City>>
    ): Disposable {
        return cityRepo.getAll(countryId).subscribeOn(Schedulers.io())
            .map { obj -> CityStored.convertListToCities(obj) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
                listener.accept(list)
            }) { throwable -> Logger.e(throwable) }
    }

    override fun getCurrentCity(listener: Consumer<CountryAndCity?>): Disposable {
        return cityRepo.getCurrentCityAndCountry().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ city -> listener.accept(city) })
            { throwable -> Logger.e(throwable) }
    }

    /**
     * mapMenuCategories filters and sorts each emitted list on the io pool before it reaches the
     * main thread.
     */
    override fun getMenuCategories(listener: Consumer<List<MenuCategory>>): Disposable {
        return menuCategoryRepo.getAll().subscribeOn(Schedulers.io())
            .map { obj -> mapMenuCategories(obj) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                listener.accept(list)
            }) { throwable -> Logger.e(throwable) }
    }

    override fun getProductsByIds(
        productsIds: List<Long>,
        listener: Consumer<List<Product>>
    ): Disposable {
        return productRepo.getAllIn(productsIds).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
                listener.accept(
                    ProductStored.convertListToProducts(
                        list
                    )
                )
            }) { throwable -> Logger.e(throwable) }
    }

    /**
     * mapMenu builds the aggregated menu on the computation pool. This runs again for every
     * product list that getAll emits.
     */
    override fun getProducts(listener: Consumer<AggregatorFullMenu>): Disposable {
        return productRepo.getAll().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { flatList -> mapMenu(flatList) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ menu ->
                listener.accept(menu)
            }) { throwable -> Logger.e(throwable) }
    }

    override fun getStarredProducts(listener: Consumer<List<Product>>): Disposable {
        return productRepo.getFavorites().subscribeOn(Schedulers.io())
            .map { obj -> ProductStored.convertListToProducts(obj) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ starredProducts ->
                listener.accept(
                    starredProducts
                )
            }) { throwable -> Logger.e(throwable) }
    }

    override fun getStores(listener: Consumer<List<Store>>): Disposable {
        return storeRepo.getAll().subscribeOn(Schedulers.io())
            .map { obj -> StoreStored.convertListToStores(obj) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                listener.accept(list)
            }) { throwable -> Logger.e(throwable) }
    }

    /**
     * Cart items without toppings are delivered as they are. Otherwise extractToppingsIds gathers
     * the ids of toppings with a non-zero count, and those products are loaded once.
     * addToppingsDetails then copies them into each item's toppingsList before delivery. Example:
     * toppings [10, 11] with counts [1, 0] loads only product 10.
     */
    override fun getCartContent(listener: Consumer<List<Product>>): Disposable {
        return productInCartRepo.getAll().subscribeOn(Schedulers.io())
            .map { obj -> ProductInCart.convertListToProducts(obj) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ prods ->
                val prodsWithToppings = extractToppingsIds(prods)
                if (prodsWithToppings.isEmpty()) {
                    listener.accept(prods)
                } else {
                    getProductsInIdList(prodsWithToppings) { plist ->
                        if (plist == null) return@getProductsInIdList
                        // toppings details are attached off the main thread
                        var d: Disposable? = null
                        // The Observable emits once and never completes, so the subscriber
                        // disposes itself after the first list.
                        d = Observable.create<List<Product>> { subscriber ->
                            subscriber.onNext(addToppingsDetails(prods, plist))
                        }.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ withToppings ->
                                listener.accept(withToppings)
                                d?.dispose()
                            }) { throwable -> Logger.e(throwable) }
                    }
                }
            },
            { throwable ->
                Logger.e(throwable)
            })
    }

    /**
     * Besides the given ids, it also deletes every cart product whose toppings include one of
     * them. Example: stopped [7] and a cart item with id 3 and toppings [7, 9] give a delete of
     * [7, 3]. The in-memory cart content must be non-null, or !! throws.
     */
    override fun removeFromCart(productIds: List<Long>?) {
        productIds ?: return
        val ids = mutableListOf<Long>().also { it.addAll(productIds) }
        val uniqueIds = productIds.toHashSet()
        for (p: Product in dic.shoppingCart.currentCartContent.value!!){
            val sub = (p.toppings?: emptyList()).toSet()
            if (uniqueIds.intersect(sub).isNotEmpty()) ids.add(p.id)
        }
        subscribeDefault(
            productInCartRepo.deleteByIds(ids),
            "products with $productIds were removed from the cart."
        )
    }

    /**
     * Orders come from orderRepo. For each order list, the items are rebuilt from one read of the
     * products in orders, and addToppingsDetailsToOrders fills the items before the listener gets
     * the list.
     */
    override fun getOrders(listener: Consumer<List<Order>>): Disposable {
        return orderRepo.getAll().subscribeOn(Schedulers.io())
            .map { obj -> OrderStored.convertListToOrders(obj) }
            // One read of the products in orders per list, in turn, keeps the lists in the order
            // the table gave them.
            .concatMap { list -> productInOrderRepo.getAll().take(1).map { list to it } }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ (list, converted) ->
                addToppingsDetailsToOrders(list, converted)
                listener.accept(list)
            }) { throwable ->
                Logger.e(throwable)
            }
    }

    /**
     * A null city passes a null city name to getAllForCity.
     */
    override fun getDeliveryAddresses(city: City?, listener: Consumer<List<Address>>): Disposable =
        addressRepo.getAllForCity(city?.cityName).subscribeOn(Schedulers.io())
            .map { obj -> AddressStored.convertListToAddresses(obj) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.accept(it) }) { throwable -> Logger.e(throwable) }

    override fun getSelectedStore(listener: Consumer<Store?>): Disposable {
        return storeRepo.getSelected().subscribeOn(Schedulers.io())
            .map { obj: StoreStored -> obj.convertToStore() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.accept(it) }) { throwable -> Logger.e(throwable) }
    }

    /**
     * For each emitted order, the items of that order are read once, attached with
     * addToppingsDetailsToOrders, and only then is the order passed on. The inner read has no
     * error handler here.
     */
    override fun getSingleOrder(orderHash: String, listener: Consumer<Order?>): Disposable {
        return orderRepo.getById(orderHash).subscribeOn(Schedulers.io())
            .map { obj -> obj.convertToOrder() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ order ->
                var d: Disposable? = null
                d = productInOrderRepo.getAllByOrder(order.hash)
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(1).subscribe { converted ->
                        addToppingsDetailsToOrders(listOf(order), converted)
                        listener.accept(order)
                        d?.dispose()
                    }
            }) { throwable ->
                Logger.e(throwable)
            }
    }

    override fun getUser(listener: Consumer<User?>): Disposable {
        return userRepo.getAll().subscribeOn(Schedulers.io())
            .map(UserMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserListener(listener), UserErrorLogger)
    }

    private fun getProductByIdSingle(productId: Long, listener: Consumer<Product?>) {
        val single = productRepo.getByIdSingle(productId).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { obj: ProductStored? -> obj?.convertToProduct() }
            .observeOn(AndroidSchedulers.mainThread())
        subscribe<Product?>(
            single,
            { value -> listener.accept(value) },
            { listener.accept(null) }) { throwable -> Logger.e(throwable) }
    }

    /**
     * Keeps the listener subscribed to changes of this product until the returned Disposable is
     * disposed. The ...AndClose variant below stops after the first value.
     */
    override fun getProductById(productId: Long, listener: Consumer<Product?>): Disposable {
        return productRepo.getById(productId).subscribeOn(Schedulers.io())
            .map { obj: ProductStored? -> obj?.convertToProduct() }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                listener.accept(
                    it
                )
            }) { throwable -> Logger.e(throwable) }
    }

    override fun getProductByIdAndClose(productId: Long, listener: Consumer<Product?>) {
        var d: Disposable? = null
        d = productRepo.getById(productId).subscribeOn(Schedulers.io())
            .map { obj: ProductStored? -> obj?.convertToProduct() }
            .observeOn(AndroidSchedulers.mainThread())
            .take(1).subscribe({ product ->
                listener.accept(product)
                d?.dispose()
            }) { throwable -> Logger.e(throwable) }
    }

    override fun getProductByTextId(productTextId: String, listener: Consumer<Product?>) {
        var d: Disposable? = null
        d = productRepo.getByTextId(productTextId).subscribeOn(Schedulers.io())
            .map { obj: ProductStored? -> obj?.convertToProduct() }
            .observeOn(AndroidSchedulers.mainThread())
            .take(1).subscribe({ product ->
                listener.accept(product)
                d?.dispose()
            }) { throwable -> Logger.e(throwable) }
    }

    /**
     * A null id list returns without calling the listener. Otherwise only the first emitted list
     * is delivered, on the main thread.
     */
    override fun getProductsInIdList(productsIds: List<Long>?, listener: Consumer<List<Product>>) {
        productsIds ?: return
        var d: Disposable? = null
        d = productRepo.getAllIn(productsIds).subscribeOn(Schedulers.io())
            .map { obj -> ProductStored.convertListToProducts(obj) }
            .observeOn(AndroidSchedulers.mainThread()).take(1).subscribe({ list ->
                listener.accept(list)
                d?.dispose()
            }) { throwable -> Logger.e(throwable) }
    }

    /**
     * Loads the products, gathers the distinct product ids of all their components, and loads
     * those in a second query. A null id list never calls the listener. With no components at all,
     * the products are delivered unchanged.
     */
    override fun loadProductsWithComponents(
        productsIds: List<Long>?,
        listener: Consumer<List<Product>>
    ) {
        productsIds ?: return
        var d: Disposable? = null
        d = productRepo.getAllIn(productsIds).subscribeOn(Schedulers.io())
            .map { obj -> ProductStored.convertListToProducts(obj) }
            .observeOn(AndroidSchedulers.mainThread()).take(1).subscribe({ products ->
                val subComponents = products
                    .asSequence()
                    .filter { prod -> prod.productComponents != null }
                    .mapNotNull { prod -> prod.productComponents?.map { it.productId } }
                    .flatten()
                    .toSet().toList()
                if (subComponents.isEmpty()) {
                    listener.accept(products)
                    d?.dispose()
                } else {
                    getProductsInIdList(subComponents) { plist ->
                        // attach component products and take price and images from the first one
                        products.forEach { product ->
                            product.productComponents?.forEach { component ->
                                if (plist != null) {
                                    plist.firstOrNull { it.id == component.productId }
                                        ?.let { component.productForCart = it }
                                }
                            }
                            // Example: components pointing to products 5 and 6, where product 5
                            // costs 300, give this product a price of 300 and the images of
                            // product 5. Components with no loaded product are left without
                            // productForCart.
                            product.productComponents?.firstOrNull()?.productForCart?.let {
                                product.price = it.price
                                product.images = it.images
                            }
                        }
                        listener.accept(products)
                        d?.dispose()
                    }
                }
            }
        ) { throwable -> Logger.e(throwable) }
    }

    /**
     * Same merge as loadProductsWithComponents, but it is not limited to one emission, and it
     * observes on the io pool. Products without components therefore reach the listener on an io
     * thread, while the component branch delivers on the main thread through getProductsInIdList.
     */
    override fun productsWithComponents(
        productsIds: List<Long>,
        listener: Consumer<List<Product>>
    ): Disposable {
        return productRepo.getAllIn(productsIds).subscribeOn(Schedulers.io())
            .map { obj -> ProductStored.convertListToProducts(obj) }
            .observeOn(Schedulers.io()).subscribe({ products ->
                val subComponents = products
                    .asSequence()
                    .filter { prod -> prod.productComponents != null }
                    .mapNotNull { prod -> prod.productComponents?.map { it.productId } }
                    .flatten()
                    .toSet().toList()
                if (subComponents.isEmpty()) {
                    listener.accept(products)
                } else {
                    getProductsInIdList(subComponents) { plist ->
                        products.forEach { product ->
                            product.productComponents?.forEach { component ->
                                if (plist != null) {
                                    plist.firstOrNull { it.id == component.productId }
                                        ?.let { component.productForCart = it }
                                }
                            }
                            product.productComponents?.firstOrNull()?.productForCart?.let {
                                product.price = it.price
                                product.images = it.images
                            }
                        }
                        listener.accept(products)
                    }
                }
            }
        ) { throwable -> Logger.e(throwable) }
    }

    /**
     * A null id list returns at once. Room's empty result passes null to the listener, and other
     * errors are only logged.
     */
    override fun getProductsInIdListAsMap(
        productsIds: List<Long>?,
        listener: Consumer<LongSparseArray<Product>?>
    ) {
        productsIds ?: return
        val single = productRepo.loadProductsWithIdsSingle(productsIds).subscribeOn(Schedulers.io())
            .map { prodMap -> ProductStored.convertListToProductsMap(prodMap) }
            .observeOn(AndroidSchedulers.mainThread())
        subscribe(
            single,
            { value -> listener.accept(value) },
            { listener.accept(null) }) { throwable -> Logger.e(throwable) }
    }

    override fun fetchUser(): Flow<User?> = userRepo.fetchUser()

    override suspend fun getUser(): User? = userRepo.getUser()

    override suspend fun getUserPhone(): String? = userRepo.getUserPhone()

    override suspend fun getProducts(ids: List<Long>): List<ProductStored> =
        productRepo.getProducts(ids)

    override suspend fun getProductById(id: Long): Product = productRepo.getProduct(id).convertToProduct()

    /**
     * A null city yields a freshly constructed Address rather than null. Otherwise the first
     * selected address for the city's name is delivered.
     */
    override fun getSelectedAddress(city: City?, listener: Consumer<Address?>) {
        if (city == null) {
            listener.accept(Address())
            return
        }
        var d: Disposable? = null
        d = addressRepo.getSelectedInCity(city.cityName).subscribeOn(Schedulers.io())
            .map { obj -> obj.convertToAddress() }
            .observeOn(AndroidSchedulers.mainThread())
            .take(1).subscribe({ address ->
                listener.accept(address)
                d?.dispose()
            }) { throwable -> Logger.e(throwable) }
    }

    override suspend fun getCategories(): List<MenuCategoryStored> = menuCategoryRepo.getCategories()

    override fun clearGifts() {
        val d = productGiftRepo.deleteAll()
            .subscribeOn(Schedulers.io())
        subscribeDefault(d, "clearGifts. deleted")
    }

    /**
     * Removes gifts, the user, orders and addresses. Products, the cart and the selected city are
     * kept.
     */
    override fun logout() {
        clearGifts()
        updateUser(null)
        clearOrders()
        clearAddresses()
    }

    /**
     * True when there is no date or when the date is after DateUtil.now. Example: null gives true,
     * and a date in the past gives false.
     */
    internal fun dateGreaterOrNull(date: Date?): Boolean = date == null || date > DateUtil.now

    /**
     * An empty list clears all gifts. Otherwise gifts are keyed by productId (with a duplicate
     * productId, the last gift wins), and the products with those ids are loaded on the io pool
     * and passed, with the map and this object, to UpdateUserGiftsLoader.
     */
    override fun updateUserGifts(gifts: List<ProductGift>) {
        if (gifts.isEmpty()) {
            clearGifts()
        } else {
            val map = gifts.associateBy { it.productId }
            val ids = map.keys.toList()
            val single = productRepo.loadProductsWithIdsSingle(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
            subscribe(
                single,
                UpdateUserGiftsLoader(map, this),
                { Logger.e("updateUserGifts. no results") }
            ) { throwable -> Logger.e(throwable) }
        }
    }

    /**
     * null selects every gift now in the cart, and a list selects the gifts with those ids. Each
     * selected gift gets countInCart 0 and is written back. When updateGifts returns null, nothing
     * is written.
     */
    override fun deselectGifts(ids: List<Long>?) {
        val single = if (ids == null) productGiftRepo.loadAllGiftsInCartSingle()
        else productGiftRepo.loadGiftListWithIdsSingle(ids)
        subscribe(
            single.subscribeOn(Schedulers.io()),
            { productStorageList: List<ProductGiftEntity> ->
                for (productStored in productStorageList) productStored.countInCart = 0
                Logger.d("resetGifts updated")
                val completable =
                    productGiftRepo.updateGifts(*productStorageList.toTypedArray())
                if (completable != null) subscribeDefault(
                    completable.observeOn(Schedulers.io()), "resetGifts updated successfully"
                )
            },
            { Logger.e("resetGifts no products") })
            { throwable -> Logger.e(throwable) }
    }

    /**
     * Adds the increment and clamps the result at 0. Example: a count of 1 with an increment of -3
     * gives -2, which is stored as 0. A missing gift only logs an error.
     */
    override fun setGiftToCart(id: Long, increment: Int) {
        val single = productGiftRepo.loadGiftById(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribe(
            single,
            { productStored: ProductGiftEntity ->
                productStored.countInCart += increment
                if (productStored.countInCart <= 0) productStored.countInCart = 0
                val completable =
                    productGiftRepo.updateGifts(productStored)
                if (completable != null) subscribeDefault(
                    completable.observeOn(Schedulers.io()),
                    "product gifts updated successfully"
                )
            },
            { Logger.e("setGiftToCart no products in db") })
            { throwable -> Logger.e(throwable) }
    }

    override fun loadGiftsAndProducts(): Flow<List<GiftAndProduct>> {
        return productGiftRepo.loadAllGiftsAndProducts()
    }

    override fun upsertCity(city: City) {
        subscribeDefault(
            cityRepo.upsertCity(city),
            "City updated"
        )
    }

    /**
     * Writes the whole new list and deletes stored rows whose id is absent from it. Example:
     * stored ids {1, 2, 3} and new ids {2, 3, 4} write 2, 3 and 4 and delete 1. Each stored row is
     * checked against the full new list.
     */
    private fun compareCountriesLists(
        newList: List<CountryStored>,
        oldList: List<CountryStored>
    ) {
        val toBeDeleted = mutableListOf<CountryStored>()
        oldList.forEach {
            if (newList.none { country -> country.id == it.id }) toBeDeleted.add(it)
        }
        Logger.d("compareCountriesLists. going to put newList to db. size=" + newList.size)
        subscribeDefault(
            countryRepo.addCountries(newList),
            "compareCountriesLists. inserted"
        )
        if (toBeDeleted.isNotEmpty()) subscribeDefault(
            countryRepo.deleteCountries(toBeDeleted),
            "compareCountriesLists. deleted"
        )
    }

    /**
     * Copying isSelected from the stored city keeps the user's selection when the city list is
     * refreshed. Stored cities missing from the new list are deleted, selected or not.
     */
    private fun compareCitiesLists(newList: List<CityStored>, oldList: List<CityStored>) {
        val toBeDeleted = mutableListOf<CityStored>()
        oldList.forEach {
            val city = newList.firstOrNull { city -> city.id == it.id }
            if (city == null) toBeDeleted.add(it)
            else city.isSelected = it.isSelected
        }
        Logger.d("compareCitiesLists. going to put newList to db. size=" + newList.size)
        subscribeDefault(
            cityRepo.addCities(newList),
            "compareCitiesLists. inserted"
        )
        if (toBeDeleted.isNotEmpty()) subscribeDefault(
            cityRepo.deleteCities(toBeDeleted),
            "compareCitiesLists. deleted"
        )
    }

    /**
     * The filter below skips a new category when an equal one is already stored, so it depends on
     * how MenuCategoryStored defines equality.
     */
    private fun compareCategoriesLists(
        newList: List<MenuCategoryStored>,
        oldList: List<MenuCategoryStored>
    ) {
        val toBeDeleted = mutableListOf<MenuCategoryStored>()
        oldList.forEach {
            if (newList.none { menu -> menu.id == it.id }) toBeDeleted.add(it)
        }
        Logger.d("compareCategoriesLists. going to put newList to db. size=" + newList.size)
        // Only new and changed categories are written: storing one again (REPLACE) deletes it
        // first, and its products with it (ON DELETE CASCADE), as a second sync would do.
        subscribeDefault(
            menuCategoryRepo.addMenus(newList.filterNot { it in oldList }),
            "compareCategoriesLists. inserted"
        )
        if (toBeDeleted.isNotEmpty()) subscribeDefault(
            menuCategoryRepo.deleteMenus(toBeDeleted),
            "compareCategoriesLists. deleted"
        )
    }

    /**
     * Splits the incoming products into inserts (new id), updates (same id, but deepEquals
     * differs) and deletes (stored id gone). Example: stored {1, 2} and new {2, 3} insert 3,
     * update 2 only if it changed, and delete 1.
     */
    private fun compareProductsLists(
        newList: List<ProductStored>,
        oldList: List<ProductStored>
    ) {
        val wokToBeInserted = mutableListOf<ProductStored>()
        val toBeInserted = mutableListOf<ProductStored>()
        val toBeUpdated = mutableListOf<ProductStored>()
        val toBeDeleted = mutableListOf<ProductStored>()
        // Set before the comparison below, so deepEquals sees the same base cost that was stored
        // in the previous sync.
        newList.forEach { if (it.menuCategoryId == MenuCategory.SOUP_MENU_ID) it.constructorBaseCost = it.price }
        oldList.forEach {
            var matched = false
            newList.forEach { np ->
                if (np.id == it.id) {
                    // Copies the cart count and the star flag, which are kept only locally, so
                    // they survive the write and do not count as a change in deepEquals.
                    np.countInCart = it.countInCart
                    np.isStarred = it.isStarred
                    if (!np.deepEquals(it)) toBeUpdated.add(np)
                    matched = true
                }
            }
            if (!matched) toBeDeleted.add(it)
        }
        newList.forEach {
            if (it.textId?.contains(Product.WOK_FOR_CART_TEXT_ID_MAFIA) == true) {
                wokToBeInserted.add(it)
            }
            if (oldList.none { prod -> it.id == prod.id }) toBeInserted.add(it)
        }
        Logger.d(
            "compareProductsLists. newList=" + newList.size
                    + ", toBeInserted=" + toBeInserted.size
                    + ", toBeUpdated=" + toBeUpdated.size
                    + ", toBeDeleted=" + toBeDeleted.size
        )
        // Both writes are subscribed even when their lists are empty. Only the delete is skipped
        // when there is nothing to delete.
        subscribeDefault(
            productRepo.addProducts(toBeInserted), "compareProductsLists. inserted"
        )
        subscribeDefault(
            productRepo.addProducts(toBeUpdated), "compareProductsLists. updated"
        )
        if (toBeDeleted.isNotEmpty()) subscribeDefault(
            productRepo.deleteProducts(toBeDeleted), "compareProductsLists. deleted"
        )
    }

    /**
     * Keeps the stored isSelected and stoppedProductsIds on stores that are still present, so a
     * refresh neither drops the selection nor the stop list that processStoppedProducts wrote.
     */
    private fun compareStoresLists(newList: List<StoreStored>, oldList: List<StoreStored>) {
        val toBeDeleted = mutableListOf<StoreStored>()
        oldList.forEach {
            val store = newList.firstOrNull { store -> store.id == it.id }
            if (store == null) toBeDeleted.add(it)
            else {
                store.isSelected = it.isSelected
                store.stoppedProductsIds = it.stoppedProductsIds
            }
        }
        Logger.d("compareStoresLists. going to put newList to db. size=" + (newList.size))
        subscribeDefault(
            storeRepo.addStores(newList), "compareStoresLists. inserted"
        )
        if (toBeDeleted.isNotEmpty()) subscribeDefault(
            storeRepo.deleteStores(toBeDeleted), "compareStoresLists. deleted"
        )
    }

    /**
     * Orders are matched by hash, which processCutleryAndHash sets before conversion. Every new
     * order is written, whether or not it changed.
     */
    private fun compareOrdersLists(newList: List<OrderStored>, oldList: List<OrderStored>) {
        val toBeDeleted = mutableListOf<OrderStored>()
        oldList.forEach { order ->
            if (newList.none { it.hash == order.hash }) toBeDeleted.add(order)
        }
        Logger.d("compareOrdersLists. going to put newList to db. size=" + newList.size)
        subscribeDefault(
            orderRepo.addOrders(newList),
            "compareStoresLists. inserted"
        )
        if (toBeDeleted.isNotEmpty()) subscribeDefault(
            orderRepo.deleteOrders(toBeDeleted),
            "compareStoresLists. deleted"
        )
    }

    /**
     * Rows are matched by idAsParent. The oldList decides the scope of deletion: processNewOrders
     * passes all stored rows, while processNewOrder passes only one order's rows.
     */
    internal fun compareProductsInOrdersLists(
        newList: List<ProductInOrderStored>,
        oldList: List<ProductInOrderStored>
    ) {
        val toBeDeleted = mutableListOf<ProductInOrderStored>()
        oldList.forEach { product ->
            if (newList.none { it.idAsParent == product.idAsParent }) toBeDeleted.add(
                product
            )
        }
        Logger.d("compareProductsInOrdersLists. going to put newList to db. size=" + newList.size)
        subscribeDefault(
            productInOrderRepo.addProducts(newList),
            "compareProductsInOrdersLists. inserted"
        )
        if (toBeDeleted.isNotEmpty()) subscribeDefault(
            productInOrderRepo.deleteProducts(toBeDeleted),
            "compareProductsInOrdersLists. deleted"
        )
    }

    private fun compareAddressesLists(
        newList: List<AddressStored>,
        oldList: List<AddressStored>
    ) {
        val toBeDeleted = mutableListOf<AddressStored>()
        oldList.forEach {
            if (newList.none { address -> address.id == it.id }) toBeDeleted.add(it)
        }
        Logger.d("compareAddressesLists. going to put newList to db. size=" + newList.size)
        subscribeDefault(
            addressRepo.addAddresses(newList),
            "compareAddressesLists. inserted"
        )
        if (toBeDeleted.isNotEmpty()) subscribeDefault(
            addressRepo.deleteAddresses(toBeDeleted),
            "compareAddressesLists. deleted"
        )
    }

    /**
     * The stored phone always replaces the incoming one, and null when there is no stored user.
     */
    private fun compareUserData(newUser: User, oldUser: User?) {
        newUser.phone = oldUser?.phone
        subscribeDefault(
            userRepo.addUser(newUser),
            "compareUserData. inserted"
        )
    }

    /**
     * The callback runs on the io pool, because no observeOn is applied. Room's empty result is
     * passed on as an empty list, so callers always get a list unless some other error occurs.
     */
    override fun getCartContentSingle(listener: Consumer<List<ProductInCart>>) {
        val single = productInCartRepo.getAllSingle().subscribeOn(Schedulers.io())
        subscribe<List<ProductInCart>>(
            single,
            { value -> listener.accept(value) },
            { listener.accept(mutableListOf<ProductInCart>()) }) { throwable ->
            Logger.e(throwable)
        }
    }

    /**
     * updateCartContent may return null, and then nothing is written.
     */
    override fun updateCartContent(products: List<ProductInCart>) {
        val completable = productInCartRepo.updateCartContent(products)
        if (completable != null) subscribeDefault(
            completable.observeOn(Schedulers.io()), "updateCartContent. updated"
        )
    }

    /**
     * Keeps visible categories, sorted by position through MenuCategoryComparator. Null input gives
     * null.
     */
    internal fun mapMenuCategories(list: List<MenuCategoryStored>?): List<MenuCategory>? {
        if (list == null) return null
        val out: MutableList<MenuCategoryStored> = ArrayList()
        for (m in list) {
            if (m.isVisible) {
                out.add(m)
            }
        }
        out.sortWith { lhs: MenuCategoryStored, rhs: MenuCategoryStored ->
            MenuCategoryComparator(lhs, rhs)
        }
        Logger.d("getMenuCategories. found=" + list.size + " records, after filter=" + out.size + " records")
        return MenuCategoryStored.convertListToMenuCategories(out)
    }

    /**
     * Builds the aggregated menu from the flat product list and logs its structure
     *
     * @param flatList - menu flat list
     * @return aggregated menu
     */
    internal fun mapMenu(flatList: List<ProductStored>): AggregatorFullMenu {
        Logger.d("getMenu. flatList.size=" + flatList.size)
        val menu = AggregatorFullMenu(flatList)
        // Total number of products across all menu entries, used only for the log. Example:
        // entries with 3 and 5 products give 8.
        var depthSize = 0
        if (menu.menu != null) {
            for (p in menu.menu!!.values) {
                depthSize += p.size
            }
        }
        Logger.d(
            "getMenu. fullMenu size = " + menu.menu?.size + ", depthSize = " + depthSize +
                    ", wokComponents set to " + (if (menu.wokComponents == null) "null" else "not null, componentsCount = " + menu.wokComponents!!.getComponentsCount()) +
                    ", pizzaComponents set to " + (if (menu.pizzaComponents == null) "null" else "not null, componentsCount = " + menu.pizzaComponents!!.componentsCount)
        )
        return menu
    }

    /**
     * toppings and toppingsCount are parallel lists indexed together, so toppingsCount must be at
     * least as long as toppings. Each product with both lists gets a fresh, empty toppingsList,
     * which addToppingsDetails fills later. Duplicate ids are kept.
     */
    private fun extractToppingsIds(products: List<Product>): List<Long> {
        val ids = mutableListOf<Long>()
        products.forEach { el ->
            if (AppUtils.notEmpty(el.toppings) && AppUtils.notEmpty(el.toppingsCount)) {
                el.toppingsList = ArrayList()
                for (k in 0 until el.toppings!!.size) {
                    if (el.toppingsCount!![k] != 0) ids.add(el.toppings!![k])
                }
            }
        }
        return ids
    }

    /**
     * For every topping slot with a non-zero count, it appends a copy of each loaded product with
     * that id, with countInCart set to the slot's count. The copy lets the same topping carry a
     * different count in different cart items. Example: a slot with id 10 and count 2 adds a copy
     * of product 10 with count 2.
     */
    private fun addToppingsDetails(
        products: List<Product>,
        toppings: List<Product>
    ): List<Product> {
        products.forEach { el ->
            if (AppUtils.notEmpty(el.toppings) && AppUtils.notEmpty(el.toppingsCount)) {
                for (k in 0 until el.toppings!!.size) {
                    if (el.toppingsCount!![k] != 0) {
                        for (t in toppings) {
                            if (el.toppings!![k] == t.id) {
                                val copy = t.copy()
                                copy.countInCart = el.toppingsCount!![k]
                                el.toppingsList!!.add(copy)
                            }
                        }
                    }
                }
            }
        }
        return products
    }

    /**
     * Rebuilds each order's items from the stored rows whose idAsParent appears in the order's
     * productsIds. Orders with null productsIds keep their items. The second pass runs
     * processToppings only after every order's items are built.
     */
    internal fun addToppingsDetailsToOrders(
        orders: List<Order>,
        products: List<ProductInOrderStored>
    ) {
        orders.forEach { order: Order ->
            order.productsIds?.let {
                order.items = ArrayList()
                it.forEach { p ->
                    products.forEach { sp ->
                        if (p != null && sp.idAsParent == p) {
                            order.items!!.add(
                                sp.convertToProductInOrder()
                            )
                        }
                    }
                }
            }
        }
        orders.forEach { order: Order ->
            order.productsIds?.let {
                order.processToppings()
            }
        }
    }

    /**
     * Takes the price of the product with WOK_BOX_ID (when it has a price and components) and the
     * ids of its wok-base components. If several products match, the last one wins. The products
     * in the list are changed in place and the same list is returned.
     */
    private fun processWok(products: List<Product>): List<Product> {
        var wokPrice = 0f
        val wokProductsIds = mutableListOf<Long>()
        for (p in products) {
            val components = p.productComponents
            if (p.id == Product.WOK_BOX_ID && p.price != null && components != null) {
                wokPrice = p.price!!
                for (c in components) {
                    if (c.isWokBase()) wokProductsIds.add(c.productId)
                }
            }
        }
        // Example: a box price of 350 with base components 40 and 41 sets every isWokForCart
        // product to WOK_FOR_CART at 350 and marks products 40 and 41 as WOK_BASE. With a box
        // price of 0, only the base marking applies.
        for (p in products) {
            if (wokPrice != 0f && p.isWokForCart) {
                p.type = Product.WOK_FOR_CART
                p.price = wokPrice
            }
            for (id in wokProductsIds) if (p.id == id) {
                p.type = Product.WOK_BASE
            }
        }
        return products
    }

    /**
     * No error consumer is passed, so a failed Completable goes to RxJava's global error handler,
     * and the message is logged only on success. The returned disposable is released after
     * completion.
     */
    internal fun subscribeDefault(completable: Completable, msg: String) {
        var d: Disposable? = null
        d = completable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.d(msg)
                d?.dispose()
            }
    }

    /**
     * Calls the listener with "completed" on the main thread after the Completable finishes. On
     * error, the listener is not called.
     */
    private fun subscribeAction(completable: Completable, listener: Consumer<String>) {
        var d: Disposable? = null
        d = completable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                listener.accept("completed")
                d?.dispose()
            }
    }

    /**
     * Sets no schedulers, so callers choose threads before passing the Single in. A result that
     * Room reports as empty calls onEmpty, and every other error calls onError.
     */
    internal fun <T> subscribe(
        single: Single<T>,
        onSuccess: (T) -> Unit,
        onEmpty: () -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {
        return single.subscribe({ value ->
            onSuccess(value)
        }) { t ->
            // an empty Room result is reported as EmptyResultSetException
            if (t is EmptyResultSetException) onEmpty() else onError(t)
        }
    }

    /**
     * A batch version of addToCart, where each product's countInCart is the increment. Stop-listed
     * products are dropped first. Example: a stored row with count 1 and an input count of -1 goes
     * to deleteCart, and an unmatched titled product with count 2 becomes a new row. The listener
     * gets each written row on the main looper.
     */
    override fun upsert(products: List<Product>, listener: Consumer<ProductInCart>) {
        val input = products.filter { it.id !in dic.shoppingCart.currentStopList }
        getCartContentSingle { c ->
            val updateCart = mutableListOf<ProductInCart>()
            val deleteCart = mutableListOf<ProductInCart>()

            input.forEach { p ->
                val cartItem = c.firstOrNull {
                    it.productId == p.id &&
                            TextUtils.equals(it.toppings, Serializer.serializeList(p.toppings)) &&
                            TextUtils.equals(it.toppingsCount, Serializer.serializeList(p.toppingsCount))
                }
                if (cartItem == null) {
                    if (p.countInCart >= 1 && p.title != null) {
                        updateCart.add(ProductInCart.convertFromProduct(p))
                    }
                } else {
                    cartItem.countInCart += p.countInCart
                    if (cartItem.countInCart > 0) {
                        updateCart.add(cartItem)
                    } else {
                        deleteCart.add(cartItem)
                    }
                }
            }

            // upsertCartContent may return null, and then nothing is written. The delete is
            // subscribed even when deleteCart is empty.
            productInCartRepo.upsertCartContent(updateCart)?.let { subscribeDefault(it, "added and updated") }
            subscribeDefault(productInCartRepo.deleteProduct(*deleteCart.toTypedArray()), "deleted")

            updateCart.forEach {
                Handler(Looper.getMainLooper()).post {
                    listener.accept(it)
                }
            }
        }
    }

    /**
     * Lookups use kind.raw but entries are stored under the page's textId, so a page comes from
     * the cache only when the two are equal. clearDB empties it.
     */
    private val staticPagesCache = mutableMapOf<String, StaticPage>()

    /**
     * A null page is not cached, so the next call loads it again.
     */
    override suspend fun getStaticPage(kind: StaticPage.StaticPageKind): StaticPage? {
        if (staticPagesCache.containsKey(kind.raw)) {
            return staticPagesCache.getOrNull(kind.raw)
        }

        // The load runs on Dispatchers.IO inside appScope. A failure inside async is rethrown to
        // this caller by await().
        val page = appScope.async(Dispatchers.IO) {
            loadStaticPage(kind)
        }.await()

        page?.let {
            staticPagesCache[it.textId] = it
        }

        return page
    }

    /**
     * suspendCoroutine turns the callback API into a suspension point. The coroutine resumes with
     * whatever value the callback receives.
     */
    private suspend inline fun loadStaticPage(pageId: StaticPage.StaticPageKind): StaticPage? = suspendCoroutine { cont ->
        dic.networkLayer.netInvoker.getStaticPage(pageId).addCallback {
            cont.resume(it)
        }
    }

    companion object {
        @Volatile
        protected var instance: DataLayerInterface? = null

        fun instance(appContext: Context, appCoroutineScope: CoroutineScope): DataLayerInterface =
            instance ?: synchronized(this) {
                instance ?: DataLayerImpl(appContext, appCoroutineScope).also { instance = it }
            }
    }

}
