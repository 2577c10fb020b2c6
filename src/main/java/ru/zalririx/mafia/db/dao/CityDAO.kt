/*
 * Room data access for the cities table, with lookups by id, by country and by selection flag.
 * getCurrentCityWithCountry loads a CountryAndCity, which pairs a city row with its related
 * country. upsert uses insert's REPLACE strategy to overwrite an existing row.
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
import io.reactivex.Single

import ru.zalririx.mafia.db.domains.CountryAndCity
import ru.zalririx.mafia.db.tables.CityStored

@Dao
interface CityDAO {

    @Query("select * from cities")
    fun getList() : Flowable<List<CityStored>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: CityStored) : Completable

    /**
     * Has no Rx return type, so it runs synchronously and must be called off the main thread.
     */
    @Query("delete from cities")
    fun delete()

    @Query("select * from cities where countryId = :countryId")
    fun getCitiesForCountry(countryId: Long) : Flowable<List<CityStored>>

    @Query("select * from cities where id = :id")
    fun getById(id: Long) : Flowable<CityStored>

    /**
     * Reads the row with the fixed id 1 and does not look at isSelected.
     */
    @Query("select * from cities where id = 1")
    fun getCurrentCity(): Flowable<CityStored>

    @Transaction
    @Query("select * from cities where id = 1")
    fun getCurrentCityWithCountry(): Flowable<CountryAndCity>

    /**
     * The subquery picks one selected city id. If no city is selected, the Single fails instead of
     * emitting.
     */
    @Transaction
    @Query("select * from cities where id = (select id from cities where isSelected = 1 LIMIT 1)")
    fun getSelectedCitySingle(): Single<CityStored>

    @Delete
    fun delete(vararg list: CityStored): Completable

    // REPLACE on insert already updates an existing row
    @Transaction
    fun upsert(entity: CityStored): Completable {
        return insert(entity)
    }
}
