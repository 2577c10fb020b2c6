/*
 * Exposes store records from the app database as RxJava streams by handing each call straight to
 * the StoreDAO taken from MafiaDatabase.instance. The repository keeps no state beyond that DAO
 * reference.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.dao.StoreDAO
import ru.zalririx.mafia.db.tables.StoreStored

class StoreRepo(context: Context) {
    private val db = MafiaDatabase.instance(context)
    private val storeDao: StoreDAO = db.storeDao()
    fun getAll(): Flowable<List<StoreStored>> = storeDao.getList()
    fun getSelected(): Flowable<StoreStored> = storeDao.getSelected()
    fun getSelectedSingle(): Single<StoreStored> = storeDao.getSelectedSingle()
    fun deleteAll(): Completable = storeDao.delete()
    fun get(id:Long): Flowable<StoreStored> = storeDao.getById(id)
    fun addStore(store: StoreStored): Completable = storeDao.insert(store)
    /**
     * The list is copied into an array and spread, so the DAO's vararg insert receives every store
     * in one call.
     */
    fun addStores(stores: List<StoreStored>): Completable = storeDao.insert(*stores.toTypedArray())
    fun deleteStores(stores:List<StoreStored>): Completable = storeDao.delete(*stores.toTypedArray())

}
