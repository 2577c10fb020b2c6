/*
 * Maps rows of the ProductsInOrder Room table to and from the network model ProductInOrder. The
 * images, toppings and toppingsCount lists are stored as strings through Serializer and parsed
 * back on read. The companion converts whole lists one element at a time, in input order.
 */
package ru.zalririx.mafia.db.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalririx.mafia.network.model.ProductInOrder
import ru.zalririx.mafia.util.Serializer

/**
 * The key idAsParent is stored under the column name _id, so two products with the same idAsParent
 * cannot be kept as separate rows.
 */
@Entity(tableName = "ProductsInOrder")
data class ProductInOrderStored(
    @PrimaryKey
    @ColumnInfo(name = "_id")
    var idAsParent: Long,
    var productId: Long,
    var title: String?,
    var parentId: Long,
    var priceInOrder: Float?,
    val qty: Int,
    var priceOrig: String?,
    var isGift: Boolean,
    val images: String?,
    val orderHash: String?,
    val toppings: String?,
    val toppingsCount: String?
) {

    /**
     * Parses the three string columns back into lists. The last argument is always null because it
     * has no column, so that value does not survive a save and reload.
     */
    fun convertToProductInOrder() = ProductInOrder(
        idAsParent,
        productId,
        title,
        parentId,
        priceInOrder,
        qty,
        priceOrig,
        isGift,
        Serializer.deserializeListOfImages(images),
        orderHash,
        Serializer.deserializeListOfLongs(toppings),
        Serializer.deserializeListOfInts(toppingsCount),
        null
    )

    companion object {
        // Output order matches input order, and an empty list gives an empty list.
        fun convertListToProductsInOrder(productsStored: List<ProductInOrderStored>): List<ProductInOrder> {
            val products = mutableListOf<ProductInOrder>()
            for (productStored in productsStored) {
                products.add(productStored.convertToProductInOrder())
            }
            return products
        }

        fun convertListToStored(products: List<ProductInOrder>): List<ProductInOrderStored> {
            val productsStored = mutableListOf<ProductInOrderStored>()
            for (product in products)
                productsStored.add(convertFromProduct(product))
            return productsStored
        }

        // Private, so it is reached only through convertListToStored; each list is turned into one
        // string column, the reverse of convertToProductInOrder.
        private fun convertFromProduct(product: ProductInOrder) = ProductInOrderStored(
            product.idAsParent,
            product.productId,
            product.title,
            product.parentId,
            product.priceInOrder,
            product.qty,
            product.priceOrig,
            product.isGift,
            Serializer.serializeList(product.images),
            product.orderHash,
            Serializer.serializeList(product.toppings),
            Serializer.serializeList(product.toppingsCount)
        )
    }
}
