/*
 * Converts orders between the network Order model and the Room row OrderStored, which is kept in
 * the orders table. On write, the address and the productsIds list are flattened to strings with
 * Serializer, and a null isPickup becomes false; on read the strings are parsed back. Three Order
 * fields are not stored and come back as null, so an order that is written and read again loses
 * them.
 */
package ru.zalririx.mafia.db.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.util.Serializer

/**
 * Stored in "orders", the table OrderDAO's queries name ("Order" is an SQL keyword).
 */
@Entity(tableName = "orders")
data class OrderStored(
        @PrimaryKey
        @ColumnInfo(name = "hash")
        val hash: String,
        val name: String?,
        val phone: String?,
        val total: Float?,
        @ColumnInfo(name = "delivery_cost")
        val deliveryCost: Float?,
        @ColumnInfo(name = "status_id")
        val statusId: Int?,
        @ColumnInfo(name = "created_at")
        val createdAt: String?,
        @ColumnInfo(name = "payment_type")
        val paymentType: String?,
        @ColumnInfo(name = "is_pickup")
        val isPickup: Boolean,
        @ColumnInfo(name = "delivery_date")
        val deliveryDate: String?,
        @ColumnInfo(name = "payment_status")
        val paymentStatus: Int?,
        val status: String?,
        @ColumnInfo(name = "store_address")
        val storeAddress: String?,
        var address: String?,
        @ColumnInfo(name = "products_ids")
        var productsIds: String?
) {
    companion object {
        /**
         * Maps each row through convertToOrder and keeps the input order; an empty list returns an
         * empty list.
         */
        fun convertListToOrders(ordersStored: List<OrderStored>): List<Order> {
            val result = mutableListOf<Order>()
            ordersStored.forEach {
                result.add(it.convertToOrder())
            }
            return result
        }

        /**
         * This is the write-side counterpart of convertListToOrders: each order goes through
         * convertFromOrder before it is inserted.
         */
        fun convertListToStored(orders: List<Order>): List<OrderStored> {
            val result = mutableListOf<OrderStored>()
            orders.forEach {
                result.add(convertFromOrder(it))
            }
            return result
        }

        /**
         * The hash becomes the primary key, so two orders with the same hash map to rows with the
         * same key. The isPickup == true check turns both null and false into false.
         */
        fun convertFromOrder(order: Order): OrderStored {
            return OrderStored(
                    hash = order.hash,
                    name = order.name,
                    phone = order.phone,
                    total = order.total,
                    deliveryCost = order.deliveryCost,
                    statusId = order.statusId,
                    createdAt = order.createdAt,
                    paymentType = order.paymentType,
                    isPickup = order.isPickup == true,
                    deliveryDate = order.deliveryDate,
                    paymentStatus = order.paymentStatus,
                    status = order.status,
                    storeAddress = order.storeAddress,
                    address = Serializer.serializeAddress(order.address),
                    productsIds = Serializer.serializeList(order.productsIds)
            )
        }
    }

    /**
     * The three positional nulls fill the Order parameters that follow address. Kotlin accepts
     * positional arguments after named ones only while each named argument sits in its own
     * position, so the nulls must stay right after address and before productsIds.
     */
    fun convertToOrder(): Order {
        return Order(
                hash = hash,
                name = name,
                phone = phone,
                total = total,
                deliveryCost = deliveryCost,
                statusId = statusId,
                createdAt = createdAt,
                paymentType = paymentType,
                isPickup = isPickup,
                deliveryDate = deliveryDate,
                paymentStatus = paymentStatus,
                status = status,
                storeAddress = storeAddress,
                address = Serializer.deserializeAddress(address),
                // fields that are not kept in the local table
                null,
                null,
                null,
                productsIds = Serializer.deserializeListOfLongs(productsIds)
        )
    }

}
