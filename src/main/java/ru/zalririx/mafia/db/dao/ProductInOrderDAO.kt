/*
 * Room data access for the orderProduct table, whose rows link products to an order through the
 * order's hash column.
 */
package ru.zalririx.mafia.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Completable
import io.reactivex.Flowable

import ru.zalririx.mafia.db.tables.ProductInOrderStored

@Dao
interface ProductInOrderDAO {

    @Query("select * from orderProduct")
    fun getList() : Flowable<List<ProductInOrderStored>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: ProductInOrderStored) : Completable

    /**
     * Returns every product row stored under the given order hash.
     */
    @Query("select * from orderProduct where hash = :orderHash")
    fun getListByOrderHash(orderHash: String) : Flowable<List<ProductInOrderStored>>

    @Query("select * from orderProduct where id = :id")
    fun getById(id: Long): Flowable<ProductInOrderStored>

    /**
     * Runs synchronously with no Rx wrapper, so it must be called off the main thread.
     */
    @Query("delete from orderProduct")
    fun delete()

    @Delete
    fun delete(vararg list: ProductInOrderStored): Completable

}
