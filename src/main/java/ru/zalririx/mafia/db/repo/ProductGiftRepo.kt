/*
 * Exposes product gift rows from the app database as RxJava Single and Completable values, plus a
 * coroutine Flow of gifts joined with their products. Reads return the DAO's streams as they are,
 * while inserts and updates wrap the DAO call in try/catch.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Single

import kotlinx.coroutines.flow.Flow

import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.dao.ProductGiftDao
import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.db.tables.ProductGiftEntity

class ProductGiftRepo(context: Context) {

    private val db = MafiaDatabase.instance(context)

    private val productGiftDao: ProductGiftDao = db.productGiftDao()

    fun loadAllGiftsSingle(): Single<List<ProductGiftEntity>> = productGiftDao.loadAllGiftsSingle()

    fun loadAllGiftsInCartSingle(): Single<List<ProductGiftEntity>> = productGiftDao.loadAllGiftsInCartSingle()

    fun loadGiftListWithIdsSingle(ids: List<Long>): Single<List<ProductGiftEntity>> = productGiftDao.loadGiftListWithIdsSingle(ids)

    fun loadGiftById(id: Long): Single<ProductGiftEntity> = productGiftDao.findByIdSingle(id)

    fun loadAllGiftsAndProducts(): Flow<List<GiftAndProduct>> = productGiftDao.loadAllGiftsAndProducts()

    /**
     * Returns null instead of throwing if the DAO call fails while it builds the Completable.
     * Errors raised later, when the Completable is subscribed, are not caught here, so callers
     * must handle both a null result and onError.
     */
    fun addGifts(vararg gifts : ProductGiftEntity): Completable? {
        return try {
            productGiftDao.insertCompletable(*gifts)
        } catch (e : Exception){
            null
        }
    }

    /**
     * Follows the same null-on-failure rule as addGifts, applied to updates.
     */
    fun updateGifts(vararg gifts: ProductGiftEntity): Completable? {
        return try {
            productGiftDao.update(*gifts)
        } catch (e : Exception){
            null
        }
    }

    fun deleteProducts(products: List<ProductGiftEntity>) = productGiftDao.delete(*products.toTypedArray())

    fun deleteAll() = productGiftDao.deleteAll()
}
