/*
 * Describes one topping line of an order (product id, quantity and price) that can be parcelled
 * and turned into JSON. The parcel is written as long, int, float and read back in that order.
 * Serializer, once registered with Gson, emits the keys product_id, price and qty from the same
 * fields.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class ToppingForOrder(val product_id: Long, val qty: Int, val price: Float) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ToppingForOrder> {
        override fun createFromParcel(parcel: Parcel): ToppingForOrder {
            val productId = parcel.readLong()
            val qty  = parcel.readInt()
            val price = parcel.readFloat()
            return ToppingForOrder(productId, qty, price)
        }

        override fun newArray(size: Int): Array<ToppingForOrder?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(product_id)
        parcel.writeInt(qty)
        parcel.writeFloat(price)
    }

    class Serializer: JsonSerializer<ToppingForOrder> {
        /**
         * Builds the object field by field through the context, so each number uses the context's
         * own serialization rules.
         */
        override fun serialize(topping: ToppingForOrder, type: Type, context: JsonSerializationContext): JsonElement {
            val jsonElement = JsonObject()

            jsonElement.add("product_id", context.serialize(topping.product_id))
            jsonElement.add("price", context.serialize(topping.price))
            jsonElement.add("qty", context.serialize(topping.qty))

            return jsonElement
        }

    }
}
