/*
 * Turns a profile update for a User into a JSON object with snake_case keys. Gson builds it
 * through the nested Serializer when that serializer is registered for UpdateUserRequest. Name,
 * email, birth day and sex pass through the context as they are, but the three subscription
 * booleans are sent as integers.
 */
package ru.zalririx.mafia.network.requestBody

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import ru.zalririx.mafia.network.model.User
import java.lang.reflect.Type

class UpdateUserRequest(val user: User) {

    class Serializer : JsonSerializer<UpdateUserRequest> {

        override fun serialize(
            body: UpdateUserRequest,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement {
            // Each flag becomes 1 when true and 0 when false. For example, smsSubscription = true
            // is written as "sms_subscription": 1.
            val smsSubscription = if (body.user.smsSubscription) 1 else 0
            val emailSubscription = if (body.user.emailSubscription) 1 else 0
            val phoneSubscription = if (body.user.phoneSubscription) 1 else 0
            return JsonObject().apply {
                add("name", context.serialize(body.user.name))
                add("email", context.serialize(body.user.email))
                add("birth_day", context.serialize(body.user.birthDay))
                add("sex", context.serialize(body.user.sex))
                add("sms_subscription", context.serialize(smsSubscription))
                add("email_subscription", context.serialize(emailSubscription))
                add("phone_subscription", context.serialize(phoneSubscription))
            }
        }
    }
}
