/*
 * Holds a phone number and a code, and writes them as a two-field JSON object through its nested
 * Gson serializer.
 */
package ru.zalririx.mafia.network.requestBody

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class UserRegistrationRequest(
    private val phone: String,
    private val code: String
) {
    class Serializer : JsonSerializer<UserRegistrationRequest> {

        override fun serialize(
            body: UserRegistrationRequest,
            type: Type, context: JsonSerializationContext
        ): JsonElement {
            // The phone and code properties are private, but the nested Serializer can still read
            // them because Kotlin lets a nested class reach the private members of its outer
            // class.
            return JsonObject().apply {
                add("phone", context.serialize(body.phone))
                add("code", context.serialize(body.code))
            }
        }
    }
}
