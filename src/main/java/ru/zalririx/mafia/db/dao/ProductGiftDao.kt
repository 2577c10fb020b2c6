package ru.zalririx.mafia.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import io.reactivex.Completable
import io.reactivex.Single

import kotlinx.coroutines.flow.Flow

import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.db.tables.ProductGiftEntity

/**
 * The Data Access Object for the Gift of a certain product.
 */
@Dao
abstract class ProductGiftDao : BaseDao<ProductGiftEntity>() {

    /**
     * The transaction loads each gift with its related product consistently. The Flow re-emits
     * when either table changes.
     */
    @Transaction
    @Query("select * from ProductGift")
    abstract fun loadAllGiftsAndProducts(): Flow<List<GiftAndProduct>>

    /**
     * Returns gift rows only, without their products, as a one-shot read.
     */
    @Transaction
    @Query("select * from ProductGift")
    abstract fun loadAllGiftsSingle(): Single<List<ProductGiftEntity>>

    /**
     * Loads the list of all gifts that were placed in user cart.
     */
    @Transaction
    @Query("select * from ProductGift where countInCart > 0")
    abstract fun loadAllGiftsInCartSingle(): Single<List<ProductGiftEntity>>

    /**
     * Single fails when no gift has this id.
     */
    @Query("select * from ProductGift where _id = :id")
    abstract fun findByIdSingle(id: Long): Single<ProductGiftEntity>

    /**
     * Loads the list of gifts with the given ids.
     */
    @Transaction
    @Query("select * from ProductGift WHERE _id IN (:ids)")
    abstract fun loadGiftListWithIdsSingle(ids: List<Long>): Single<List<ProductGiftEntity>>

    /**
     * Deletes all gifts in the data base.
     */
    @Query("delete from ProductGift")
    abstract fun deleteAll(): Completable

}
