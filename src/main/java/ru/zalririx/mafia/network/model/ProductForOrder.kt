/*
 * Turns cart products into order lines and writes them as JSON. fromProductList maps each product
 * to a line with its id and cart count. It also pairs the product's toppings with their counts to
 * build one level of child lines. Serializer writes product_id and qty, and adds the child array
 * only when there are toppings.
 */
package ru.zalririx.mafia.network.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

class ProductForOrder(
    @SerializedName("product_id")
    val productId: Long,
    @SerializedName("qty")
    val qty: Int,
    @SerializedName("child")
    val toppings: List<ProductForOrder>?,
) {

    class Serializer : JsonSerializer<ProductForOrder> {
        override fun serialize(product: ProductForOrder, type: Type, context: JsonSerializationContext): JsonElement {
            val result = JsonObject()
            result.add("product_id", context.serialize(product.productId))
            result.add("qty", context.serialize(product.qty))
            // Leaving the key out means a line with a null or empty list has no child field at
            // all, rather than an empty array or null.
            if (!product.toppings.isNullOrEmpty()) {
                result.add("child", context.serialize(product.toppings))
            }
            return result
        }
    }

    companion object {
        fun fromProductList(list: List<Product>): List<ProductForOrder> {
            val result = ArrayList<ProductForOrder>()
            list.forEach { product ->
                val toppingsForOrder = ArrayList<ProductForOrder>()
                val toppings = product.toppings
                val toppingsCount = product.toppingsCount

                // Toppings and counts are matched by index. For example, toppings [5, 7] with
                // counts [1, 2] give children (5, qty 1) and (7, qty 2). If either list is empty
                // or null, or the sizes differ, no children are built.
                if (!toppings.isNullOrEmpty() && !toppingsCount.isNullOrEmpty()
                    && toppings.size == toppingsCount.size) {
                    // Each child line gets null toppings, so nesting stops at one level.
                    toppings.zip(toppingsCount)
                        .forEach { pair ->
                            toppingsForOrder.add(
                                ProductForOrder(
                                    productId = pair.first,
                                    qty = pair.second,
                                    toppings = null
                                )
                            )
                        }
                }

                // The product is always added, even without toppings; its empty list is then left
                // out by Serializer.
                result.add(
                    ProductForOrder(
                        productId = product.id,
                        qty = product.countInCart,
                        toppings = toppingsForOrder
                    )
                )
            }

            return result
        }
    }
}
