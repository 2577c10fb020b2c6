/*
 * Request body identifying the device by token, language and an optional push token, written under
 * snake_case keys by the Serializer because the properties carry no annotations.
 */
package ru.zalririx.mafia.network.requestBody

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class DeviceIdentityRequest(
    val tokenDevice: String,
    val lang: String,
    val pushToken: String?
) {
    class Serializer : JsonSerializer<DeviceIdentityRequest> {
        override fun serialize(body: DeviceIdentityRequest?, type: Type?, context: JsonSerializationContext?) =
            with(body!!) {
                JsonObject().apply {
                    add("token_device", context!!.serialize(tokenDevice))
                    add("lang", context.serialize(lang))
                    // push_token is added even when null, as the JsonNull that context.serialize
                    // returns for null.
                    add("push_token", context.serialize(pushToken))
                }
            }
    }
}
