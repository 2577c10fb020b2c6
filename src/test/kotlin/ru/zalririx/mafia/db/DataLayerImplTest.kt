/*
 * Each test writes through dataLayer and then reads back through poll, which subscribes a read
 * callback, idles the main looper and keeps retrying until the delivered value passes a check or
 * TIMEOUT_MS runs out. await drives this loop and turns the first error captured from RxJava into
 * a failure. gifts does the same for the Flow-based gift read by collecting it on an IO coroutine.
 * setUp wires ApplicationProvider to the proxy container in the companion and empties the shared
 * cart flow. It also wipes all tables on a single-thread executor, because Room refuses queries on
 * the main thread.
 */
package ru.zalririx.mafia.db

import android.os.Looper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.db.domains.ProductGift
import ru.zalririx.mafia.db.repo.ProductInCartRepo
import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManager
import ru.zalririx.mafia.di.shoppingcart.ShoppingCartInterface
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.Country
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.ProductInOrder
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.network.model.User

/**
 * The data layer as the app uses it: DataLayerImpl built as DependencyContainer builds it, over the
 * real Room database under Robolectric. Writes are asynchronous, so each check polls the matching
 * read until the expected state arrives.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerImplTest {

    /**
     * The Robolectric application that setUp hands to ApplicationProvider and to
     * DataLayerImpl.instance, and that the companion's container proxy also fetches.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp, so no test may read it before setUp has run.
     */
    private lateinit var dataLayer: DataLayerInterface
    /**
     * Thread-safe because the RxJava error handler can add from a scheduler thread while await
     * reads on the test thread.
     */
    private val rxErrors = CopyOnWriteArrayList<Throwable>()

    /**
     * The ApplicationProvider fields are set before DataLayerImpl.instance is taken, so the
     * container and scope it can reach through ApplicationProvider are this test's.
     */
    @Before
    fun setUp() {
        ApplicationProvider.appContext = app
        // A new scope for each test, and the same one the dic proxy passes when asked for the data
        // layer.
        ApplicationProvider.applicationScope = MainScope()
        ApplicationProvider.appDic = dic
        // cartContent lives in the companion and outlives each test, so a cart set by an earlier
        // test is emptied here.
        cartContent.value = emptyList()
        // Failed writes are collected instead of going to RxJava's default handler, so await can
        // fail with the real cause rather than time out.
        RxJavaPlugins.setErrorHandler { rxErrors.add(it) }
        dataLayer = DataLayerImpl.instance(app, ApplicationProvider.applicationScope)
        // DataLayerImpl and MafiaDatabase are process-wide singletons, so each test starts empty
        Executors.newSingleThreadExecutor().submit { MafiaDatabase.instance(app).clearAllTables() }.get()
    }

    /**
     * Removes this test's error handler so it does not stay installed for later tests.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun selectedCityIsTheCurrentCityAndSurvivesANewCityList() {
        // The country with id 7 is the one city() gives every City, so getCurrentCity can join
        // Moscow with Russia below.
        dataLayer.processNewCountries(listOf(Country(7, "Russia")))
        dataLayer.processNewCities(listOf(city(4, "Saint Petersburg"), city(41, "Moscow")))
        poll<List<City>>({ it.size == 2 }) { dataLayer.getCities(it) }
        // poll wraps its result, so a delivered null counts as found when the check expects null;
        // no city is selected yet.
        poll<City?>({ it == null }) { dataLayer.getSelectedCity(it) }

        dataLayer.selectNewCity(city(41, "Moscow"))
        assertEquals("Moscow", poll<City?>({ it != null }) { dataLayer.getSelectedCity(it) }!!.cityName)
        // Polls until the country part is filled, not just until any value arrives.
        val current = poll({ it?.country != null }) { dataLayer.getCurrentCity(it) }!!
        assertEquals(41L, current.city!!.id)
        assertEquals("Russia", current.country!!.name)

        // a refreshed list keeps the stored selection and drops cities the backend no longer has
        dataLayer.processNewCities(listOf(city(41, "Moscow"), city(5, "Kazan")))
        // Sorted because only the set of ids is checked: Saint Petersburg (4) is gone and Kazan
        // (5) is new.
        poll<List<City>>({ list -> list.map { it.id }.sorted() == listOf(5L, 41L) }) { dataLayer.getCities(it) }
        assertEquals(41L, poll<City?>({ it != null }) { dataLayer.getSelectedCity(it) }!!.id)
    }

    @Test
    fun newMenuReplacesTheCategoriesAndProducts() {
        // Categories come back ordered by position: Rolls (1) before Pizza (2).
        processMenu(listOf(category(1, "Pizza", 2), category(2, "Rolls", 1)),
            listOf(product(10, 1, "Margherita"), product(20, 2, "Philadelphia")))
        // categoryTitles takes the first value delivered, so it relies on processMenu having
        // already waited for these category ids.
        assertEquals(listOf("Rolls", "Pizza"), categoryTitles())

        processMenu(listOf(category(2, "Rolls", 1), category(3, "Soups", 3)),
            listOf(product(20, 2, "Philadelphia XL"), product(30, 3, "Borscht")))
        // Pizza is absent from the second menu and disappears, and Soups (position 3) follows
        // Rolls.
        assertEquals(listOf("Rolls", "Soups"), categoryTitles())
        // The menu map is keyed by category id, so Margherita goes with category 1 and
        // Philadelphia takes its new title.
        val menu = poll({ it.menu?.keys == setOf(2L, 3L) }) { dataLayer.getProducts(it) }.menu!!
        assertEquals(listOf("Philadelphia XL"), menu[2L]!!.map { it.title })
        assertEquals(listOf("Borscht"), menu[3L]!!.map { it.title })
    }

    @Test
    fun cartAddsChangesRemovesAndClears() {
        processMenu(listOf(category(1, "Pizza", 1)), listOf(product(10, 1, "Margherita"), product(11, 1, "Pepperoni")))
        // Trace: adding 1 and then 2 of product 10 sums into one line with count 3.
        dataLayer.addToCart(null, product(10, 1, "Margherita"), 1) {}
        // cart keys lines by product id, which only works while each product has a single line, as
        // here.
        assertEquals(mapOf(10L to 1), cart { it.isNotEmpty() })
        dataLayer.addToCart(null, product(10, 1, "Margherita"), 2) {}
        assertEquals(mapOf(10L to 3), cart { it[10L] == 3 })
        // the same product with other toppings is a line of its own
        fun topped(count: Int) = product(10, 1, "Margherita").apply { toppings = mutableListOf(11L); toppingsCount = mutableListOf(count) }
        // Two toppings counts (1 and 2) make two more lines, so the cart holds three lines for
        // product 10.
        dataLayer.addToCart(null, topped(1), 1) {}
        dataLayer.addToCart(null, topped(2), 1) {}
        // Counted as a list, since cart would fold these three lines into one map key.
        poll<List<ProductInCart>>({ it.size == 3 }) { dataLayer.getCartContentSingle(it) }
        // the cart ShoppingCart shows comes with each line's topping products, each at that line's count
        val shown = runBlocking { withTimeout(TIMEOUT_MS) { ProductInCartRepo(app).allProductsFlow.first { it.size == 3 } } }
        // The topped line's toppings hold id 11, which resolves to the stored Pepperoni product.
        assertEquals(listOf("Pepperoni"), shown.first { it.toppings != null }.toppingsList!!.map { it.title })
        // For example, the topped(2) line shows Pepperoni with countInCart 2.
        shown.filter { it.toppings != null }.forEach { line -> assertEquals(line.toppingsCount, line.toppingsList!!.map { it.countInCart }) }
        // topped(2) at 1 minus 1 reaches zero and is deleted.
        dataLayer.addToCart(null, topped(2), -1) {}
        // a line that drops to zero is deleted; a decrement of a product not in the cart does nothing
        dataLayer.addToCart(null, product(10, 1, "Margherita"), -3) {}
        dataLayer.addToCart(null, product(11, 1, "Pepperoni"), -1) {}
        // Only the topped(1) line is left: plain Margherita went from 3 to 0, and the Pepperoni
        // decrement found no line.
        poll<List<ProductInCart>>({ it.size == 1 && it[0].toppings != null }) { dataLayer.getCartContentSingle(it) }

        // The cart is now the topped(1) line plus Pepperoni. product() gives "Free" a price of 0.
        dataLayer.addToCart(null, product(11, 1, "Pepperoni"), 1) {}
        dataLayer.addToCart(null, product(12, 1, "Free"), 1) {} // a product without a price is never added
        val lines = poll<List<ProductInCart>>({ it.size == 2 }) { dataLayer.getCartContentSingle(it) }
        // removeFromCart takes product ids: Pepperoni goes, and so does the line topped with it (found
        // in the cart the ShoppingCart holds)
        cartContent.value = ProductInCart.convertListToProducts(lines)
        // Both remaining lines go: the Pepperoni line, and the line whose toppings name product
        // 11.
        dataLayer.removeFromCart(listOf(11L))
        poll<List<ProductInCart>>({ it.isEmpty() }) { dataLayer.getCartContentSingle(it) }

        dataLayer.addToCart(null, product(10, 1, "Margherita"), 1) {}
        cart { it.isNotEmpty() }
        // The count check before this ensures the line was really stored before clearCart.
        dataLayer.clearCart()
        cart { it.isEmpty() }
    }

    @Test
    fun ordersComeBackWithTheirProductsAndToppings() {
        // Cheese's parentId 100 is the _id of this Margherita line, which is how it ends up as
        // Margherita's topping.
        val pizza = ProductInOrder(100, 10, "Margherita", 0, 450f, 1, "450", false, null, null, null, null, null)
        val cheese = ProductInOrder(101, 11, "Cheese", 100, 50f, 2, "50", false, null, null, null, null, null)
        val cutlery = ProductInOrder(102, 1139, "Cutlery", 0, 0f, 2, "0", false, null, null, null, null, null)
        val rolls = ProductInOrder(200, 20, "Philadelphia", 0, 600f, 1, "600", false, null, null, null, null, null)
        dataLayer.processNewOrders(listOf(
            Order(hash = "a1", total = 550f, items = arrayListOf(pizza, cheese, cutlery)),
            Order(hash = "b2", total = 600f, items = arrayListOf(rolls))))

        // Polls until both orders carry their items, since the items may be attached after the
        // order rows.
        val orders = poll({ list -> list.size == 2 && list.all { it.items?.isNotEmpty() == true } }) { dataLayer.getOrders(it) }
        // Orders come back with b2 first.
        assertEquals(listOf("b2", "a1"), orders.map { it.hash })
        // Order a1 has three lines, but only Margherita comes back as an item: Cheese is nested
        // under it, and Cutlery is not among the items.
        val first = orders[1].items!!.single()
        assertEquals("Margherita", first.title)
        assertEquals(listOf("Cheese"), first.toppingsList!!.map { it.title })

        // Looks one order up by its hash.
        val single = poll({ it?.items?.isNotEmpty() == true }) { dataLayer.getSingleOrder("b2", it) }!!
        assertEquals(listOf(20L), single.items!!.map { it.productId })

        // an order the backend no longer lists is dropped
        dataLayer.processNewOrders(listOf(Order(hash = "b2", total = 600f, items = arrayListOf(rolls.copy()))))
        // The refreshed list, built from a copy of the rolls line, holds only b2, so a1 is
        // removed.
        poll({ list -> list.map { it.hash } == listOf("b2") }) { dataLayer.getOrders(it) }
    }

    @Test
    fun deliveryAddressesAreKeptPerCityAndUpserted() {
        val spb = city(4, "Saint Petersburg")
        dataLayer.processNewDeliveryAddresses(listOf(
            Address(1, "Saint Petersburg", "Nevsky", "1"), Address(2, "Saint Petersburg", "Sadovaya", "5"),
            Address(3, "Moscow", "Tverskaya", "7")))
        // The list is filtered by city: Moscow's address 3 is not in Saint Petersburg's list.
        poll<List<Address>>({ it.size == 2 }) { dataLayer.getDeliveryAddresses(spb, it) }

        // Id 2 exists, so this replaces its house and coordinates; id 4 does not exist, so it is
        // inserted, making three addresses.
        dataLayer.upsertDeliveryAddress(Address(2, "Saint Petersburg", "Sadovaya", "9", latitude = 59.9, longitude = 30.3))
        dataLayer.upsertDeliveryAddress(Address(4, "Saint Petersburg", "Liteyny", "2"))
        val list = poll<List<Address>>({ it.size == 3 && it.any { a -> a.house == "9" } }) { dataLayer.getDeliveryAddresses(spb, it) }
        // A delta of 0.0 means the stored latitude must come back exactly.
        assertEquals(59.9, list.single { it.id == 2L }.latitude!!, 0.0)

        // the backend's list replaces the local one
        dataLayer.processNewDeliveryAddresses(listOf(Address(4, "Saint Petersburg", "Liteyny", "2")))
        // Ids 1 and 2 were in the local list and are gone after the backend's list.
        poll<List<Address>>({ list -> list.map { it.id } == listOf(4L) }) { dataLayer.getDeliveryAddresses(spb, it) }
    }

    @Test
    fun giftsAreSetToAndDeselectedFromTheCart() {
        processMenu(listOf(category(1, "Pizza", 1)),
            listOf(product(10, 1, "Margherita"), product(11, 1, "Pepperoni"), product(12, 1, "Calzone")))
        // Four gifts go in, and two are expected to remain.
        dataLayer.updateUserGifts(listOf(ProductGift(10, 2, "2099-01-01 00:00:00"), ProductGift(11, 1, null),
            ProductGift(12, 1, "2000-01-01 00:00:00"), ProductGift(99, 1, null)))
        // gifts of stored products that have not expired are kept, each with its product
        var gifts = gifts { it.size == 2 }
        assertEquals("Margherita", gifts.getValue(10).product!!.title)
        // availableQuantity is the second ProductGift argument, 2 for product 10.
        assertEquals(2, gifts.getValue(10).gift!!.availableQuantity)

        dataLayer.setGiftToCart(10, 1)
        // A negative count leaves gift 11 at 0, as checked below, rather than below zero.
        dataLayer.setGiftToCart(11, -3)
        gifts = gifts { it[10L]?.gift?.countInCart == 1 }
        assertEquals(0, gifts.getValue(11).gift!!.countInCart)

        // Resets every gift's countInCart, so gift 10 drops from 1 back to 0.
        dataLayer.deselectGifts()
        gifts { it[10L]?.gift?.countInCart == 0 }

        // an empty list from the backend removes every gift
        dataLayer.updateUserGifts(emptyList())
        gifts { it.isEmpty() }
    }

    @Test
    fun userKeepsItsPhoneUntilLogout() {
        // The stored phone becomes the one that survives the next update.
        dataLayer.updateUser(User(name = "Ann", phone = "+79001234567"))
        assertEquals("Ann", poll<User?>({ it != null }) { dataLayer.getUser(it) }!!.name)

        // a profile refresh from the backend keeps the stored phone
        dataLayer.updateUserExceptPhone(User(name = "Anna", phone = "+70000000000"))
        val user = poll<User?>({ it?.name == "Anna" }) { dataLayer.getUser(it) }!!
        assertEquals("+79001234567", user.phone)
        // getUserPhone is a suspend function, so it is called inside runBlocking.
        assertEquals("+79001234567", runBlocking { dataLayer.getUserPhone() })

        // Logout clears both the user row and the phone read by getUserPhone.
        dataLayer.logout()
        poll<User?>({ it == null }) { dataLayer.getUser(it) }
        assertNull(runBlocking { dataLayer.getUserPhone() })
    }

    @Test
    fun selectedStoreKeepsItsScheduleAndSurvivesANewStoreList() {
        dataLayer.processNewStores(listOf(store(1), store(2)))
        poll<List<Store>>({ it.size == 2 }) { dataLayer.getStores(it) }
        // Store 2 is selected by id after the list is stored.
        dataLayer.selectStore(2)
        val selected = poll<Store?>({ it != null }) { dataLayer.getSelectedStore(it) }!!
        assertEquals(2L, selected.id)
        // the hours become a week schedule, stored as text and read back
        assertEquals(10 * HOUR, selected.schedule!!.scheduleFor(Calendar.getInstance())!!.fromMs)

        // Store 1 is dropped, while store 2 stays selected because it is in the new list.
        dataLayer.processNewStores(listOf(store(2), store(3)))
        poll<List<Store>>({ list -> list.map { it.id }.sorted() == listOf(2L, 3L) }) { dataLayer.getStores(it) }
        assertEquals(2L, poll<Store?>({ it != null }) { dataLayer.getSelectedStore(it) }!!.id)
    }

    // ---- helpers

    private fun processMenu(categories: List<MenuCategory>, products: List<Product>) {
        // Categories are stored and polled first, and only then are the products that refer to
        // them written.
        dataLayer.processNewCategories(categories)
        poll<List<MenuCategory>>({ list -> list.map { it.id }.toSet() == categories.map { it.id }.toSet() }) {
            dataLayer.getMenuCategories(it)
        }
        dataLayer.processNewProducts(products, null)
        // every id these tests use, so that products left over from an older menu show up too
        poll<List<Product>>({ list -> list.map { it.title }.toSet() == products.map { it.title }.toSet() }) {
            dataLayer.getProductsByIds((1L..99L).toList(), it)
        }
    }

    /**
     * The check always passes, so this returns the first list delivered, with no waiting for a
     * particular state.
     */
    private fun categoryTitles() = poll<List<MenuCategory>>({ true }) { dataLayer.getMenuCategories(it) }.map { it.title }

    /** Cart lines by product id, once [until] holds for them. */
    private fun cart(until: (Map<Long, Int>) -> Boolean): Map<Long, Int> =
        poll<List<ProductInCart>>({ lines -> until(lines.associate { it.productId to it.countInCart }) }) {
            // associate keeps the last line for a repeated product id, so only the single-line
            // carts in these tests map cleanly.
            dataLayer.getCartContentSingle(it)
        }.associate { it.productId to it.countInCart }

    /** Gifts by product id from the app's gift flow, once [until] holds for them. */
    private fun gifts(until: (Map<Long, GiftAndProduct>) -> Boolean): Map<Long, GiftAndProduct> {
        // Holds the latest emission. It is atomic because the collector writes on an IO thread
        // while await reads on the test thread.
        val latest = AtomicReference<Map<Long, GiftAndProduct>>()
        // Collected in a scope of its own on Dispatchers.IO, so it runs whether or not the main
        // looper is idled.
        val collecting = CoroutineScope(Dispatchers.IO).launch {
            dataLayer.loadGiftsAndProducts().collect { list -> latest.set(list.associateBy { it.gift!!.id }) }
        }
        try {
            // takeIf returns null until the check holds, which keeps await looping.
            return await { latest.get()?.takeIf(until) }
        } finally {
            // Cancelled even when await throws, so no collector outlives the call.
            collecting.cancel()
        }
    }

    /** Idles the main looper, where DataLayerImpl hands results over, until [probe] gives a value. */
    private fun <T : Any> await(probe: () -> T?): T {
        // A single deadline, TIMEOUT_MS (5000 ms), covers all the retries.
        val end = System.currentTimeMillis() + TIMEOUT_MS
        while (System.currentTimeMillis() < end) {
            // Runs the callbacks queued on Robolectric's main looper, where results are delivered.
            shadowOf(Looper.getMainLooper()).idle()
            // A captured write error ends the wait at once with that error as the cause.
            rxErrors.firstOrNull()?.let { throw AssertionError("a write failed", it) }
            probe()?.let { return it }
            // The pause lets background writes progress between probes.
            Thread.sleep(10)
        }
        throw AssertionError("no expected value within $TIMEOUT_MS ms")
    }

    /**
     * Subscribes [read] afresh until a value it delivers satisfies [until]; asynchronous writes may
     * land after the first value.
     */
    private fun <T> poll(until: (T) -> Boolean, read: (Consumer<T>) -> Any?): T = await {
        // The NONE sentinel tells "nothing delivered yet" apart from a delivered null, such as the
        // selected city before any is chosen.
        val box = AtomicReference<Any?>(NONE)
        // compareAndSet keeps only the first value this subscription delivers. Later values wait
        // for the next attempt, which subscribes again.
        val subscription = read(Consumer { box.compareAndSet(NONE, it) })
        // Waits up to 500 ms for this subscription's first value; await retries within its own
        // 5000 ms.
        val waitUntil = System.currentTimeMillis() + 500
        while (box.get() === NONE && System.currentTimeMillis() < waitUntil) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        (subscription as? Disposable)?.dispose()
        @Suppress("UNCHECKED_CAST")
        val value = box.get() as T
        // A null is returned to mean "try again", so a satisfying value is wrapped. Example:
        // poll<City?>({ it == null }) yields Value(null), await returns it, and .value is null.
        if (box.get() !== NONE && until(value)) Value(value) else null
    }.value

    private class Value<T>(val value: T)

    /**
     * Every city gets 7 in the position that links it to the country stored in the city test.
     */
    private fun city(id: Long, name: String) = City(id, name, "city$id", null, null, null, "+7800", false, true,
        null, null, true, null, 7, false, false, true, null)

    /**
     * position orders the categories, as categoryTitles shows. maxCutlery is fixed at 2.
     */
    private fun category(id: Long, title: String, position: Int) = MenuCategory(id, title, "cat$id", position, true, maxCutlery = 2)

    /**
     * Open from "10:00" to "22:00", which is why the schedule test expects fromMs of 10 * HOUR,
     * that is 36,000,000 ms.
     */
    private fun store(id: Long) = Store(id, null, 4, "Nevsky $id", 59.9, 30.3, null, "10:00", "22:00", "21:30", "30",
        false, false, null, null)

    /**
     * Price is 100 + id, for example 110 for product 10. A "Free" title gets 0, which addToCart
     * rejects.
     */
    private fun product(id: Long, categoryId: Long, title: String) =
        Product(id = id, menuCategoryId = categoryId, title = title, price = if (title == "Free") 0f else 100f + id)

    companion object {
        private const val TIMEOUT_MS = 5000L
        private const val HOUR = 3_600_000L
        private val NONE = Any()
        /**
         * Returned for getCurrentStopList and never filled, so no product is stopped.
         */
        private val stopList = mutableSetOf<Long>()
        /**
         * Returned for getCurrentCartContent. The cart test sets it before removeFromCart so
         * topped lines can be found.
         */
        private val cartContent = MutableStateFlow(emptyList<Product>())

        /** Only the cart members DataLayerImpl touches; the cart's own logic is ShoppingCart's. */
        private val cart = Proxy.newProxyInstance(ShoppingCartInterface::class.java.classLoader,
            arrayOf(ShoppingCartInterface::class.java)) { _, method, _ ->
            when (method.name) {
                "getCurrentStopList" -> stopList
                "getCurrentCartContent" -> cartContent
                else -> null
            }
        } as ShoppingCartInterface

        /** The app's container, holding what DataLayerImpl asks it for. */
        private val dic = Proxy.newProxyInstance(DIContainerInterface::class.java.classLoader,
            arrayOf(DIContainerInterface::class.java)) { _, method, _ ->
            when (method.name) {
                "getShoppingCart" -> cart
                "getDataLayer" -> DataLayerImpl.instance(RuntimeEnvironment.getApplication(), ApplicationProvider.applicationScope)
                "getPrefManager" -> PreferencesManager.instance(RuntimeEnvironment.getApplication())
                else -> throw UnsupportedOperationException(method.name)
            }
        } as DIContainerInterface
    }
}
