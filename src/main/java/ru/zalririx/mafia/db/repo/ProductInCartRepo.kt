/*
 * Wraps the cart table of the database singleton from MafiaDatabase.instance: reads come as flows
 * that recompute on every emission of loadAllFlow, and writes are Completable calls passed
 * straight to the DAO. allProductsFlow turns each cart row into a Product and gathers the topping
 * ids of all items. It then loads those toppings in one query and attaches them to each item with
 * their counts. Update and upsert return null when the DAO call itself throws.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context
import io.reactivex.Completable
import kotlinx.coroutines.flow.map
import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.dao.ProductDAO
import ru.zalririx.mafia.db.dao.ProductInCartDAO
import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.network.model.Product

class ProductInCartRepo(context: Context) {
    private val db = MafiaDatabase.instance(context)
    private val productInCartDao = db.productInCartDao()
    private val productDao = db.productDao()

    /**
     * Adds countInCart over all rows, so rows with counts 2 and 3 emit 5, and an empty cart emits
     * 0.
     */
    val count = productInCartDao.loadAllFlow().map { it.sumBy { productInCartStored -> productInCartStored.countInCart } }

    val allProductsFlow = productInCartDao.loadAllFlow()
            .map {
                val allProducts = it.map { it.convertToProduct() }
                val toppingLists = allProducts.mapNotNull { it.toppings }
                // The set drops topping ids shared by several items, so each one is fetched only
                // once.
                val toppingIds = toppingLists.flatten().toSet()
                // This list is the one passed on; allProducts above serves only to collect ids.
                val list = it.map(ProductInCart::convertToProduct)
                loadAllProductsToppingsFlow(list, toppingIds.toList())
            }

    // Fills each product's toppingsList from the stored toppings, with the counts taken from toppingsCount
    private suspend fun loadAllProductsToppingsFlow(productList: List<Product>, ids: List<Long>): List<Product> {
        val stored = productDao.loadAllIn(ids)
        // Indexes the stored toppings by id so each lookup below is a map access instead of a list
        // scan.
        val products = stored.associateBy { it.id }
        productList.forEach { product ->
            if (product.toppings?.isNotEmpty() == true) {
                val list = mutableListOf<Product>()
                // toppings and toppingsCount are matched by index: with toppings [7, 9] and counts
                // [2], only topping 7 is added, with countInCart 2. Ids missing from the stored
                // set are skipped too.
                product.toppings?.forEachIndexed { i, topping ->
                    product.toppingsCount?.getOrNull(i)?.let { topCount ->
                        val toppingEl = products[topping]?.convertToProduct()
                        toppingEl?.let {
                            toppingEl.countInCart = topCount
                            list.add(toppingEl)
                        }
                    }
                }
                // Items with null or empty toppings keep their existing toppingsList.
                product.toppingsList = list
            }
        }
        // The products are changed in place, and the same list is returned.
        return productList
    }

    fun getAll() = productInCartDao.getList()
    fun getAllSingle() = productInCartDao.loadAllSingle()
    fun deleteAll() = productInCartDao.delete()
    fun addProduct(productInCart: ProductInCart): Completable =
            productInCartDao.insert(productInCart)

    fun addProduct(product: Product): Completable =
            productInCartDao.insert(
                    ProductInCart.convertFromProduct(product)
            )

    fun deleteByIds(ids: List<Long>): Completable =
            productInCartDao.delete(ids)

    fun deleteProduct(vararg product: ProductInCart): Completable =
            productInCartDao.delete(*product)

    fun deleteProduct(vararg product: Product): Completable =
            productInCartDao.delete(
                    *product.map {
                        ProductInCart.convertFromProduct(it)
                    }.toTypedArray()
            )

    /**
     * Only exceptions thrown while the DAO builds the Completable are caught; errors when it runs
     * come through the Completable, and callers must handle null.
     */
    fun updateCartContent(content: List<ProductInCart>): Completable? {
        return try {
            productInCartDao.update(content)
        } catch (e: Exception) {
            null
        }
    }

    fun upsertCartContent(content: List<ProductInCart>): Completable? {
        return try {
            productInCartDao.upsert(content)
        } catch (e: Exception) {
            null
        }
    }

}
