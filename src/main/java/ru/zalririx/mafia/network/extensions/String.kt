/*
 * Parses JSON text into a HashMap with Gson, treating null input as an empty object. On a parse
 * failure it records the exception and returns an empty map.
 */
package ru.zalririx.mafia.network.extensions

import com.google.gson.Gson

import ru.zalririx.mafia.util.Logger

fun String?.toHashMap() = try {
    // If Gson returns null or something that is not a HashMap, the safe cast falls back to an
    // empty map.
    Gson().fromJson(this ?: "{}", HashMap::class.java) as? HashMap<String, Any> ?: HashMap()
} catch (e: Exception) {
    Logger.recordException(Exception("Wrong json from server:$this", e.cause))
    HashMap<String, Any>()
}
