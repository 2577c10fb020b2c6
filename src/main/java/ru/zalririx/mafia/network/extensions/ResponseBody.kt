/*
 * Reads an OkHttp response body as text and parses it into a map, giving an empty map for a null
 * body.
 */
package ru.zalririx.mafia.network.extensions

import okhttp3.ResponseBody

fun ResponseBody?.toHashMap() = this?.string()?.toHashMap() ?: HashMap()
