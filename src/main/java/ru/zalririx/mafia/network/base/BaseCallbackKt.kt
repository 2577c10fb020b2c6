/*
 * Copies a JSONObject's top-level entries into a HashMap; nested objects stay JSON values, and
 * entries that fail to read are skipped.
 */
package ru.zalririx.mafia.network.base

import org.json.JSONObject

fun JSONObject.toHashMap(): HashMap<String, Any> {
    val keys = keys()
    return hashMapOf<String, Any>().apply {
        while (keys.hasNext()) {
            try {
                val key = keys.next()
                put(key, this@toHashMap.get(key))
            } catch (ignore: Exception) {
            }
        }
    }
}
