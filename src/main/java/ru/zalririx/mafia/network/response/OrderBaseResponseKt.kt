/*
 * Copies a JSONArray into a list with unchecked casts and skips slots where opt gives null; an
 * exception returns the partial list.
 */
package ru.zalririx.mafia.network.response

import org.json.JSONArray

fun <T> JSONArray.toList(): List<T> {
    val res = ArrayList<T>()
    try {
        for (i in 0 until length()) {
            opt(i)?.let {
                res.add(it as T)
            }
        }
    } catch (e: Exception) {
        // Do nothing
    }
    return res
}
