/*
 * Parses the reply to a promo phone check with a custom Gson deserializer and exposes two derived
 * values. Data is kept only when "confirmed" and an object "bonuses" are both present. Otherwise
 * the response holds null, and isPhoneValid reads false and discount reads 0.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import ru.zalririx.mafia.network.base.NetBaseResponse

/**
 * The constructor is private, so instances come only from Deserializer.
 */
class CheckPromoPhoneResponse private constructor(
    private val data: Data?
) : NetBaseResponse() {

    val isPhoneValid: Boolean
        get() = data?.confirmed == true

    val discount: Int
        get() = data?.bonuses?.discount ?: 0

    private class Data(val confirmed: Boolean, val bonuses: Nested?)

    private class Nested (val discount: Int)

    class Deserializer : JsonDeserializer<CheckPromoPhoneResponse> {
        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement, typeOfT: Type,
            context: JsonDeserializationContext
        ): CheckPromoPhoneResponse {
            val jsonObject = json.asJsonObject
            // This throws if "data" is present and not null but is not a JSON object.
            val dataJsonObject = jsonObject["data"]?.takeUnless { it.isJsonNull }?.asJsonObject
            val successData = dataJsonObject?.get("confirmed")?.asBoolean
            val bonuses = dataJsonObject?.get("bonuses")
            // For example, {"data":{"confirmed":true}} without "bonuses" yields null data, so
            // isPhoneValid is false even though confirmed is true.
            val response = if (bonuses != null && bonuses.isJsonObject && successData != null) {
                // A bonuses object without "discount" gives a null element here, and calling asInt
                // on it throws.
                val discount = dataJsonObject!!["bonuses"].asJsonObject["discount"].asInt
                CheckPromoPhoneResponse(
                    Data(successData, Nested(discount))
                )
            } else {
                CheckPromoPhoneResponse(null)
            }
            return response
        }
    }
}
