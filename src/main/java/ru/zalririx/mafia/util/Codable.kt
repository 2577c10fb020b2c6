package ru.zalririx.mafia.util

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlin.reflect.KClass

/**
 * A value that PreferencesManager keeps as a JSON string. A subclass names its serialized fields in a
 * nested enum `CodingKeys` whose constants carry @CodingKey(serializableField); decode accepts a JSON
 * object only if it holds at least one of those fields, so one string never decodes as two types.
 */
abstract class Codable {

    fun encode(): String = gson.toJson(this)

    companion object {
        private val gson = Gson()

        fun <T : Any> decode(type: KClass<T>, value: String): T? {
            val json = try {
                JsonParser.parseString(value) as? JsonObject
            } catch (e: Exception) {
                null
            } ?: return null
            val keys = codingKeys(type)
            if (keys.isNotEmpty() && keys.none { json.has(it) }) return null
            return try {
                gson.fromJson(json, type.java)
            } catch (e: Exception) {
                null
            }
        }

        private fun codingKeys(type: KClass<*>): List<String> {
            val enumClass = type.java.declaredClasses.firstOrNull { it.isEnum && it.simpleName == "CodingKeys" }
                ?: return emptyList()
            return enumClass.fields.mapNotNull { it.getAnnotation(CodingKey::class.java)?.serializableField }
        }
    }
}
