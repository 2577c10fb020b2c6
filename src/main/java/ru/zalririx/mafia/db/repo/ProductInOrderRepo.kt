/*
 * Passes order items through to the DAO from the database singleton. It reads all stored items or
 * those for one order hash, and it inserts or deletes lists by spreading them into vararg DAO
 * calls that return Completable.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context
import io.reactivex.Completable
import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.tables.ProductInOrderStored

class ProductInOrderRepo(context: Context) {
    private val db = MafiaDatabase.instance(context)
    private val productInOrderDao = db.productInOrderDao()

    fun getAll() = productInOrderDao.getList()
    fun getAllByOrder(id: String) = productInOrderDao.getListByOrderHash(id)
    fun addProducts(products: List<ProductInOrderStored>): Completable =
            productInOrderDao.insert(*products.toTypedArray())

    fun deleteProducts(products: List<ProductInOrderStored>): Completable =
            productInOrderDao.delete(*products.toTypedArray())

}
