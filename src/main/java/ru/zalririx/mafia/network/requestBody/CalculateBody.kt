/*
 * Request body for a cart calculation with phone, items, promo code, chosen gifts, declined offer
 * ids and an optional delivery date. Its Serializer builds the JSON by hand, using the same key
 * names as the annotations, so a renamed key must be changed in both places.
 */
package ru.zalririx.mafia.network.requestBody

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName

import java.lang.reflect.Type

import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.network.model.ProductForOrder
import ru.zalririx.mafia.network.model.addIfNotNull

class CalculateBody(
    @SerializedName("phone")
    private val phoneNumber: String?,
    @SerializedName("items")
    private val products: List<ProductForOrder>,
    @SerializedName("promo_code")
    private val promoCode: String?,
    @SerializedName("gift_select")
    private val selectedProductsInOffers: List<GiftSelected>?,
    @SerializedName("rule_decline")
    private val declinedCartOffersIds: List<Long>?,
    @SerializedName("delivery_date")
    private val deliveryDate: String?
) {
    class Serializer : JsonSerializer<CalculateBody> {
        /**
         * A null body or context throws NullPointerException because both are unwrapped with !!.
         */
        override fun serialize(body: CalculateBody?, type: Type?, context: JsonSerializationContext?) =
            with(body!!) {
                JsonObject().apply {
                    // Every value except delivery_date is added directly; context.serialize turns
                    // a null into JsonNull, so phone, promo_code, gift_select and rule_decline are
                    // added even when null.
                    add("items", context!!.serialize(products))
                    add("phone", context.serialize(phoneNumber))
                    add("promo_code", context.serialize(promoCode))
                    add("gift_select", context.serialize(selectedProductsInOffers))
                    add("rule_decline", context.serialize(declinedCartOffersIds))
                    // delivery_date is the one value that goes through the imported addIfNotNull
                    // helper rather than a direct add.
                    addIfNotNull("delivery_date", deliveryDate, context)
                }
            }
    }
}
