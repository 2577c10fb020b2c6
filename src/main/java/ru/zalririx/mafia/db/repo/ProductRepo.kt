/*
 * Gives access to stored products through the product DAO of the database singleton. Reads are
 * offered as suspend functions, Single, LiveData or plain DAO results, and writes are Completable
 * inserts and deletes. Network Product objects are converted to ProductStored before they are
 * stored.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import io.reactivex.Completable
import io.reactivex.Single
import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.network.model.Product

class ProductRepo(context: Context) {
    private val db = MafiaDatabase.instance(context)
    private val productDao = db.productDao()

    suspend fun getProducts(ids: List<Long>): List<ProductStored> = productDao.loadAllIn(ids)
    suspend fun getProduct(id: Long): ProductStored = productDao.getProductById(id)
    fun getAll() = productDao.getList()
    fun getAllProductsInCartSingle() = productDao.getAllProductsInCart()
    fun getById(id: Long) = productDao.getById(id)
    fun getByTextId(textId: String) = productDao.getByTextId(textId)
    fun getByIdSingle(id: Long): Single<ProductStored> = productDao.getByIdSingle(id)
    fun getAllIn(ids: List<Long>) = productDao.getProductsInIdList(ids)
    fun getFavorites() = productDao.getStarred()
    fun deleteAll() = productDao.delete()
    fun loadProductsWithIdsSingle(ids: List<Long>) = productDao.getProductListWithIdsSingle(ids)
    /**
     * Only what ProductStored.convertFromProduct carries over from the Product is written.
     */
    fun addProduct(product: Product): Completable =
            productDao.insert(ProductStored.convertFromProduct(product))

    /**
     * The list is spread into the vararg, so all rows go to the DAO in a single call.
     */
    fun addProducts(products: List<ProductStored>): Completable =
            productDao.insert(*products.toTypedArray())

    fun deleteProducts(products: List<ProductStored>): Completable =
            productDao.delete(*products.toTypedArray())

    /**
     * The LiveData comes from the DAO, which decides when it emits for these ids.
     */
    fun loadAllLiveDataIn(ids: List<Long>): LiveData<List<ProductStored>> =
            productDao.loadAllLiveDataIn(ids)

}
