/*
 * Carries a chosen rule id and the list of gift products picked for it, both across Android
 * parcels and into a JSON request body. The parcel form is the id, then the gift count, then each
 * ProductInAction written by its own writeToParcel, and CREATOR reads them back in that same
 * order. Serializer maps the fields to the keys rule_id and items and lets the Gson context encode
 * the values.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import ru.zalririx.mafia.network.model.promoContructor.ProductInAction

class GiftSelected(
    val userRuleId: Long,
    val gifts: List<ProductInAction>
) : Parcelable {

    /**
     * Field order here must match createFromParcel, since the parcel holds no keys; an empty list
     * writes just a zero count.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userRuleId)
        parcel.writeInt(gifts.size)
        gifts.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    class Serializer : JsonSerializer<GiftSelected> {
        override fun serialize(
            body: GiftSelected,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement {
            val json = JsonObject()
            json.add("rule_id", context.serialize(body.userRuleId))
            json.add("items", context.serialize(body.gifts))
            return json
        }
    }

    companion object CREATOR : Parcelable.Creator<GiftSelected> {
        override fun createFromParcel(parcel: Parcel): GiftSelected {
            val userRuleId = parcel.readLong()
            // Gifts are written as a count followed by the items, without per-item null markers
            val size = parcel.readInt()
            val gifts = ArrayList<ProductInAction>(size)
            for (i in 0 until size) {
                gifts.add(ProductInAction.CREATOR.createFromParcel(parcel))
            }
            return GiftSelected(userRuleId, gifts)
        }

        override fun newArray(size: Int): Array<GiftSelected?> {
            return arrayOfNulls(size)
        }
    }
}
