/*
 * Request body for a delivery check: a location, the product ids and the order sum as a string.
 * The Serializer flattens the Location into separate latitude and longitude numbers, since latLng
 * carries no SerializedName key of its own.
 */
package ru.zalririx.mafia.network.requestBody

import android.location.Location

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName

import java.lang.reflect.Type

class DeliveryCheckRequestBody(
    val latLng: Location,
    @SerializedName("product_ids")
    val productIds: List<Long>,
    @SerializedName("order_sum")
    val orderSum: String
) {
    class Serializer : JsonSerializer<DeliveryCheckRequestBody> {
        override fun serialize(src: DeliveryCheckRequestBody?, type: Type?, context: JsonSerializationContext?) =
            with(src!!) {
                JsonObject().apply {
                    // Only the two coordinates leave the Location; accuracy, time and its other
                    // data are not sent.
                    add("latitude", context!!.serialize(latLng.latitude))
                    add("longitude", context.serialize(latLng.longitude))
                    add("order_sum", context.serialize(orderSum))
                    add("product_ids", context.serialize(productIds))
                }
            }
    }
}
