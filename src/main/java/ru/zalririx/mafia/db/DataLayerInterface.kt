/*
 * Declares the contract for the app's local data layer: reading and writing the user, countries,
 * cities, stores, delivery addresses, menu categories, products, cart lines, gifts and orders.
 * Results come back in three styles. Some methods pass them to an RxJava Consumer, and many of
 * those return a Disposable the caller keeps in order to stop delivery. Others are suspend
 * functions that return the value directly, and fetchUser and loadGiftsAndProducts return a Flow.
 * The processNew* methods take lists of network model objects, while the clear* methods, clearDB
 * and logout empty stored data.
 */
package ru.zalririx.mafia.db

import android.util.LongSparseArray

import androidx.annotation.CheckResult

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.coroutines.flow.Flow

import ru.zalririx.mafia.db.domains.CountryAndCity
import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.db.domains.ProductGift
import ru.zalririx.mafia.db.tables.MenuCategoryStored
import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.Country
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.StaticPage
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType

interface DataLayerInterface {
    /**
     * The user can be read three ways: this suspend call, the Consumer overload that returns a
     * Disposable, and the fetchUser Flow.
     */
    suspend fun getUser(): User?
    suspend fun getUserPhone(): String?
    @CheckResult
    fun getUser(listener: Consumer<User?>): Disposable
    fun fetchUser(): Flow<User?>
    /**
     * Takes a nullable city and returns no Disposable, so a caller cannot cancel this delivery.
     */
    fun getSelectedAddress(city: City?, listener: Consumer<Address?>)
    fun getDeliveryAddresses(city: City?, listener: Consumer<List<Address>>): Disposable
    fun upsertCity(city: City)
    fun selectNewCity(city: City?)
    fun upsertDeliveryAddress(address: Address)
    fun updateDeliveryAddress(address: Address)
    fun updateProduct(product: Product)
    fun getOrders(listener: Consumer<List<Order>>): Disposable
    fun reorder(order: Order)
    fun getProducts(listener: Consumer<AggregatorFullMenu>): Disposable
    /**
     * The list is nullable, so callers may pass null instead of an empty list.
     */
    fun removeFromCart(productIds: List<Long>?)
    fun getStores(listener: Consumer<List<Store>>): Disposable
    fun getCities(listener: Consumer<List<City>>): Disposable
    /**
     * Overloads the no-argument clearMenu; only this form reports back, through a Consumer of a
     * nullable String.
     */
    fun clearMenu(listener: Consumer<String?>)
    fun getMenuCategories(listener: Consumer<List<MenuCategory>>): Disposable
    fun clearMenu()
    fun selectStore(storeId: Long)
    fun getProductByTextId(productTextId: String, listener: Consumer<Product?>)
    fun getSelectedStoreSingle(listener: Consumer<Store>)
    fun getCartContentSingle(listener: Consumer<List<ProductInCart>>)
    /**
     * Answers synchronously with a Boolean, unlike most lookups here. The context is typed Any?
     * rather than Context.
     */
    fun checkInStopList(id: Long, context: Any?): Boolean
    suspend fun getProducts(ids: List<Long>): List<ProductStored>
    suspend fun getProductById(id: Long): Product?
    fun getProductByIdAndClose(productId: Long, listener: Consumer<Product?>)
    /**
     * increment is a signed Int count, and the listener receives an Int result.
     */
    fun addToCart(context: Any?, realProduct: Product?, increment: Int, listener: Consumer<Int>)
    fun loadProductsWithComponents(productsIds: List<Long>?, listener: Consumer<List<Product>>)
    fun updateUser(user: User?)
    fun updateUserExceptPhone(user: User?)
    @CheckResult
    fun productsWithComponents(productsIds: List<Long>, listener: Consumer<List<Product>>): Disposable
    @CheckResult
    fun getProductById(productId: Long, listener: Consumer<Product?>): Disposable
    fun getProductsByIds(productsIds: List<Long>, listener: Consumer<List<Product>>): Disposable
    /**
     * The nullable-id variants return no Disposable. Of the two, the AsMap form delivers a
     * possibly null LongSparseArray keyed by product id.
     */
    fun getProductsInIdList(productsIds: List<Long>?, listener: Consumer<List<Product>>)
    fun getProductsInIdListAsMap(productsIds: List<Long>?, listener: Consumer<LongSparseArray<Product>?>)
    fun getCountries(listener: Consumer<List<Country>>): Disposable
    fun processNewCountries(newList: List<Country>)
    fun getCitiesForCountry(countryId: Long, listener: Consumer<List<City>>): Disposable
    fun processNewCities(newList: List<City>)
    fun processNewStores(newList: List<Store>)
    fun getSelectedStore(listener: Consumer<Store?>): Disposable
    fun updateUserGifts(gifts: List<ProductGift>)
    fun loadGiftsAndProducts(): Flow<List<GiftAndProduct>>
    fun getSelectedCity(handler: Consumer<City?>)
    fun getCurrentCity(listener: Consumer<CountryAndCity?>): Disposable
    /**
     * Both this method and getStarredProducts return a nullable Disposable, so callers must
     * null-check it before disposing.
     */
    fun getCartContent(listener: Consumer<List<Product>>): Disposable?
    fun getStarredProducts(listener: Consumer<List<Product>>): Disposable?
    fun getSingleOrder(orderHash: String, listener: Consumer<Order?>): Disposable
    fun processNewOrder(order: Order)
    fun processNewOrders(newList: List<Order>)
    fun processNewCategories(newList: List<MenuCategory>)
    suspend fun getCategories(): List<MenuCategoryStored>
    fun processNewDeliveryAddresses(newList: List<Address>)
    /**
     * orderType is nullable, so products can be processed without an order type.
     */
    fun processNewProducts(newList: List<Product>, orderType: OrderType?)
    suspend fun getStaticPage(kind: StaticPage.StaticPageKind): StaticPage?
    fun removeStoppedProducts(productIds: List<Long>?)
    /**
     * Unlike removeStoppedProducts, this takes the store the stop list belongs to.
     */
    fun processStoppedProducts(storeId: Long, productIds: List<Long>?)
    fun clearOrders()
    fun updateCartContent(products: List<ProductInCart>)
    fun clearCart()
    fun clearAddresses()
    fun clearGifts()
    fun clearDB()
    fun logout()
    fun setGiftToCart(id: Long, increment: Int)
    /**
     * Adds each product's countInCart to its cart line, as addToCart does for one product.
     */
    fun upsert(products: List<Product>, listener: Consumer<ProductInCart>)
    /**
     * Calling with no argument passes null for ids.
     */
    fun deselectGifts(ids: List<Long>? = null)
}
