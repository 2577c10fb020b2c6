/*
 * Gift product entry that Gson reads with an id, a quantity and an optional price, that Android
 * can pass through a Parcel, and that its Serializer writes back as JSON without the price. Parcel
 * writing and Creator reading must keep the same order: id, quantity, then an int flag, then a
 * float only when the flag is non-zero.
 */
package ru.zalririx.mafia.network.model.promoContructor

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName

import java.lang.reflect.Type

import ru.zalririx.mafia.util.hashValue

class ProductInAction(
    @SerializedName("product_id")
    val productId: Long,
    @SerializedName("qty")
    val qty: Int,
    @SerializedName("price")
    val price: Float?
) : Parcelable {

    /**
     * Value equality on id, quantity and price, so two separately parsed entries with the same
     * three values compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProductInAction

        if (productId != other.productId) return false
        if (qty != other.qty) return false
        if (price != other.price) return false

        return true
    }

    /**
     * Hands hashValue the same three fields that equals compares.
     */
    override fun hashCode(): Int {
        return hashValue(productId, qty, price)
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(productId)
        parcel.writeInt(qty)
        // A leading 1 marks a present price, 0 a missing one
        price?.let {
            parcel.writeInt(1)
            parcel.writeFloat(price)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductInAction> = Creator()
    }

    class Creator : Parcelable.Creator<ProductInAction> {
        /**
         * Reads in write order; a zero flag means no float follows, so a missing price comes back
         * as null instead of a read past the entry.
         */
        override fun createFromParcel(parcel: Parcel): ProductInAction =
            ProductInAction(parcel.readLong(), parcel.readInt(), if (parcel.readInt() != 0) parcel.readFloat() else null)

        override fun newArray(size: Int): Array<ProductInAction?> = arrayOfNulls(size)
    }

    class Serializer : JsonSerializer<ProductInAction> {
        /**
         * Writes only product_id and qty, so the price never reaches the JSON; a null source or
         * context throws because of the !! unwraps.
         */
        override fun serialize(productInActionSrc: ProductInAction?, type: Type?, context: JsonSerializationContext?) =
            with(productInActionSrc!!) {
                JsonObject().apply {
                    add("product_id", context!!.serialize(productId))
                    add("qty", context.serialize(qty))
                }
            }
    }
}
