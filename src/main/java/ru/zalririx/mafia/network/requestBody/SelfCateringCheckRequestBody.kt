/*
 * Request body pairing one store id with a list of product ids; the Serializer writes both under
 * keys equal to their snake_case property names.
 */
package ru.zalririx.mafia.network.requestBody

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class SelfCateringCheckRequestBody(
    private val store_id: Long,
    private val product_ids: List<Long>
) {
    class Serializer : JsonSerializer<SelfCateringCheckRequestBody> {
        override fun serialize(body: SelfCateringCheckRequestBody?, type: Type?, context: JsonSerializationContext?) =
            with(body!!) {
                JsonObject().apply {
                    add("store_id", context!!.serialize(store_id))
                    add("product_ids", context.serialize(product_ids))
                }
            }
    }
}
