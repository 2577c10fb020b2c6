/*
 * Request body for placing an order: contact details, a delivery address with coordinates, payment
 * type, cart items, promo code, selected and declined cart offers, store id and personal gifts.
 * Its Serializer builds the JSON by hand under the annotated key names and flattens the Location
 * into latitude and longitude. Personal gifts go through context.serialize, so their product_id
 * and qty keys depend on how that context handles PersonalGift.
 */
package ru.zalririx.mafia.network.requestBody

import android.location.Location

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName

import java.lang.reflect.Type

import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.network.model.ProductForOrder
import ru.zalririx.mafia.network.model.addIfNotNull

class OrderBody(
    @SerializedName("phone")
    private val phone: String,
    @SerializedName("email")
    private val email: String?,
    @SerializedName("name")
    private val name: String,
    @SerializedName("address")
    private val address: String,
    private val latLng: Location,
    @SerializedName("street")
    private val street: String,
    @SerializedName("house")
    private val house: String,
    @SerializedName("building")
    private val building: String?,
    @SerializedName("entrance")
    private val entrance: Int?,
    @SerializedName("apartment")
    private val apartment: String?,
    @SerializedName("floor")
    private val floor: Int?,
    @SerializedName("cutlery_qty")
    private val cutleryQty: Int?,
    @SerializedName("change_from")
    private val changeFrom: Int?,
    @SerializedName("payment_type")
    private val paymentType: String,
    @SerializedName("items")
    private val items: List<ProductForOrder>,
    @SerializedName("promo_code")
    private val promo_code: String?,
    @SerializedName("gift_select")
    private val selectedCartOffers: List<GiftSelected>?,
    @SerializedName("rule_decline")
    private val declinedCartOfferIds: List<Long>?,
    @SerializedName("city")
    private val city: String,
    @SerializedName("comment")
    private val comment: String,
    @SerializedName("delivery_date")
    private val deliveryDate: String?,
    @SerializedName("store_id")
    private val storeId: Long?,
    @SerializedName("user_gifts")
    private val personalGifts: List<PersonalGift>
) {
    // One personal gift the user chose: a product id and how many of it, sent under the key qty.
    data class PersonalGift(
        @SerializedName("product_id")
        val productId: Long,
        @SerializedName("qty")
        val selectedCount: Int
    )
    class Serializer : JsonSerializer<OrderBody> {
        /**
         * Properties are added in a fixed order, and a null order or context throws because of the
         * !! unwraps. Nullable values such as email, building, entrance and storeId are added
         * directly and become JsonNull when absent.
         */
        override fun serialize(order: OrderBody?, type: Type?, context: JsonSerializationContext?) =
            with(order!!) {
                JsonObject().apply {
                    add("phone", context!!.serialize(phone))
                    add("email", context.serialize(email))
                    add("name", context.serialize(name))
                    add("cutlery_qty", context.serialize(cutleryQty))
                    add("payment_type", context.serialize(paymentType))
                    add("items", context.serialize(items))
                    add("promo_code", context.serialize(promo_code))
                    add("gift_select", context.serialize(selectedCartOffers))
                    add("rule_decline", context.serialize(declinedCartOfferIds))
                    add("city", context.serialize(city))
                    add("comment", context.serialize(comment))
                    add("delivery_date", context.serialize(deliveryDate))
                    add("address", context.serialize(address))
                    // latLng has no SerializedName, so its coordinates reach the JSON only through
                    // these two lines; altitude, accuracy and other Location data are dropped.
                    add("latitude", context.serialize(latLng.latitude))
                    add("longitude", context.serialize(latLng.longitude))
                    add("street", context.serialize(street))
                    add("house", context.serialize(house))
                    add("building", context.serialize(building))
                    // entrance and floor are Int? and go out as JSON numbers, while building and
                    // apartment stay strings.
                    add("entrance", context.serialize(entrance))
                    add("apartment", context.serialize(apartment))
                    add("floor", context.serialize(floor))
                    add("store_id", context.serialize(storeId))
                    add("user_gifts", context.serialize(personalGifts))
                    // change_from is the only value passed through addIfNotNull instead of a
                    // direct add.
                    addIfNotNull("change_from", changeFrom, context)
                }
            }
    }
}
