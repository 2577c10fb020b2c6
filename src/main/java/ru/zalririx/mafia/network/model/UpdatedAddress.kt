/*
 * Builds a flat address payload from an Address and turns it into the JSON shape sent to the
 * network. create copies the Address fields, resolves the short address text through the app
 * resources and turns a missing city or street into an empty string. Serializer then writes four
 * keys on every call and passes the optional ones to addIfNotNull. Two JSON key names differ from
 * the property names: shortAddress goes out as "address" and cityName as "city".
 */
package ru.zalririx.mafia.network.model

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

data class UpdatedAddress(
    val id: String,
    val shortAddress: String,
    val cityName: String,
    val street: String,
    val house: String?,
    val building: String?,
    val entrance: String?,
    val apartment: String?,
    val floor: Int?,
    val title: String?
) {

    companion object {
        /**
         * The numeric id becomes a string, and title is set to null on every call.
         */
        fun create(from: Address, context: Context): UpdatedAddress {
            return UpdatedAddress(
                id = from.id.toString(),
                shortAddress = from.getShortAddress(context.resources),
                cityName = from.city.orEmpty(),
                street = from.street.orEmpty(),
                house = from.house,
                building = from.building,
                entrance = from.entrance,
                apartment = from.apartment,
                floor = from.floor,
                title = null
            )
        }
    }

    class Serializer : JsonSerializer<UpdatedAddress> {
        override fun serialize(body: UpdatedAddress, type: Type, context: JsonSerializationContext): JsonElement =
            JsonObject().apply {
                // These four values are non-null by type, so their keys are written for every
                // address, even when city or street is an empty string.
                add("id", context.serialize(body.id))
                add("address", context.serialize(body.shortAddress))
                add("city", context.serialize(body.cityName))
                add("street", context.serialize(body.street))
                // Only these nullable fields go through addIfNotNull, so only they can vary
                // between payloads.
                addIfNotNull("house", body.house, context)
                addIfNotNull("building", body.building, context)
                addIfNotNull("entrance", body.entrance, context)
                addIfNotNull("apartment", body.apartment, context)
                addIfNotNull("floor", body.floor, context)
                addIfNotNull("title", body.title, context)
            }
    }
}
