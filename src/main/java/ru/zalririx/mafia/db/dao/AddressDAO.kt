/*
 * Room data access for the addresses table. Reads come back as Flowables, which Room re-emits
 * whenever the table changes, and writes come back as Completables. upsert relies on insert's
 * REPLACE strategy.
 */
package ru.zalririx.mafia.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import io.reactivex.Completable
import io.reactivex.Flowable

import ru.zalririx.mafia.db.tables.AddressStored

@Dao
interface AddressDAO {

    @Query("select * from addresses")
    fun getList() : Flowable<List<AddressStored>>

    /**
     * The cityName argument is compared against the cityId column as given, and a null argument is
     * bound as is.
     */
    @Query("select * from addresses where cityId = :cityName")
    fun getListForCity(cityName: String?) : Flowable<List<AddressStored>>

    @Query("select * from addresses where id = :id")
    fun getById(id: Long) : Flowable<AddressStored>

    /**
     * The subquery takes at most one addressId, from the first store in the given city with
     * isSelected = 1, and the outer query returns the address with that id.
     */
    @Query("select * from addresses where id IS (select addressId from stores where cityId = :cityName and isSelected = 1 LIMIT 1)")
    fun getSelectedInCity(cityName: String) : Flowable<AddressStored>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: AddressStored) : Completable

    @Delete
    fun delete(vararg list: AddressStored): Completable

    @Query("delete from addresses")
    fun delete(): Completable

    // REPLACE on insert already updates an existing row
    @Transaction
    fun upsert(address: AddressStored): Completable {
        return insert(address)
    }
}
