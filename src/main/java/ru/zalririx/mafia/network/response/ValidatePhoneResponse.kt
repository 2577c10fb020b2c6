/*
 * Builds a phone-validation reply by hand from the JSON tree and keeps only the code and a ttl.
 * The nested Deserializer runs only if it is registered with Gson for this type. The ttl is taken
 * from data.ttl first and, failing that, from data.errors.ttl.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

import ru.zalririx.mafia.network.base.NetBaseResponse

class ValidatePhoneResponse(var ttl: Int? = null) : NetBaseResponse() {
    class Deserializer : JsonDeserializer<ValidatePhoneResponse> {
        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): ValidatePhoneResponse {
            val dataObject = json.asJsonObject?.get("data")?.asJsonObject

            // A missing code field becomes -1.
            val errorCode = json.asJsonObject?.get("code")?.asInt ?: -1

            var ttl = dataObject?.get("ttl")?.asInt
            // For example, {"data":{"errors":{"ttl":60}}} has no data.ttl, so ttl becomes 60; when
            // neither is present it stays null.
            if (ttl == null) {
                ttl = dataObject?.get("errors")?.asJsonObject?.get("ttl")?.asInt
            }

            // code is set after construction because the constructor takes only ttl.
            return ValidatePhoneResponse(ttl).also { it.code = errorCode }
        }
    }
}
