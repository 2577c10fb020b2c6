/*
 * Room data access for the countries table. Reads return Flowables and list writes return
 * Completables. The table's key column is named _id.
 */
package ru.zalririx.mafia.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Completable
import io.reactivex.Flowable

import ru.zalririx.mafia.db.tables.CountryStored

@Dao
interface CountryDAO {

    @Query("select * from countries")
    fun getList() : Flowable<List<CountryStored>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: CountryStored) : Completable

    @Delete
    fun delete(vararg list: CountryStored): Completable

    /**
     * Runs synchronously with no Rx wrapper, so it blocks the calling thread.
     */
    @Query("delete from countries")
    fun delete()

    /**
     * A Flowable for one row emits nothing while no country has this id.
     */
    @Query("select * from countries where _id = :id")
    fun getById(id: Long) : Flowable<CountryStored>

}
