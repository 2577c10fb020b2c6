/*
 * Stores and reads orders through the order DAO. A single network Order is converted to
 * OrderStored before insert, while batches arrive as stored rows.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context

import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.tables.OrderStored
import ru.zalririx.mafia.network.model.Order

class OrderRepo(context: Context) {
    private val db = MafiaDatabase.instance(context)
    private val orderDao = db.orderDao()

    fun getAll() = orderDao.getList()

    /**
     * The id is handed to the DAO's hash lookup as the hash.
     */
    fun getById(id: String) = orderDao.getByHash(id)

    fun addOrder(order: Order) = orderDao.insert(OrderStored.convertFromOrder(order))

    fun deleteAll() = orderDao.delete()

    fun addOrders(orders: List<OrderStored>) = orderDao.insert(*orders.toTypedArray())

    fun deleteOrders(orders: List<OrderStored>) = orderDao.delete(*orders.toTypedArray())
}
