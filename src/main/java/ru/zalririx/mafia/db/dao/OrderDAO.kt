/*
 * Room data access for the orders table. Rows are keyed by a hash string that is used both to look
 * up one order and to sort the list.
 */
package ru.zalririx.mafia.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Completable
import io.reactivex.Flowable

import ru.zalririx.mafia.db.tables.OrderStored

@Dao
interface OrderDAO {

    /**
     * Orders by the hash column as text in descending order, not by any time value.
     */
    @Query("select * from orders order by hash DESC")
    fun getList() : Flowable<List<OrderStored>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: OrderStored) : Completable

    @Query("select * from orders where hash = :hash")
    fun getByHash(hash: String) : Flowable<OrderStored>

    @Query("delete from orders")
    fun delete(): Completable

    @Delete
    fun delete(vararg list: OrderStored): Completable

}
