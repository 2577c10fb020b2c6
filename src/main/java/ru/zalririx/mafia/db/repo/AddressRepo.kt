/*
 * Wraps the address DAO of the app database so callers read and write stored addresses. A single
 * network Address is converted to AddressStored before insert or upsert, while bulk inserts and
 * deletes take stored rows directly.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context

import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.tables.AddressStored
import ru.zalririx.mafia.network.model.Address

class AddressRepo(context: Context) {
    private val db = MafiaDatabase.instance(context)
    private val addressDao = db.addressDao()

    /**
     * A null city name is passed to the DAO unchanged.
     */
    fun getAllForCity(cityName: String?) = addressDao.getListForCity(cityName)

    fun getSelectedInCity(cityName: String) = addressDao.getSelectedInCity(cityName)

    fun getAll() = addressDao.getList()

    fun addAddress(address: Address) = addressDao.insert(AddressStored.convertFromAddress(address))

    fun addAddresses(addresses: List<AddressStored>) = addressDao.insert(*addresses.toTypedArray())

    fun upsert(address: Address) = addressDao.upsert(AddressStored.convertFromAddress(address))

    fun deleteAll() = addressDao.delete()

    fun deleteAddresses(addresses: List<AddressStored>) = addressDao.delete(*addresses.toTypedArray())
}
