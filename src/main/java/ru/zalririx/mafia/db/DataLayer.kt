/*
 * Declares the contract for local data about stores, the cart, the user, addresses, orders,
 * countries, cities, the menu and products. Reads hand their results to an RxJava Consumer. Reads
 * that return a Disposable give the caller a subscription to end, for example through
 * disposeOnStop in the base activity and fragment; the others give nothing to cancel. Writes are
 * process*, update*, select* and clear* calls that take the new data directly.
 */
package ru.zalririx.mafia.db

import android.util.LongSparseArray

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import ru.zalririx.mafia.db.domains.CountryAndCity
import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.enums.OrderType
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.Country
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.ProductForOrder
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.network.model.User

interface DataLayer {

    // Chosen store

    fun getSelectedStore(listener: Consumer<Store>): Disposable

    /**
     * Unlike getSelectedStore, returns no Disposable, so the caller has no handle to cancel
     * delivery.
     */
    fun getSelectedStoreSingle(listener: Consumer<Store>)

    // Cart

    fun getCartContent(listener: Consumer<List<Product>>): Disposable

    /**
     * Takes ProductInCart rows, the type getCartContentSingle delivers, while getCartContent
     * delivers Product.
     */
    fun updateCartContent(products: List<ProductInCart>)

    fun clearCart()

    fun removeFromCart(productIds: List<Long>)

    /**
     * context is typed Any, and the Int result goes to listener rather than being returned.
     */
    fun addToCart(
        context: Any,
        realProduct: Product,
        increment: Int,
        listener: Consumer<Int>
    )

    fun addGiftToCart(product: Product)

    /**
     * Answers directly with a Boolean, unlike the callback-based reads.
     */
    fun checkInStopList(id: Long, context: Any): Boolean

    fun getCartContentSingle(listener: Consumer<List<ProductInCart>>)

    fun getOrders(listener: Consumer<List<Order>>): Disposable

    fun processNewDeliveryAddresses(newList: List<Address>)

    fun getUser(listener: Consumer<User>): Disposable

    fun processNewStores(newList: List<Store>)

    fun processNewCities(newList: List<City>)

    fun processNewCountries(newList: List<Country>)

    fun selectNewCity(city: City)

    fun processNewOrders(newList: List<Order>)

    fun processNewOrder(order: Order)

    fun getCountries(listener: Consumer<List<Country>>): Disposable

    fun getCities(listener: Consumer<List<City>>): Disposable

    fun getCurrentCity(listener: Consumer<CountryAndCity>): Disposable

    /**
     * Looks an order up by a String hash rather than a numeric id.
     */
    fun getSingleOrder(orderHash: String, listener: Consumer<Order>): Disposable

    fun reorder(order: Order)

    fun selectStore(storeId: Long)

    /**
     * Addresses are queried per City, as is the selected address below.
     */
    fun getDeliveryAddresses(city: City, listener: Consumer<List<Address>>): Disposable

    fun updateUser(user: User)

    fun getCitiesForCountry(countryId: Long, listener: Consumer<List<City>>): Disposable

    fun clearAddresses()

    fun clearOrders()

    fun getStores(listener: Consumer<List<Store>>): Disposable

    /**
     * Product lookups by id come in several shapes: a list with a Disposable, a list without one,
     * a LongSparseArray keyed by long id, and single products by numeric or text id.
     */
    fun getProductsByIds(
        productsIds: List<Long>,
        listener: Consumer<List<Product>>
    ): Disposable

    fun getProductById(productId: Long, listener: Consumer<Product>): Disposable

    fun getProductsInIdList(productsIds: List<Long>, listener: Consumer<List<Product>>)

    fun getProductByIdAndClose(productId: Long, listener: Consumer<Product>)

    fun getProductsInIdListAsMap(
        productsIds: List<Long>,
        listener: Consumer<LongSparseArray<Product>>
    )

    fun getProductByTextId(productTextId: String, listener: Consumer<Product>)

    fun loadProductsWithComponents(productsIds: List<Long>, listener: Consumer<List<Product>>)

    fun productsWithComponents(
        productsIds: List<Long>,
        listener: Consumer<List<Product>>
    ): Disposable

    /**
     * Unlike the other process* calls, products arrive together with an OrderType.
     */
    fun processNewProducts(newList: List<Product>, orderType: OrderType)

    fun processNewCategories(newList: List<MenuCategory>)

    /**
     * Delivers an AggregatorFullMenu, not a plain product list.
     */
    fun getProducts(listener: Consumer<AggregatorFullMenu>): Disposable

    fun getMenuCategories(listener: Consumer<List<MenuCategory>>): Disposable

    fun convertProductsForOrder(
        products: List<Product>,
        listener: Consumer<List<ProductForOrder>>
    )

    fun getStarredProducts(listener: Consumer<List<Product>>): Disposable

    /**
     * Stopped product ids are given per store id.
     */
    fun processStoppedProducts(storeId: Long, list: List<Long>)

    fun updateProduct(product: Product)

    fun updateDeliveryAddress(address: Address)

    fun updateUserExceptPhone(user: User)

    fun getSelectedCity(handler: Consumer<City>)

    fun getSelectedAddress(city: City, listener: Consumer<Address>)

    fun clearDB()

    fun clearMenu()
    /**
     * Overload that adds a String Consumer; the plain clearMenu offers no callback.
     */
    fun clearMenu(listener: Consumer<String>)
}
