/*
 * Room data access for the stores table. It can read the store flagged isSelected as either a
 * Flowable that keeps observing or a Single that emits once.
 */
package ru.zalririx.mafia.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import ru.zalririx.mafia.db.tables.StoreStored

@Dao
interface StoreDAO {

    @Query("select * from stores")
    fun getList() : Flowable<List<StoreStored>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: StoreStored) : Completable

    @Query("select * from stores where id = :id")
    fun getById(id: Long) : Flowable<StoreStored>

    /**
     * LIMIT 1 returns one row even if several stores have isSelected = 1. The Flowable emits
     * nothing while none is selected.
     */
    @Query("select * from stores where isSelected = 1 LIMIT 1")
    fun getSelected() : Flowable<StoreStored>

    /**
     * The Single fails with an error when no store is selected.
     */
    @Query("select * from stores where isSelected = 1 LIMIT 1")
    fun getSelectedSingle() : Single<StoreStored>

    @Query("delete from stores")
    fun delete(): Completable

    @Delete
    fun delete(vararg list: StoreStored): Completable

}
