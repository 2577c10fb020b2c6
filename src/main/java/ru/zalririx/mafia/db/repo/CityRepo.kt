/*
 * Gives callers one entry point to city rows in the app database: lists, the selected city, and
 * the current city with its country. A network City is converted to CityStored before it is
 * upserted.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context

import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.tables.CityStored
import ru.zalririx.mafia.network.model.City

class CityRepo(context: Context) {
    private val db = MafiaDatabase.instance(context)
    private val cityDao = db.cityDao()

    val selectedCitySingle get() = cityDao.getSelectedCitySingle()

    fun getAll() = cityDao.getList()

    /**
     * Overload of getAll that keeps only the cities for one country id.
     */
    fun getAll(countryId: Long) = cityDao.getCitiesForCountry(countryId)

    fun getCurrentCityAndCountry() = cityDao.getCurrentCityWithCountry()

    fun addCities(cities: List<CityStored>) = cityDao.insert(*cities.toTypedArray())

    fun deleteCities(cities: List<CityStored>) = cityDao.delete(*cities.toTypedArray())

    fun upsertCity(city: City) = cityDao.upsert(CityStored.convertFromCity(city))

}
