/*
 * Room data access for the productsInCart table, which holds the products a user has put in the
 * cart. Deletes can target every row, given entities, or rows whose productId is in a list. upsert
 * spreads a list into the vararg insert, so REPLACE overwrites matching rows.
 */
package ru.zalririx.mafia.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import kotlinx.coroutines.flow.Flow

import ru.zalririx.mafia.db.tables.ProductInCart

@Dao
interface ProductInCartDAO {

    @Query("select * from productsInCart")
    fun getList() : Flowable<List<ProductInCart>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: ProductInCart) : Completable

    /**
     * Matches rows by primary key. Entities without a stored row are not inserted.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(entities: List<ProductInCart>): Completable

    @Query("delete from productsInCart")
    fun delete(): Completable

    @Query("select * from productsInCart where id = :id")
    fun getById(id: Long): Flowable<ProductInCart>

    @Delete
    fun delete(vararg list: ProductInCart): Completable

    /**
     * Matches the cart rows' productId column. An empty list deletes nothing.
     */
    @Query("delete from productsInCart where productId IN (:productIds)")
    fun delete(productIds: List<Long>): Completable

    // REPLACE on insert already updates existing rows
    @Transaction
    fun upsert(entities: List<ProductInCart>): Completable {
        // The spread operator turns the list into the array that the vararg insert expects. An
        // empty list inserts nothing.
        return insert(*entities.toTypedArray())
    }

    /**
     * @return the list of [ProductInCart] items.
     */
    @Query("select * from productsInCart")
    fun loadAllFlow(): Flow<List<ProductInCart>>

    /**
     * @return the list of [ProductInCart] items.
     */
    @Query("select * from productsInCart")
    fun loadAllLiveData(): LiveData<List<ProductInCart>>

    /**
     * Emits the cart rows once. The Single does not follow later table changes.
     */
    @Transaction
    @Query("select * from productsInCart")
    fun loadAllSingle(): Single<List<ProductInCart>>
}
