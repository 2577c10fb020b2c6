/*
 * Reads, inserts and deletes stored country rows through the country DAO of the app database.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context

import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.tables.CountryStored

class CountryRepo(context: Context) {
    private val db = MafiaDatabase.instance(context)
    private val countryDao = db.countryDao()

    fun getAll() = countryDao.getList()

    /**
     * The list is copied into an array and spread into the DAO's vararg insert.
     */
    fun addCountries(countries: List<CountryStored>) = countryDao.insert(*countries.toTypedArray())

    fun deleteCountries(countries: List<CountryStored>) = countryDao.delete(*countries.toTypedArray())
}
